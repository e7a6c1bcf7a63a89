package com.blockchain.componentlib.navigation

import com.blockchain.walletmode.WalletMode

/**
 * The background a bar takes from the wallet mode: none of its own, the background of the mode in
 * use, or that of a given mode. The theme gives both modes the same backgrounds, so Current and
 * Override draw alike.
 */
sealed interface ModeBackgroundColor {
    object None : ModeBackgroundColor
    object Current : ModeBackgroundColor
    data class Override(val walletMode: WalletMode) : ModeBackgroundColor
}
