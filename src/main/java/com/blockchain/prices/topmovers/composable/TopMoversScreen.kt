package com.blockchain.prices.topmovers.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.prices.topmovers.TopMoverViewState
import kotlinx.collections.immutable.ImmutableList

/** The top movers side by side: each card shows the asset, its price and the day's change. */
@Composable
fun TopMoversScreen(
    items: ImmutableList<TopMoverViewState>,
    onClick: (TopMoverViewState) -> Unit,
) {
    LazyRow(
        contentPadding = PaddingValues(horizontal = AppTheme.dimensions.smallSpacing),
        horizontalArrangement = Arrangement.spacedBy(AppTheme.dimensions.smallSpacing)
    ) {
        items(items, key = { it.asset.networkTicker }) { item ->
            Column(
                modifier = Modifier
                    .width(120.dp)
                    .background(AppTheme.colors.backgroundSecondary, AppTheme.shapes.large)
                    .clickable { onClick(item) }
                    .padding(AppTheme.dimensions.smallSpacing),
                verticalArrangement = Arrangement.spacedBy(AppTheme.dimensions.tinySpacing)
            ) {
                Image(ImageResource.Remote(item.asset.logo), modifier = Modifier.size(AppTheme.dimensions.standardSpacing))
                Text(item.asset.displayTicker, style = AppTheme.typography.paragraph2, color = AppTheme.colors.title)
                Text(item.price, style = AppTheme.typography.caption1, color = AppTheme.colors.body)
                Text(item.change.formatPercentageWithIndicator, style = AppTheme.typography.caption1, color = item.change.color)
            }
        }
    }
}
