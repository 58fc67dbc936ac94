/*
 * Runnable that handles one incoming request, chosen by kind: 0 for a tile request, any other
 * value for a resources request. The owner, tileId, request and responseCallback fields must be
 * set before run. Both paths get the TileService through the owner's weak reference and drop the
 * request if the service is gone or the data version is not 1. They then mark the tile active,
 * parse the payload, stamp the tile id and fill in a missing schema version. The tile path
 * computes its value synchronously and completes a future, registering a listener that runs on the
 * owner's handler; the resources path hands off to handleResourcesRequest.
 */
package app.tile.internal;

import android.os.Handler;
import android.os.IInterface;
import android.util.Log;

import androidx.wear.protolayout.protobuf.InvalidProtocolBufferException;

import app.concurrent.BaseFuture;
import app.concurrent.CancellationFuture;
import app.concurrent.CompleterFuture;
import app.concurrent.DelegateFuture;
import app.concurrent.FailureValue;
import app.concurrent.FutureCompleter;
import app.torrera.util.DeviceContext;
import app.torrera.util.TileRequestWrapper;
import app.json.ProviderDataTask;
import app.layout.common.VersionInfo;
import app.layout.proto.DeviceParameters;
import app.layout.proto.DeviceParametersBuilder;
import app.tile.builders.RequestWrapper;
import app.tile.builders.VersionWrapper;
import app.tile.layout.ProtoUtils;
import app.tile.layout.TileLayouts;
import app.tile.proto.ResourcesRequestBuilder;
import app.tile.proto.ResourcesRequestMessage;
import app.tile.proto.TileRequestBuilder;
import app.tile.proto.TileRequestMessage;

import java.lang.invoke.VarHandle;
import java.lang.ref.WeakReference;

public final class RequestRunnable implements Runnable {
    /**
     * Cast to TileCallback for kind 0 and to ResourcesCallback otherwise, so it has to match kind.
     */
    public IInterface responseCallback;
    public TileProviderWrapper owner;
    public int tileId;
    /**
     * Cast to TileRequestData for kind 0 and to ResourcesRequestData otherwise.
     */
    public MessageData request;
    public final int kind;

