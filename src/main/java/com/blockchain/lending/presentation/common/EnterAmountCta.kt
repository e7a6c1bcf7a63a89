package com.blockchain.lending.presentation.common

import com.blockchain.componentlib.button.ButtonState

/** The enter-amount screens' action: the preview button in its state, or the amount's error in its place. */
sealed interface EnterAmountCta {
    data class Default(val state: ButtonState) : EnterAmountCta
    data class Error(val error: EnterAmountError) : EnterAmountCta
}
