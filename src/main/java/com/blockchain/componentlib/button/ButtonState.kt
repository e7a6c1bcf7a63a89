package com.blockchain.componentlib.button

/** A button that takes clicks, one that shows but takes none, and one busy with its action. */
enum class ButtonState {
    Enabled, Disabled, Loading
}
