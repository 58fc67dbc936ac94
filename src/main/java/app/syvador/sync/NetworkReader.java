package app.syvador.sync;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

/** The connectivity service, and a short name for the transport of a network. */
public final class NetworkReader {
    public final ConnectivityManager manager;

    public NetworkReader(Context context) {
        manager = context.getSystemService(ConnectivityManager.class);
    }

    /** A connected network other than the active one, or null. */
    public final Network otherNetwork() {
        Network active = manager.getActiveNetwork();
        for (Network network : manager.getAllNetworks()) {
            if (!network.equals(active)) {
                return network;
            }
        }
        return null;
    }

    /** "Wi-Fi", "cellular", "Bluetooth", "Ethernet", with ", VPN" when tunnelled; "" when unknown. */
    public static String describe(NetworkCapabilities capabilities) {
        if (capabilities == null) {
            return "";
        }
        String name = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ? "Wi-Fi"
            : capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ? "cellular"
            : capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) ? "Bluetooth"
            : capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ? "Ethernet" : "";
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) ? (name.isEmpty() ? "VPN" : name + ", VPN") : name;
    }
}
