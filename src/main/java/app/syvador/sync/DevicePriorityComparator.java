package app.syvador.sync;

import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;

import java.util.Comparator;

import app.data.LoopStatus;

import app.torrera.signin.SharedUtils;

import app.scroll.ScrollTarget;

/**
 * Mode 0 orders loop statuses by time, mode 1 orders Bluetooth devices, and any other mode orders
 * scroll targets.
 */
public final class DevicePriorityComparator implements Comparator {
    public final int mode;

    public DevicePriorityComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public int compare(Object first, Object second) {
        switch (mode) {
            case 0:
                return SharedUtils.compareNullable(((LoopStatus) first).timeMillis, ((LoopStatus) second).timeMillis);
            case 1:
                // Phones first: the watch pairs with a phone.
                return SharedUtils.compareNullable(isPhone((BluetoothDevice) second), isPhone((BluetoothDevice) first));
            default: {
                // Targets without a view last, urgent ones first, then by weight descending and order ascending.
                ScrollTarget lhs = (ScrollTarget) first;
                ScrollTarget rhs = (ScrollTarget) second;
                if ((lhs.view == null) != (rhs.view == null)) {
                    return lhs.view == null ? 1 : -1;
                } else if (lhs.urgent != rhs.urgent) {
                    return lhs.urgent ? -1 : 1;
                } else {
                    // Example: weights 5 and 3 give -2, so the heavier target sorts first. Equal
                    // weights fall back to order.
                    int delta = rhs.weight - lhs.weight;
                    return delta != 0 ? delta : lhs.order - rhs.order;
                }
            }
        }
    }

    private static boolean isPhone(BluetoothDevice device) {
        BluetoothClass cls = device.getBluetoothClass();
        // Only the phone major class counts, and a device without a class does not.
        return cls != null && cls.getMajorDeviceClass() == BluetoothClass.Device.Major.PHONE;
    }
}
