package app.torrera.signin;

import io.github.alnetec.torrera.ui.SettingsActivity;

import app.syvador.sync.PairingClient;
import app.syvador.sync.PairingInfo;
import kotlin.coroutines.Continuation;
import app.coroutines.SuspendBlock;
import app.tile.api.Combiner;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;

/** Runs a {@link PairingHandshake} of the given kind against the paired phone's address. */
public final class PairingRequestContinuation extends SuspendBlock implements Combiner {
    /**
     * kind selects the PairingHandshake kind: 0 fetches the phone's login, 1 fetches the SyvaDor
     * sign-in.
     */
    public final int kind;
    public final SettingsActivity settingsActivity;
    public final PairingInfo pairingInfo;

    public PairingRequestContinuation(SettingsActivity settingsActivity, PairingInfo pairingInfo, Continuation continuation, int kind) {
        super(continuation);
        this.kind = kind;
        this.settingsActivity = settingsActivity;
        this.pairingInfo = pairingInfo;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (kind) {
            case 0: {
                final SettingsActivity activity = settingsActivity;
                final PairingInfo pairing = pairingInfo;
                // A failed resume value is rethrown before any connection is opened.
                SharedUtils.throwIfFailure(result);
                PairingClient client = new PairingClient(activity);
                String address = pairing.address;
                PairingHandshake encryptor = new PairingHandshake(0);
                encryptor.settingsActivity = activity;
                encryptor.pairingInfo = pairing;
                // PairingWaitContinuation passes milliseconds in this slot, so this is a 45 s
                // limit for connecting to the stored address.
                return client.requestPairing(address, 45000L, null, encryptor);
            }
            default: {
                final SettingsActivity activity = settingsActivity;
                final PairingInfo pairing = pairingInfo;
                SharedUtils.throwIfFailure(result);
                PairingClient client = new PairingClient(activity);
                String address = pairing.address;
                PairingHandshake encryptor = new PairingHandshake(1);
                encryptor.settingsActivity = activity;
                encryptor.pairingInfo = pairing;
                return client.requestPairing(address, 45000L, null, encryptor);
            }
        }
    }

    @Override
    public final Continuation create(Object coroutineScope, Continuation continuation) {
        Object create;
        switch (kind) {
            case 0: {
                final PairingInfo pairing = pairingInfo;
                create = new PairingRequestContinuation(settingsActivity, pairing, continuation, 0);
                break;
            }
            default: {
                final PairingInfo pairing = pairingInfo;
                create = new PairingRequestContinuation(settingsActivity, pairing, continuation, 1);
                break;
            }
        }
        return (Continuation) create;
    }

    @Override
    public final Object combine(Object coroutineScope, Object continuation) {
        Object result;
        switch (kind) {
            case 0: {
                result = ((PairingRequestContinuation) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
                break;
            }
            default: {
                result = ((PairingRequestContinuation) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
                break;
            }
        }
        return result;
    }
}
