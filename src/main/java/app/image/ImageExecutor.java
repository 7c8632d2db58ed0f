/*
 * Runs image requests on a thread pool and keeps the manager's request map keyed by target. Before
 * a request is queued, any request already registered under the same key is cancelled and taken
 * out of the queue, and the new one takes its place. After a run finishes, its entry is dropped.
 * This supersedes an older load when its view is bound to a new image. Every runnable passed in
 * must be an ImageRequest.
 */
package app.image;

import app.core.ThreadPool;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ImageExecutor extends ThreadPoolExecutor {
    public final ImageLoaderManager manager;

    public ImageExecutor(ImageLoaderManager imageLoaderManager, int corePoolSize, int maximumPoolSize, TimeUnit timeUnit, LinkedBlockingQueue linkedBlockingQueue, ThreadPool.NamedThreadFactory namedThreadFactory) {
        // Threads above the core size idle for one unit of the given time unit before they end.
        super(corePoolSize, maximumPoolSize, 1L, timeUnit, linkedBlockingQueue, namedThreadFactory);
        this.manager = imageLoaderManager;
    }

    @Override // java.util.concurrent.ThreadPoolExecutor
    public final void afterExecute(Runnable runnable, Throwable th) {
        ImageRequest imageRequest = (ImageRequest) runnable;
        ConcurrentHashMap concurrentHashMap = this.manager.requests;
        concurrentHashMap.remove(Integer.valueOf(imageRequest.getKey()));
        super.afterExecute(runnable, th);
    }

    @Override // java.util.concurrent.ThreadPoolExecutor, java.util.concurrent.AbstractExecutorService, java.util.concurrent.Executor
    public final void execute(Runnable runnable) {
        ImageRequest imageRequest = (ImageRequest) runnable;
        ImageLoaderManager imageLoaderManager = this.manager;
        ThreadPool.CancellableTask cancellableTask = (ThreadPool.CancellableTask) imageLoaderManager.requests.get(imageRequest.getKey());
        if (cancellableTask != null) {
            cancellableTask.cancel();
            // remove only takes the task out while it still waits in the queue; one already
            // running keeps going and relies on its cancelled flag to stop.
            imageLoaderManager.executor.remove(cancellableTask);
        }
        // Registered before the pool gets it, so a later request for the same key can find and
        // cancel this one.
        imageLoaderManager.requests.put(imageRequest.getKey(), imageRequest);
        super.execute(imageRequest);
    }
}
