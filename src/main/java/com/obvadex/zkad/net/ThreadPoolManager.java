/*
 * Runs background tasks on one shared ThreadPoolExecutor, which the first constructed instance
 * builds from the static sizes, queue and thread factory. getInstance returns the instance created
 * by the nested holder when it is first used. When the executor rejects a task, execute hands it
 * to a fresh named thread from the same factory, so a rejected task still runs.
 */
package com.obvadex.zkad.net;

import com.obvadex.zkad.core.log.LogMessage;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPoolManager {
    public static ThreadPoolExecutor threadPool;
    public ThreadPoolManager() {
        //当第一次调用ThreadPoolExecutor时才创建线程池;
        if (threadPool == null)
            threadPool = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIME, TimeUnit.SECONDS,
                    workQueue, threadFactory);
    }

    public static class Holder{
        public static ThreadPoolManager INSTANCE = new ThreadPoolManager();
    }
    //创建单例
    public static ThreadPoolManager getInstance(){
        return Holder.INSTANCE;
    }

    public static int CORE_POOL_SIZE = 10;//核心线程池大小
    public static int MAX_POOL_SIZE = 30;//最大线程池大小
    public static int KEEP_ALIVE_TIME = 5*1000;//保持活动时间

    /**
     * Holds at most 10 waiting tasks, and the pool grows past its 10 core threads only once this
     * queue is full.
     */
    public static BlockingQueue<Runnable> workQueue =
            new ArrayBlockingQueue<Runnable>(CORE_POOL_SIZE);

    public static ThreadFactory threadFactory = new ThreadFactory() {

        public final AtomicInteger counter = new AtomicInteger();
        @Override
        public Thread newThread(Runnable r) {
            // Names each thread with a running count that starts at 0; pool threads and overflow
            // threads share the same count.
            return new Thread(r,
                    LogMessage.build("myThreadPool thread:")
                            .append(counter.getAndIncrement()).toString());
        }
    };

    public void execute(Runnable runnable){
        try{
            // Once 30 threads are busy and 10 tasks wait, the default policy rejects the task; it
            // then runs on a separate thread instead.
            threadPool.execute(runnable);
        }catch (RejectedExecutionException rejected) {
            threadFactory.newThread(runnable).start();
        }catch (Throwable ignored) {
            ignored.printStackTrace();
        }
    }

}
