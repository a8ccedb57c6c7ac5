package com.sollarex.alwayson.domain.util.async_task_thread_pool;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * A task whose doInBackground runs on an executor and whose onPostExecute runs on the main
 * thread, unless it was cancelled first.
 */
public abstract class AsyncTaskEx<Params, Progress, Result> {

    private volatile boolean mCancelled;

    public abstract Result doInBackground(Params... params);

    public void onPostExecute(Result result) {
    }

    public final boolean isCancelled() {
        return mCancelled;
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        mCancelled = true;
        return true;
    }

    final void executeOnExecutor(Executor executor) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            // The callers take no parameters.
            @SuppressWarnings("unchecked")
            final Result result = doInBackground((Params[]) null);
            mainHandler.post(() -> {
                if (!mCancelled) {
                    onPostExecute(result);
                }
            });
        });
    }
}
