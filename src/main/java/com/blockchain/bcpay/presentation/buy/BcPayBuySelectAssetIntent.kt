/*
 * The user actions the buy asset-selection screen can send, each typed against its model state so
 * a handler can match them exhaustively.
 */
package com.blockchain.bcpay.presentation.buy

import com.blockchain.commonarch.presentation.mviv2.Intent
import info.blockchain.balance.AssetInfo

sealed interface BcPayBuySelectAssetIntent : Intent<BcPayBuySelectAssetModelState> {
    data object LoadAssets : BcPayBuySelectAssetIntent

    data class FilterSearch(
        val term: String,
    ) : BcPayBuySelectAssetIntent

    data class AccountSelected(
        val accountId: String,
        val ticker: String,
    ) : BcPayBuySelectAssetIntent

    /**
     * Carries the full AssetInfo, whereas AccountSelected names its target only by id and ticker
     * strings.
     */
    data class AssetSelected(
        val asset: AssetInfo,
    ) : BcPayBuySelectAssetIntent
}
