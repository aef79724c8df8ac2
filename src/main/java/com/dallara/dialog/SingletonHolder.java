/*
 * Lazy holder: INSTANCE is created only when the JVM first initializes the nested Holder class.
 */
package com.dallara.dialog;

public class SingletonHolder {

    public static class Holder {
        public static final SingletonHolder INSTANCE = new SingletonHolder();
    }
}
