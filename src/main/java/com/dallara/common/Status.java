/*
 * Declares two boolean queries: whether running and whether loaded.
 */
package com.dallara.common;

/**
 * 运行状态描述接口
 */
public interface Status {

    boolean isRunning();

    boolean isLoaded();

}
