package com.dallara.common;

/**
 * 标记接口，用于占位或标记逻辑
 */
public interface Marker {
}
