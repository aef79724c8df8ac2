/*
 * Lists four priority levels, declared IMMEDIATE, HIGH, NORMAL, LOW.
 */
package com.dallara.common;

/**
 * 任务优先级定义
 */
public enum Priority {

    IMMEDIATE,

    HIGH,

    NORMAL,

    LOW;

}
