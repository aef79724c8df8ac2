/*
 * Checked exception carrying an integer error code next to its message, readable through
 * getErrorCode or the public field.
 */
package com.dallara.shadow.mediation.model;

public class AdException extends Exception {
    public final int errorCode;

    public AdException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return this.errorCode;
    }
}
