/*
 * Declares one setter that accepts a Lifecycle instance as listener.
 */
package com.dallara.common;

/**
 * 监听器宿主接口，用于设置生命周期监听
 */
public interface ListenerHost {

    void setListener(Lifecycle listener);

}
