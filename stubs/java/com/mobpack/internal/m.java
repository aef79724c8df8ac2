package com.mobpack.internal;

/**
 * Stand-in for the ad SDK's (mobpack) reflection context: the name that l logs its failures under.
 */
public class m {
    private final String mName;

    private m(String name) {
        mName = name;
    }

    public static m a(String name) {
        return new m(name);
    }

    String name() {
        return mName;
    }
}
