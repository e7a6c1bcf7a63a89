/*
 * Describes which wallet modes the app chrome offers: one fixed mode or a list of modes, each with
 * perps and predictions flags. showsModeSwitcher reads these options to decide whether a switcher
 * appears.
 */
package com.blockchain.chrome

import com.blockchain.walletmode.WalletMode
import kotlinx.serialization.Serializable

@Serializable
sealed class ChromeModeOptions {

    abstract val perpsEnabld: Boolean

    abstract val predictionsEnabled: Boolean

    @Serializable
    data class SingleSelection(
        val mode: WalletMode,
        override val perpsEnabld: Boolean,
        override val predictionsEnabled: Boolean = false,
    ) : ChromeModeOptions()

    @Serializable
    data class MultiSelection(
        val modes: List<WalletMode>,
        override val perpsEnabld: Boolean,
        override val predictionsEnabled: Boolean = false,
    ) : ChromeModeOptions()
}

/**
 * A single mode still gets the switcher when perps or predictions is enabled. Multiple modes
 * always get it.
 */
fun ChromeModeOptions.showsModeSwitcher(): Boolean = when (this) {
    is ChromeModeOptions.MultiSelection -> true
    is ChromeModeOptions.SingleSelection -> perpsEnabld || predictionsEnabled
}
