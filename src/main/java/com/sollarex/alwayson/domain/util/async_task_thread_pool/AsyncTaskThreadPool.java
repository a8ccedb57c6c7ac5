package com.sollarex.alwayson.domain.util.async_task_thread_pool;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A pool of background threads for AsyncTaskEx tasks. Idle threads above the core size end
 * after keepAliveSeconds.
 */
public class AsyncTaskThreadPool {

    private final ThreadPoolExecutor mExecutor;

    public AsyncTaskThreadPool(int corePoolSize, int maxPoolSize, int keepAliveSeconds) {
        mExecutor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveSeconds,
                TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    }

    public void executeAsyncTask(AsyncTaskEx<?, ?, ?> task) {
        task.executeOnExecutor(mExecutor);
    }
}
