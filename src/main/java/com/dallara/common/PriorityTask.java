/*
 * A Runnable that also exposes a Priority and a string tag.
 */
package com.dallara.common;

/**
 * 优先级任务接口扩展，额外提供优先级与标签
 */
public interface PriorityTask extends Runnable {

    Priority getPriority();

    String getTag();

}