    public RequestRunnable(int kind) {
        this.kind = kind;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                TileProviderWrapper provider = this.owner;
                TileRequestData tileRequestData = (TileRequestData) this.request;
                int tileId = this.tileId;
                TileCallback tileCallback = (TileCallback) this.responseCallback;
                // The service is held weakly; if it has been collected, run returns without
                // logging or calling the callback.
                TileService service = (TileService) provider.serviceRef.get();
                if (service != null) {
                    // Only version 1 is understood; for example, version 2 is logged and the
                    // callback is never invoked.
                    if (tileRequestData.version != 1) {
                        Log.e("TileService", "TileRequestData had unexpected version: " + tileRequestData.version);
                        return;
                    }
                    // Marked active before parsing, so the tile is recorded even when its payload
                    // then fails to parse.
                    TileService.markTileActive(service, tileId);
                    try {
                        TileRequestMessage requestProto = TileRequestMessage.parse(tileRequestData.payload);
                        TileRequestBuilder r = (TileRequestBuilder) requestProto.toBuilder();
                        // copyOnWrite precedes every direct write to r.instance, as protobuf-lite
                        // builders require before mutation.
                        r.copyOnWrite();
                        // The tileId passed with the call overrides any id already carried inside
                        // the payload.
                        TileRequestMessage.setTileId((TileRequestMessage) r.instance, tileId);
                        VersionInfo schemaVersion;
                        // The service-wide schema version is filled in only when device parameters
                        // exist but lack one; otherwise the request's own value is used.
                        if (requestProto.hasDeviceParameters() && !requestProto.getDeviceParameters().hasSchemaVersion()) {
                            schemaVersion = TileService.schemaVersion;
                            DeviceParametersBuilder rendererBuilder = (DeviceParametersBuilder) requestProto.getDeviceParameters().toBuilder();
                            rendererBuilder.copyOnWrite();
                            DeviceParameters.setSchemaVersion((DeviceParameters) rendererBuilder.instance, schemaVersion);
                            DeviceParameters deviceParameters = (DeviceParameters) rendererBuilder.build();
                            // r is written a second time, so copyOnWrite is repeated before the
                            // rebuilt device parameters are set.
                            r.copyOnWrite();
                            TileRequestMessage.setDeviceParameters((TileRequestMessage) r.instance, deviceParameters);
                        } else {
                            schemaVersion = requestProto.getDeviceParameters().getSchemaVersion();
                        }
                        TileRequestMessage builtRequest = (TileRequestMessage) r.build();
                        // The same DeviceContext goes into both the request wrapper and the
                        // holder, so the holder sees the schema version that the request used.
                        DeviceContext responseHolder = new DeviceContext(new VersionWrapper(schemaVersion));
                        TileRequestWrapper tileRequest = new TileRequestWrapper(28);
                        tileRequest.proto = builtRequest;
                        tileRequest.fingerprint = responseHolder;
                        VarHandle.storeStoreFence();
                        // The cast requires the service to implement TileLayouts; the catch below
                        // covers only parse errors.
                        TileLayouts tileLayouts = (TileLayouts) service;
                        // Task kind 1 pairs the layouts with the wrapped request; getValue below
                        // runs it on this thread.
                        ProviderDataTask task = new ProviderDataTask(1);
                        task.first = tileLayouts;
                        task.second = tileRequest;
                        VarHandle.storeStoreFence();
                        // Completer, future and delegate reference each other: the future reaches
                        // the completer only through a WeakReference, while the completer holds
                        // the future strongly until a successful set clears it.
                        FutureCompleter completer = new FutureCompleter();
                        completer.cancellationFuture = new CancellationFuture();
                        CompleterFuture future = new CompleterFuture();
                        DelegateFuture delegate = new DelegateFuture();
                        delegate.owner = future;
                        VarHandle.storeStoreFence();
                        future.delegate = delegate;
                        future.completerRef = new WeakReference<>(completer);
                        VarHandle.storeStoreFence();
                        completer.future = future;
                        completer.tag = ProtoUtils.class;
                        try {
                            // The value is offered to the delegate by compare-and-set from null,
                            // so only the first completion takes effect.
                            Object result = task.getValue();
                            completer.attemptedSetting = true;
                            CompleterFuture pending = completer.future;
                            if (pending != null) {
                                DelegateFuture target = pending.delegate;
                                boolean set;
                                if (BaseFuture.helper.compareAndSetValue(target, null, result)) {
                                    BaseFuture.complete(target);
                                    set = true;
                                } else {
                                    set = false;
                                }
                                // After a successful set, the completer drops its tag, future and
                                // cancellation-future references.
                                if (set) {
                                    completer.tag = null;
                                    completer.future = null;
                                    completer.cancellationFuture = null;
                                }
                            }
                            // This runs whether or not the set succeeded, so tag ends up holding
                            // the simple class name of the layouts.
                            completer.tag = tileLayouts.getClass().getSimpleName();
                        } catch (Exception e) {
                            DelegateFuture target = future.delegate;
                            if (BaseFuture.helper.compareAndSetValue(target, null, new FailureValue(e))) {
                                BaseFuture.complete(target);
                            }
                        }
                        // The holder carries everything needed to answer: provider, future, device
                        // context, tile id, wrapped request, service and callback.
                        TileRequestHolder tileRequestHolder = new TileRequestHolder();
                        tileRequestHolder.owner = provider;
                        tileRequestHolder.future = future;
                        tileRequestHolder.context = responseHolder;
                        tileRequestHolder.tileId = tileId;
                        tileRequestHolder.request = tileRequest;
                        tileRequestHolder.service = service;
                        tileRequestHolder.callback = tileCallback;
                        VarHandle.storeStoreFence();
                        Handler handler = provider.handler;
                        ResponseHandler executor = new ResponseHandler();
                        executor.handler = handler;
                        VarHandle.storeStoreFence();
                        // The holder is registered only after the completion attempt above, with a
                        // ResponseHandler built on the provider's handler as the executor.
                        future.delegate.addListener(tileRequestHolder, executor);
                        return;
                    } catch (InvalidProtocolBufferException e) {
                        Log.e("TileService", "Error deserializing TileRequest payload.", e);
                        return;
                    }

                }
                return;
            default:
                // Resources path: same service lookup, version check and activation as the tile
                // path, but the rebuilt request is forwarded instead of being computed here.
                TileProviderWrapper resourcesProvider = this.owner;
                ResourcesRequestData resourcesRequestData = (ResourcesRequestData) this.request;
                int resourcesTileId = this.tileId;
                ResourcesCallback resourcesCallback = (ResourcesCallback) this.responseCallback;
                TileService resourcesService = (TileService) resourcesProvider.serviceRef.get();
                if (resourcesService != null) {
                    if (resourcesRequestData.version != 1) {
                        Log.e("TileService", "ResourcesRequestData had unexpected version: " + resourcesRequestData.version);
                        return;
                    }
                    TileService.markTileActive(resourcesService, resourcesTileId);
                    try {
                        ResourcesRequestMessage requestProto = ResourcesRequestMessage.parse(resourcesRequestData.payload);
                        ResourcesRequestBuilder builder = (ResourcesRequestBuilder) requestProto.toBuilder();
                        builder.copyOnWrite();
                        ResourcesRequestMessage.setTileId((ResourcesRequestMessage) builder.instance, resourcesTileId);

                        // Unlike the tile path, the filled schema version is not kept in a local;
                        // it is only written into the request.
                        if (requestProto.hasDeviceParameters() && !requestProto.getDeviceParameters().hasSchemaVersion()) {
                            DeviceParametersBuilder rendererBuilder = (DeviceParametersBuilder) requestProto.getDeviceParameters().toBuilder();
                            VersionInfo schemaVersion = TileService.schemaVersion;
                            rendererBuilder.copyOnWrite();
                            DeviceParameters.setSchemaVersion((DeviceParameters) rendererBuilder.instance, schemaVersion);
                            DeviceParameters rendererProto = (DeviceParameters) rendererBuilder.build();
                            builder.copyOnWrite();
                            ResourcesRequestMessage.setDeviceParameters((ResourcesRequestMessage) builder.instance, rendererProto);
                        }

                        ResourcesRequestMessage builtRequest = (ResourcesRequestMessage) builder.build();
                        RequestWrapper resourcesRequest = new RequestWrapper(11);
                        resourcesRequest.proto = builtRequest;
                        VarHandle.storeStoreFence();
                        // The callback is wrapped in a ResourcesResponseHandler and passed with
                        // the rebuilt request, so sending the answer is left to
                        // handleResourcesRequest.
                        ResourcesResponseHandler resourcesResponseHandler = new ResourcesResponseHandler(1);
                        resourcesResponseHandler.callback = resourcesCallback;
                        VarHandle.storeStoreFence();
                        resourcesProvider.handleResourcesRequest(resourcesRequest, resourcesResponseHandler);
                        return;
                    } catch (InvalidProtocolBufferException e) {
                        Log.e("TileService", "Error deserializing ResourcesRequest payload.", e);
                        return;
                    }
                }
                return;
        }
    }
}
