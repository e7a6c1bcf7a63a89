/*
 * Immutable view state carrying two flags, canResend and hasError, for the ViewState contract.
 * Equality, hashing and toString all derive from exactly these two flags, so any two states with
 * the same flags are interchangeable.
 */
package com.blockchain.flowlogin.emailverify;

import com.blockchain.commonarch.presentation.mviv2.ViewState;

import org.jetbrains.annotations.NotNull;

public final class VerifyEmail2FAViewState implements ViewState {
    public final boolean canResend;
    public final boolean hasError;

    public VerifyEmail2FAViewState(boolean canResend, boolean hasError) {
        this.canResend = canResend;
        this.hasError = hasError;
    }

    public final boolean getCanResend() {
        return this.canResend;
    }

    /**
     * Defers to the interface's default implementation and adds no rule of its own.
     */
    public boolean getHasDisplayableData() {
        return ViewState.super.getHasDisplayableData();
    }

    public final boolean getHasError() {
        return this.hasError;
    }

    /**
     * Also uses the interface default; the two flags play no part in it.
     */
    public boolean isCached() {
        return ViewState.super.isCached();
    }

    /**
     * An identical reference returns true at once, a non-VerifyEmail2FAViewState returns false,
     * and otherwise both flags must match.
     */
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof VerifyEmail2FAViewState) {
                VerifyEmail2FAViewState viewState = (VerifyEmail2FAViewState)other;
                if (this.canResend == viewState.canResend && this.hasError == viewState.hasError) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    @NotNull
    public String toString() {
        StringBuilder builder = new StringBuilder();
        StringBuilder part = builder.append("VerifyEmail2FAViewState(canResend=");
        boolean canResend = this.canResend;
        part.append(canResend);
        StringBuilder next = builder.append(", hasError=");
        boolean hasError = this.hasError;
        next.append(hasError);
        next = builder.append(')');
        String result = next.toString();
        return result;
    }

    /**
     * Combines the flags as canResendHash * 31 + hasErrorHash, which agrees with equals; for
     * example canResend true and hasError false give 1231 * 31 + 1237 = 39398.
     */
    public int hashCode() {
        int canResendHash = Boolean.hashCode(this.canResend);
        int hasErrorHash = Boolean.hashCode(this.hasError);
        return  canResendHash * 31 + hasErrorHash;
    }
}
