/*
 * Shows a single asset as a balance and price-change row, and reports a tap by passing that asset
 * to the supplied callback.
 */
package com.blockchain.transactions.buy.selectasset.composable

import androidx.compose.runtime.Composable

import com.blockchain.componentlib.utils.formatAnalyticsId
import com.blockchain.presentation.price.BalancePriceChangeTableRow

import info.blockchain.balance.AssetInfo

internal class OtherAssetRow(
    private val onAssetClick: (AssetInfo) -> Unit
) {

    @Composable
    operator fun invoke(item: AssetInfo) {
        // The tag combines OTHER_ASSET with the asset's network ticker through formatAnalyticsId.
        BalancePriceChangeTableRow(
            tag = formatAnalyticsId("OTHER_ASSET", item.networkTicker),
            currency = item,
            onClick = { onAssetClick(item) }
        )
    }
}
