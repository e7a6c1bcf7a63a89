package com.blockchain.componentlib.button.common

import androidx.compose.ui.graphics.Color

/** The tint of a button's icon: the button's text colour, or a colour of its own. */
sealed class ButtonIconColor {
    object Default : ButtonIconColor()
    data class Custom(val color: Color) : ButtonIconColor()
}
