/*
 * Click listener whose kind picks the action. Kind 0 runs the stored callback. Any other kind
 * treats the target as the diagnostics screen: it disables its run button, replaces the output
 * with a "Checking…" line, and launches a sync job on the activity's coroutine scope.
 */
package app.alerts;

import android.view.View;
import android.view.ViewGroup;

import io.github.alnetec.torrera.ui.DiagnosticsActivity;

import coroutines.CoroutineRunner;

import sync.SyncJob;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ClickAction implements View.OnClickListener {
   public Object target;
   public final int kind;

   @Override
   public final void onClick(View view) {
      int kind = this.kind;
      Object target = this.target;
      switch(kind) {
      case 0: {
         ((Function0)target).invoke();
         return;
      }
      default: {
         DiagnosticsActivity activity = (DiagnosticsActivity)target;
         View run = activity.run;
         if (run == null) {
            Intrinsics.throwUninitializedPropertyAccessException("run");
         }

         // This listener never re-enables the button. That is left to whatever handles the job's
         // result.
         run.setEnabled(false);
         ViewGroup output = activity.output;
         if (output == null) {
            Intrinsics.throwUninitializedPropertyAccessException("output");
         }

         output.removeAllViews();
         ViewGroup outputView = activity.output;
         if (outputView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("output");
         }

         outputView.addView(activity.makeLine("Checking…"));
         // The trailing 1 is the job's mode, and it differs from the 0 used by the settings saver.
         CoroutineRunner.launch(activity.scope, new SyncJob(activity, null, 1));
         return;
      }
      }
   }

   public ClickAction(int kind) {
      this.kind = kind;
   }
}
