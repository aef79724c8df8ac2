/*
 * Runs PriorityTasks on a pool of three threads fed by a priority queue, wrapping each task with
 * an arrival number so tasks of equal priority keep submit order.
 */
package com.dallara.shadow.task;

import com.dallara.common.PriorityTask;
import com.dallara.common.TaskScheduler;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 按优先级执行任务的线程池
 */
public class DefaultTaskScheduler implements TaskScheduler {

    public final AtomicLong sequence = new AtomicLong();
    /**
     * Core and maximum are both 3, so the unbounded priority queue, not extra threads, absorbs
     * load; since core timeout is allowed, idle threads end after 30 seconds.
     */
    public final ThreadPoolExecutor executor = new ThreadPoolExecutor(3, 3, 30, TimeUnit.SECONDS,
            new PriorityBlockingQueue<Runnable>());

    public DefaultTaskScheduler() {
        executor.allowCoreThreadTimeOut(true);
    }

    @Override
    public void submit(PriorityTask task) {
        // getAndIncrement gives each task a unique, rising number.
        executor.execute(new Entry(task, sequence.getAndIncrement()));
    }

    /**
     * Runs by priority; tasks of one priority run in the order they came.
     */
    public static class Entry implements Runnable, Comparable<Entry> {
        public final PriorityTask task;
        public final long order;

        public Entry(PriorityTask task, long order) {
            this.task = task;
            this.order = order;
        }

        @Override
        public void run() {
            // The worker thread takes the task's tag as its name, which stays until its next task
            // renames it.
            Thread.currentThread().setName(task.getTag());
            task.run();
        }

        @Override
        public int compareTo(Entry other) {
            // A lower enum ordinal runs first, so ordinal 0 runs before 1; ties fall back to
            // arrival, oldest first.
            int diff = task.getPriority().ordinal() - other.task.getPriority().ordinal();
            return diff != 0 ? diff : Long.compare(order, other.order);
        }
    }

}
