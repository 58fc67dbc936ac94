/*
 * Runs as a timer task that closes its Bluetooth socket. Any Throwable from close is caught and
 * passed to SharedUtils.failureOf, and the result is dropped, so the timer thread is not thrown
 * into.
 */
package app.syvador.sync;

import android.bluetooth.BluetoothSocket;

import java.util.TimerTask;

import app.torrera.signin.SharedUtils;

/** Closes the socket when the timer fires. */
public final class SocketCloseTask extends TimerTask {
    public final BluetoothSocket socket;

    public SocketCloseTask(BluetoothSocket socket) {
        this.socket = socket;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            this.socket.close();
        } catch (Throwable error) {
            SharedUtils.failureOf(error);
        }
    }
}
