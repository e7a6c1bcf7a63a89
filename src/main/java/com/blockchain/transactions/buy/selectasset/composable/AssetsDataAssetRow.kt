/*
 * Renders one asset as a price-change table row, tagged with an analytics id built from its
 * network ticker, and passes taps back to the callback given at construction.
 */
package com.blockchain.transactions.buy.selectasset.composable

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.blockchain.componentlib.utils.formatAnalyticsId
import com.blockchain.presentation.price.BalancePriceChangeTableRow
import info.blockchain.balance.AssetInfo

internal class AssetsDataAssetRow(
    val onAssetClick: (AssetInfo) -> Unit,
) {
    @Composable
    operator fun invoke(assetInfo: AssetInfo) {
        val identifier = formatAnalyticsId("MOST_POPULAR_ASSET", assetInfo.networkTicker)
        // The lambda is kept across recompositions and rebuilt only when the callback or the asset
        // changes, so the row is not given a new onClick on every pass.
        val onClick = remember(onAssetClick, assetInfo) {
            { onAssetClick(assetInfo) }
        }
        BalancePriceChangeTableRow(
            tag = identifier,
            currency = assetInfo,
            onClick = onClick
        )
    }
}
