package com.blockchain.chrome

import com.blockchain.walletmode.WalletMode
import kotlinx.serialization.Serializable

@Serializable
sealed class ChromeModeOptions {

    /**
     * Every variant overrides perpsEnabld, so callers can read it without checking which selection
     * they hold.
     */
    abstract val perpsEnabld: Boolean

    @Serializable
    data class SingleSelection(
        val mode: WalletMode,
        override val perpsEnabld: Boolean,
    ) : ChromeModeOptions()

    @Serializable
    data class MultiSelection(
        val modes: List<WalletMode>,
        override val perpsEnabld: Boolean,
    ) : ChromeModeOptions()
}
