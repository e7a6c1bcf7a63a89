package com.blockchain.earn.detail.common;

import com.blockchain.componentlib.button.ButtonState;

public abstract class WithdrawButtonStateKt {
    /**
     * Returns null when the button is hidden, so callers must treat null as "no button".
     */
    public static final ButtonState withdrawButtonState(boolean isVisible, boolean isEnabled) {
        if (!isVisible) {
            return null;
        }
        return isEnabled ? ButtonState.Enabled : ButtonState.Disabled;
    }
}
