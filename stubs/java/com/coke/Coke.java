// Stand-in for the "Coke" native payload cipher that the ad mediation library (com/dallara)
// wraps its requests in. The library cannot be had; this one hands the text on unchanged, so the
// local server reads the payload as it is.
package com.coke;

public class Coke {

    /** Encrypts a payload: here the text itself. */
    public static String ep(String text) {
        return text;
    }

    /** Decrypts a payload: here the text itself. */
    public static String dr(String text) {
        return text;
    }
}
