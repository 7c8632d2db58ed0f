/*
 * Thread pool executor that silently drops a ThreadPool.CancellableTask if the task is already
 * marked cancelled when it reaches execute. Every other runnable passes through unchanged.
 */
package app.core;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class CancellableExecutor extends ThreadPoolExecutor {
    @Override
    public final void execute(Runnable cmd) {
        // The flag is read only here, so a task cancelled after it was queued still reaches its
        // run method.
        if (!(cmd instanceof ThreadPool.CancellableTask)
                || !((ThreadPool.CancellableTask) cmd).cancelled.get()) {
            super.execute(cmd);
        }
    }

    public CancellableExecutor(int core, int max, long keepAlive,
                               TimeUnit unit, BlockingQueue<Runnable> queue, ThreadFactory factory) {
        super(core, max, keepAlive, unit, queue, factory);
    }
}
