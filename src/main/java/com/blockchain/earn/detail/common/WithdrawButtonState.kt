package com.blockchain.earn.detail.common

import com.blockchain.componentlib.button.ButtonState

/**
 * Returns null when the button is hidden, so callers must treat null as "no button".
 */
fun withdrawButtonState(isVisible: Boolean, isEnabled: Boolean): ButtonState? {
    if (!isVisible) {
        return null
    }
    return if (isEnabled) ButtonState.Enabled else ButtonState.Disabled
}
