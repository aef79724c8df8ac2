// Stand-in for the Baidu ad SDK: why a native ad request failed.
package com.baidu.mobad.feeds;

public enum NativeErrorCode {
    LOAD_AD_FAILED
}
