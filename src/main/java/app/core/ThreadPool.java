/*
 * Wraps a ThreadPoolExecutor for background work. The shared COMMON pool is built on
 * CancellableExecutor, so cancelled CancellableTasks are skipped when handed to it. Rejected work
 * is logged and dropped rather than thrown to callers.
 */
package app.core;

import logging.Logger2;


import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPool {

    public static final int PROCESSOR_COUNT = Runtime.getRuntime().availableProcessors();
    public static final ThreadPool COMMON = new ThreadPool("PRCommon");
    public ThreadPoolExecutor executor;

    public ThreadPool(String name) {
        // With 4 processors this gives 9 core threads and 17 maximum threads.
        this(name, PROCESSOR_COUNT * 2 + 1, PROCESSOR_COUNT * 4 + 1);
    }

    public ThreadPool(String name, int minThreads, int maxThreads) {
        // Threads beyond the core count start only once the 128-slot queue is full, and they exit
        // after 1 idle second. Past that limit, execute throws RejectedExecutionException.
        this.executor =
                new CancellableExecutor(minThreads, maxThreads, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<>(128), new NamedThreadFactory(name));
    }

    /**
     * A supplied executor skips cancelled tasks only if it is a CancellableExecutor.
     */
    public ThreadPool(String name, ThreadPoolExecutor executor) {
        this.executor = executor;
    }

    /**
     * Rejection happens when both the queue and the thread limit are full, or after shutdown.
     */
    public final void submit(CancellableTask task) {
        try {
            executor.execute(task);
        } catch (RejectedExecutionException e) {
            Logger2.log(e);
        }
    }

    /** Runs a plain task on the pool; a rejected one is logged and dropped, as submit does. */
    public final void execute(Runnable task) {
        try {
            executor.execute(task);
        } catch (RejectedExecutionException e) {
            Logger2.log(e);
        }
    }

    /**
     * Queued tasks still run. Later submit or execute calls are rejected and only logged.
     */
    public void shutdown() {
        executor.shutdown();
    }

    public static class NamedThreadFactory implements ThreadFactory {
        public final AtomicInteger threadCount = new AtomicInteger(1);
        public final String namePrefix;

        public NamedThreadFactory(String name) {
            namePrefix = name + "-thread-";
        }

        /**
         * Threads are named prefix-thread-1, prefix-thread-2 and so on. Daemon status and priority
         * are reset because a new Thread inherits them from the thread that creates it.
         */
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, namePrefix + threadCount.getAndIncrement());
            if (t.isDaemon()) {
                t.setDaemon(false);
            }
            if (t.getPriority() != Thread.NORM_PRIORITY) {
                t.setPriority(Thread.NORM_PRIORITY);
            }
            return t;
        }

    }
    public static abstract class CancellableTask implements Runnable {

        /**
         * Task code must check this flag itself to stop work that is already queued or running.
         */
        public final AtomicBoolean cancelled = new AtomicBoolean();

        public void cancel() {
            cancelled.set(true);
        }
    }
}
