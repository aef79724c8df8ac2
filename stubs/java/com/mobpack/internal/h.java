package com.mobpack.internal;

/**
 * Stand-in for the ad SDK's (mobpack) holder of its loaded provider class. The SDK loads its own
 * provider at run time; no SDK is loaded here, so the app's FileProvider hands on to the support
 * library's FileProvider, which shares files by the paths in the provider's meta-data.
 */
public class h {
    public static Class<?> a = android.support.v4.content.FileProvider.class;
}
