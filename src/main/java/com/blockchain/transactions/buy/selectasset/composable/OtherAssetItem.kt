/*
 * Draws one asset as a balance and price-change table row, and hands that asset to the
 * constructor's click callback when the row is tapped.
 */
package com.blockchain.transactions.buy.selectasset.composable

import androidx.compose.runtime.Composable

import com.blockchain.componentlib.utils.formatAnalyticsId
import com.blockchain.presentation.price.BalancePriceChangeTableRow

import info.blockchain.balance.AssetInfo

internal class OtherAssetItem(
    private val onAssetClick: (AssetInfo) -> Unit
) {

    @Composable
    operator fun invoke(item: AssetInfo) {
        // The row's analytics tag is formatted from the fixed OTHER_ASSET label and the asset's
        // network ticker.
        BalancePriceChangeTableRow(
            tag = formatAnalyticsId("OTHER_ASSET", item.networkTicker),
            currency = item,
            onClick = { onAssetClick(item) }
        )
    }
}
