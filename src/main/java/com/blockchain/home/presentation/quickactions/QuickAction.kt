/*
 * Models a quick action as either a transaction wrapping an AssetAction or the single More entry,
 * serializable with kotlinx.serialization.
 */
package com.blockchain.home.presentation.quickactions

import com.blockchain.coincore.AssetAction
import kotlinx.serialization.Serializable

@Serializable
sealed class QuickAction {
    @Serializable
    data class TxAction(val assetAction: AssetAction) : QuickAction()

    @Serializable
    data object More : QuickAction()
}
