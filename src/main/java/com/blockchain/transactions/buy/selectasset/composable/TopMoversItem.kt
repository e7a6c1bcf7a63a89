/*
 * Renders the top movers section as a lazy list item, then a small spacer below it. A tap on a
 * mover sends its asset to the click callback first, then looks up that asset in the same
 * topMovers list to log a buy analytics event.
 */
package com.blockchain.transactions.buy.selectasset.composable

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.blockchain.analytics.Analytics
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.prices.topmovers.TopMoverViewState
import com.blockchain.prices.topmovers.percentAndPositionOf
import com.blockchain.prices.topmovers.composable.TopMoversScreen
import com.blockchain.transactions.buy.analytics.BuyAnalyticsEvents

import info.blockchain.balance.AssetInfo

import kotlinx.collections.immutable.ImmutableList

internal class TopMoversItem(
    private val topMovers: ImmutableList<TopMoverViewState>,
    private val onAssetClick: (AssetInfo) -> Unit,
    private val analytics: Analytics
) {
    /**
     * This is an extension on LazyItemScope, so it can only be invoked inside a lazy list item
     * block.
     */
    @Composable
    operator fun LazyItemScope.invoke() {
        // The event is logged only when percentAndPositionOf returns non-null; otherwise the click
        // still reaches onAssetClick but nothing is logged. The destructured pair supplies the
        // 24-hour change and the index reported as position.
        TopMoversScreen(onItemClick = { item ->
            onAssetClick(item.asset)
            topMovers.percentAndPositionOf(item.asset)
                ?.let { (percentageChange, indexInLazyRow) ->
                    analytics.logEvent(
                        BuyAnalyticsEvents.TopMoverAssetClicked(
                            assetTicker = item.asset.networkTicker,
                            percentChangeLast24Hrs = percentageChange,
                            position = indexInLazyRow
                        )
                    )
                }
        }, data = topMovers)

        // Adds a gap of the theme's small spacing after the movers section.
        Spacer(modifier = Modifier.size(AppTheme.dimensions.smallSpacing))
    }
}
