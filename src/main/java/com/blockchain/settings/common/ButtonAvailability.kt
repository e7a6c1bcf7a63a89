package com.blockchain.settings.common

import com.blockchain.componentlib.button.ButtonState

/** Whether a form's button takes a tap, shows but takes none, or waits on its request. */
enum class ButtonAvailability {
    Enabled,
    Disabled,
    Loading;

    fun toButtonState(): ButtonState = when (this) {
        Enabled -> ButtonState.Enabled
        Disabled -> ButtonState.Disabled
        Loading -> ButtonState.Loading
    }
}
