/*
 * Turns an Error from this package into a checked exception. The exception message is the error's
 * description, getRequestId reads through to the error, and toString reports the error's runtime
 * simple class name, request id and description.
 */
package com.zalmeza.android.fpjs_pro;

import kotlin.jvm.internal.Reflection;

public final class FingerprintException extends Exception {
    public final Error error;

    public final String getRequestId() {
        return this.error.getRequestId();
    }

    /**
     * Error must be non-null, because getDescription is called before the field is set.
     */
    public FingerprintException(Error error) {
        super(error.getDescription());
        this.error = error;
    }

    @Override
    public final String toString() {
        return "FingerprintException(type=" + Reflection.getOrCreateKotlinClass(this.error.getClass()).getSimpleName()
                + ", requestId=" + getRequestId() + ", description=" + this.error.getDescription() + ")";
    }
}
