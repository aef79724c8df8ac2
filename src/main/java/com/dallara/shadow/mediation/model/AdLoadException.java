/*
 * Checked exception pairing a mutable public integer code with its message.
 */
package com.dallara.shadow.mediation.model;

public class AdLoadException extends Exception {
    public int code;

    public AdLoadException(int code, String message) {
        super(message);
        this.code = code;
    }
}
