package app.tile.internal;

import android.os.IInterface;

/** Stand-in for the Wear Tiles ResourcesCallback binder interface: the host receives resources here. */
public interface ResourcesCallback extends IInterface {
    void updateResources(MessageData resourcesData);
}
