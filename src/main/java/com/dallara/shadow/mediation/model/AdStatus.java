/*
 * Wraps an integer status, where only the value 1 counts as success.
 */
package com.dallara.shadow.mediation.model;

public class AdStatus {
    public int status;

    public AdStatus(int status) {
        this.status = status;
    }

    public final boolean isSuccess() {
        return this.status == 1;
    }
}
