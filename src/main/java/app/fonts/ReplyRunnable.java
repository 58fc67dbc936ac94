/*
 * Runs a FontFetchCallable on the current thread, then posts its result, wrapped in a ReplyMessage
 * addressed to reply, to handler's thread.
 */
package app.fonts;

import android.os.Handler;

import java.lang.invoke.VarHandle;

import dispatch.ReplyMessage;

public final class ReplyRunnable implements Runnable {
    public Handler handler;
    public FontReplyCallback reply;
    public FontFetchCallable task;

    @Override
    public final void run() {
        Object result = null;
        try {
            result = this.task.call();
        } catch (Exception e) {
            // A failed task posts a null result
        }
        FontReplyCallback fontReplyCallback = this.reply;
        Handler handler = this.handler;
        ReplyMessage replyMessage = new ReplyMessage(3);
        replyMessage.receiver = fontReplyCallback;
        replyMessage.result = result;
        // The fence orders the message's field writes before it is posted to another thread.
        VarHandle.storeStoreFence();
        handler.post(replyMessage);
    }
}
