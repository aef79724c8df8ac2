/*
 * Declares paired start and stop hooks taking no arguments.
 */
package com.dallara.common;

/**
 * 生命周期接口，提供启动与停止钩子
 */
public interface Lifecycle {

    void start();

    void stop();

}
