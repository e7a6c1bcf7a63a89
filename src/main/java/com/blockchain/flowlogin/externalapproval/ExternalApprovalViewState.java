package com.blockchain.flowlogin.externalapproval;

import com.blockchain.commonarch.presentation.mviv2.ViewState;

import org.jetbrains.annotations.NotNull;

/**
 * View state for the external approval screen. isLoading and canSubmit are independent flags, and
 * both take part in equality and hashing.
 */
public final class ExternalApprovalViewState implements ViewState {
    public final boolean isLoading;
    public final boolean canSubmit;

    public ExternalApprovalViewState(boolean isLoading, boolean canSubmit) {
        this.isLoading = isLoading;
        this.canSubmit = canSubmit;
    }

    public final boolean getCanSubmit() {
        return this.canSubmit;
    }

    public boolean getHasDisplayableData() {
        return ViewState.super.getHasDisplayableData();
    }

    public boolean isCached() {
        return ViewState.super.isCached();
    }

    public final boolean isLoading() {
        return this.isLoading;
    }

    public boolean equals( Object other) {
        if (this != other) {
            if (other instanceof ExternalApprovalViewState) {
                ExternalApprovalViewState state = (ExternalApprovalViewState)other;
                // Both flags must match. A state that differs only in loading compares unequal, so
                // it counts as a new state.
                if (this.isLoading == state.isLoading && this.canSubmit == state.canSubmit) {
                    return true;
                }

                return false;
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
        StringBuilder part = builder.append("ExternalApprovalViewState(isLoading=");
        boolean value = this.isLoading;
        part.append(value);
        part = builder.append(", canSubmit=");
        value = this.canSubmit;
        part.append(value);
        part = builder.append(')');
        return part.toString();
    }

    public int hashCode() {
        int loadingHash = Boolean.hashCode(this.isLoading);
        int submitHash = Boolean.hashCode(this.canSubmit);
        // With both flags true, this gives 1231 * 31 + 1231 = 39392.
        int result = loadingHash * 31 + submitHash;
        return result;
    }
}
