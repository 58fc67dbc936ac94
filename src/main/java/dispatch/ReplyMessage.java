package dispatch;

import app.fonts.FontReplyCallback;

/** Posted by ReplyRunnable (kind 3): hands the task's result to its reply on the handler's thread. */
public final class ReplyMessage implements Runnable {
    public final int kind;
    public Object receiver;
    public Object result;

    public ReplyMessage(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        ((FontReplyCallback) this.receiver).deliver(this.result);
    }
}
