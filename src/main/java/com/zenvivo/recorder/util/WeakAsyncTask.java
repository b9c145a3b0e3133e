/*
 * An AsyncTask that holds its target only through a WeakReference, so a running task does not keep
 * it in memory. The final overrides look up the target at each stage and pass it to the subclass
 * hooks, skipping the hook once it has been collected.
 */
package com.zenvivo.recorder.util;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;

public abstract class WeakAsyncTask<Params, Progress, Result, WeakTarget>
        extends AsyncTask<Params, Progress, Result> {
    public WeakAsyncTask(WeakTarget target) {
        mTarget = new WeakReference<>(target);
    }

    public WeakReference<WeakTarget> mTarget;

    @Override
    public final Result doInBackground(Params... params) {
        WeakTarget target = mTarget.get();
        if (target != null) {
            // If the target is already gone, no background work runs and the result is null.
            return doInBackground(target, params);
        } else {
            return null;
        }
    }

    @SuppressWarnings("unused")
    public abstract Result doInBackground(WeakTarget target, Params... params);

    @Override
    public final void onPostExecute(Result result) {
        WeakTarget target = mTarget.get();
        if (target != null) {
            // The result is delivered only while the target is still reachable; otherwise it is
            // dropped without notice.
            onPostExecute(target, result);
        }
    }

    @Override
    public final void onPreExecute() {
        WeakTarget target = mTarget.get();
        if (target != null) {
            onPreExecute(target);
        }
    }

    @SuppressWarnings("unused")
    public void onPreExecute(WeakTarget target) {
    }

    public abstract void onPostExecute(WeakTarget target, Result result);
}
