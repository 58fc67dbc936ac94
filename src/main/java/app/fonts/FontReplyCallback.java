/*
 * Delivers a FontResult either to one FontCallback or to every callback waiting on a key in
 * FontRequestWorker.pendingReplies; kind selects which.
 */
package app.fonts;

import java.util.ArrayList;

import android.util.ArrayMap;

public final class FontReplyCallback {
    public final int kind;
    public Object receiver;

    public FontReplyCallback(int kind) {
        this.kind = kind;
    }

    public final void deliver(Object message) {
        switch (this.kind) {
            case 0:
                FontResult result = (FontResult) message;
                // A null message, as posted when a task throws, becomes status -3 so the callback
                // always gets a result.
                if (result == null) {
                    result = new FontResult(-3);
                }
                ((FontCallback) this.receiver).onResult(result);
                return;
            default:
                FontResult pendingResult = (FontResult) message;
                ArrayMap pending = FontRequestWorker.pendingReplies;
                ArrayList callbacks;
                synchronized (FontRequestWorker.lock) {
                    // receiver is the key here; lookup and removal in one locked block mean only
                    // the first delivery for a key finds the list, and later ones return.
                    callbacks = (ArrayList) pending.get((String) this.receiver);
                    if (callbacks == null) {
                        return;
                    }
                    pending.remove((String) this.receiver);
                }
                // Waiting callbacks are notified outside the lock
                for (int i = 0; i < callbacks.size(); i++) {
                    ((FontReplyCallback) callbacks.get(i)).deliver(pendingResult);
                }
                return;
        }
    }
}
