package com.torrinix.sdk.mobileauth.internal;

import com.torrinix.sdk.mobileauth.ErrorCode;

/**
 * An exception which is internal to SDK and indicates what error has happened during auth process execution. This
 * exception is local which means it has no relationship to Prove server side, but it does indicate on what has
 * happened locally. For example, it may indicate that user has airplane mode enabled, or cellular network unavailable.
 */
public final class AuthLocalException extends Exception {

    public final ErrorCode code;

    /**
     * Built upon specified error code which indicates what exactly has failed.
     *
     * @param code error code
     */
    public AuthLocalException(ErrorCode code) {
        this.code = code;
    }

    /**
     * Builds exceptions upon specified error code and message which provides some additional information of what
     * has failed.
     *
     * @param code error code
     * @param message supplementary message
     */
    public AuthLocalException(ErrorCode code, String message) {
        super(message);
        this.code = code;
    }

    /**
     * Builds exceptions upon specified error code and cause.
     *
     * @param code error code
     * @param cause error code cause
     */
    public AuthLocalException(ErrorCode code, Throwable cause) {
        super(cause);
        this.code = code;
    }

    /**
     * Returns error code associated with this exception.
     *
     * @return error code
     */
    public ErrorCode getErrorCode() {
        return code;
    }

    @Override
    public String getMessage() {
        // Always starts with the error code, so the message is never null even when no message or
        // cause was given.
        StringBuilder msg = new StringBuilder();
        msg.append("errorCode=").append(code);
        String superMsg = super.getMessage();
        // With the cause constructor, super.getMessage() is the cause's toString, so the cause
        // also shows up here.
        if (superMsg != null) {
            msg.append("; ").append(superMsg);
        }
        return msg.toString();
    }
}
