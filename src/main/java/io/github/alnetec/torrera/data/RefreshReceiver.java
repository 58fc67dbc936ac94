package io.github.alnetec.torrera.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.torrera.util.GlucoseCompatHelper;

import kotlinx.coroutines.SupervisorKt;
import kotlinx.coroutines.Job;
import coroutines.CoroutineRunner;
import kotlinx.coroutines.JobKt;

import app.syvador.sync.UpdateContinuation;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

import app.torrera.signin.SharedUtils;

import kotlinx.coroutines.Dispatchers;

import kotlin.coroutines.CoroutineContext;

/**
 * Starts a data refresh off the main thread when the broadcast arrives.
 */
public final class RefreshReceiver extends BroadcastReceiver {

    public static final GlucoseCompatHelper refreshScheduler = new GlucoseCompatHelper(9);
    /** Scope the refresh work is launched in; a job is added when the context has none. */
    public static final CoroutineScope refreshPipeline;

    static {
        // A job is combined with the IO dispatcher. The check below adds a Job only if the
        // combined context still lacks one.
        Job job = SupervisorKt.SupervisorJob(null);
        CoroutineContext context = SharedUtils.combineContext(job, Dispatchers.getIO());
        refreshPipeline = CoroutineScopeKt.CoroutineScope(context.get(Job.Key) == null ? context.plus(JobKt.Job(null)) : context);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The application context is passed on because the receiver's own context is only valid
        // during onReceive.
        Context appContext = context.getApplicationContext();
        // goAsync lets the launched work outlive onReceive; the pending result goes with it.
        BroadcastReceiver.PendingResult pending = goAsync();
        // The task receives the pending result from goAsync, so the broadcast stays open while it
        // runs.
        UpdateContinuation task = new UpdateContinuation(appContext, pending, null, 0);
        CoroutineRunner.launch(refreshPipeline, task);
    }
}
