package com.blockchain.flowlogin.login;

import com.blockchain.commonarch.presentation.mviv2.ViewState;
import com.blockchain.componentlib.button.ButtonState;

import org.jetbrains.annotations.NotNull;

/**
 * View state for the login screen. Equality and hashing cover isVerifying, authStatus and
 * loginButtonState, in declaration order.
 */
public final class LoginViewState implements ViewState {
    public final boolean isVerifying;
    @NotNull
    public final AuthStatus authStatus;
    @NotNull
    public final ButtonState loginButtonState;

    public LoginViewState(boolean isVerifying, @NotNull AuthStatus authStatus, @NotNull ButtonState loginButtonState) {
        super();
        this.isVerifying = isVerifying;
        this.authStatus = authStatus;
        this.loginButtonState = loginButtonState;
    }

    @NotNull
    public final AuthStatus getAuthStatus() {
        return this.authStatus;
    }

    public boolean getHasDisplayableData() {
        return ViewState.super.getHasDisplayableData();
    }

    @NotNull
    public final ButtonState getLoginButtonState() {
        return this.loginButtonState;
    }

    public boolean isCached() {
        return ViewState.super.isCached();
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof LoginViewState) {
                LoginViewState state = (LoginViewState)other;
                // authStatus and loginButtonState are compared by reference with ==. Equal states
                // therefore need the same instances, not just equivalent ones.
                if (this.isVerifying == state.isVerifying && this.authStatus == state.authStatus && this.loginButtonState == state.loginButtonState) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @NotNull
    public String toString() {
        StringBuilder builder = new StringBuilder();
        StringBuilder part = builder.append("LoginViewState(isVerifying=");
        boolean isVerifying = this.isVerifying;
        part.append(isVerifying);
        builder.append(", authStatus=").append(this.authStatus);
        builder.append(", loginButtonState=").append(this.loginButtonState);
        return builder.append(')').toString();
    }

    public int hashCode() {
        int verifyingHash = Boolean.hashCode(this.isVerifying);
        int authStatusHash = this.authStatus.hashCode();
        // The multiplier-31 chain follows field order. Reordering the fields changes hash values
        // but not equality.
        int result = verifyingHash * 31 + authStatusHash;
        result = result * 31 + this.loginButtonState.hashCode();
        return result;
    }
}
