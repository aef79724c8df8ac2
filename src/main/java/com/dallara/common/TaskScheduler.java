/*
 * Declares one entry point that accepts a PriorityTask for submission.
 */
package com.dallara.common;

/**
 * 任务调度器，将任务提交至执行队列
 */
public interface TaskScheduler {

    void submit(PriorityTask task);

}
