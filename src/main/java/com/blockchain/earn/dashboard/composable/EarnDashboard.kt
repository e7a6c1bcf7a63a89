package com.blockchain.earn.dashboard.composable

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.earn.dashboard.viewmodel.EarnDashboardViewModel
import com.blockchain.earn.savings.common.EarnExploreFilter
import com.blockchain.earn.savings.common.EarnPosition
import com.blockchain.earn.savings.common.EarnProductKind
import com.blockchain.koin.payloadScope
import com.blockchain.stringResources.R
import org.koin.androidx.compose.koinViewModel

/**
 * The Earn tab: the user's earning positions (with the total), then the products to explore with
 * their rates, narrowed by a filter of the products on offer. A tap on an explore asset opens its
 * overview; a tap on a position opens its detail, and See all the rewards list (positions active and
 * past).
 */
@Composable
fun EarnDashboard(
    listState: LazyListState,
    autoflip: Boolean,
    launchQrScanner: () -> Unit,
    onExploreAssetClick: (assetId: String, filter: EarnExploreFilter) -> Unit = { _, _ -> },
    onPositionClick: (EarnPosition) -> Unit = {},
    onSeeAllEarning: () -> Unit = {},
    viewModel: EarnDashboardViewModel = koinViewModel(scope = payloadScope),
) {
    val state by viewModel.state.collectAsState()
    LazyColumn(state = listState, modifier = Modifier.padding(AppTheme.dimensions.standardSpacing)) {
        item {
            Text(
                text = stringResource(R.string.chrome_bottom_navigation_earn),
                style = AppTheme.typography.title2,
                color = AppTheme.colors.title,
            )
        }
        if (state.failed) {
            item { Text(stringResource(R.string.earn_dashboard_load_failed), color = AppTheme.colors.error) }
        }
        val content = state.content
        if (content != null && content.earningPositions.isNotEmpty()) {
            item {
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                    SectionTitle(stringResource(R.string.earn_dashboard_earning))
                    Text(
                        text = stringResource(R.string.see_all),
                        style = AppTheme.typography.body2,
                        color = AppTheme.colors.primary,
                        modifier = Modifier
                            .padding(top = AppTheme.dimensions.standardSpacing)
                            .clickable(onClick = onSeeAllEarning),
                    )
                }
                Text(
                    "${content.totalBalanceSymbol}${content.totalBalanceAmount}",
                    style = AppTheme.typography.title3,
                    color = AppTheme.colors.title,
                )
            }
            items(content.earningPositions, key = { it.id }) { position ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { onPositionClick(position) }
                        .padding(vertical = AppTheme.dimensions.smallSpacing),
                    horizontalArrangement = Arrangement.SpaceBetween,
                ) {
                    Column {
                        Text(position.title, style = AppTheme.typography.body2, color = AppTheme.colors.title)
                        Text(
                            listOf(
                                position.ratePercentDisplay.takeIf { it.isNotBlank() }
                                    ?.let { stringResource(R.string.savings_rate_value, it) },
                                kindLabel(position.kind),
                            ).filterNotNull().joinToString(" · "),
                            style = AppTheme.typography.paragraph1,
                            color = AppTheme.colors.body,
                        )
                    }
                    Column {
                        Text(position.fiatBalanceDisplay, style = AppTheme.typography.body2, color = AppTheme.colors.title)
                        Text(position.cryptoBalanceDisplay, style = AppTheme.typography.paragraph1, color = AppTheme.colors.body)
                    }
                }
            }
        }
        item {
            SectionTitle(stringResource(R.string.earn_dashboard_explore))
            Row(horizontalArrangement = Arrangement.spacedBy(AppTheme.dimensions.smallSpacing)) {
                state.availableExploreFilters.forEach { filter ->
                    Text(
                        text = filterLabel(filter),
                        style = AppTheme.typography.body2,
                        color = if (filter == state.exploreFilter) AppTheme.colors.primary else AppTheme.colors.body,
                        modifier = Modifier
                            .clickable { viewModel.selectFilter(filter) }
                            .padding(vertical = AppTheme.dimensions.smallSpacing),
                    )
                }
            }
        }
        items(state.exploreAssets, key = { it.asset.assetId }) { asset ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onExploreAssetClick(asset.asset.assetId, state.exploreFilter) }
                    .padding(vertical = AppTheme.dimensions.smallSpacing),
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                Column {
                    Text(asset.asset.assetName, style = AppTheme.typography.body2, color = AppTheme.colors.title)
                    Text(
                        asset.filteredOffers.map { kindLabel(it.kind) }.distinct().joinToString(" · "),
                        style = AppTheme.typography.paragraph1,
                        color = AppTheme.colors.body,
                    )
                }
                Text(asset.rateDisplay, style = AppTheme.typography.body2, color = AppTheme.colors.title)
            }
        }
    }
}

@Composable
private fun kindLabel(kind: EarnProductKind): String = when (kind) {
    EarnProductKind.FIXED -> stringResource(R.string.savings_product_kind_fixed)
    EarnProductKind.FLEXIBLE -> stringResource(R.string.savings_flexible)
    EarnProductKind.STAKING -> stringResource(R.string.savings_product_kind_staking)
    EarnProductKind.ACTIVE -> stringResource(R.string.savings_product_kind_active_rewards)
}

@Composable
private fun filterLabel(filter: EarnExploreFilter): String = when (filter) {
    EarnExploreFilter.ALL -> stringResource(R.string.earn_dashboard_filter_all)
    EarnExploreFilter.FIXED -> kindLabel(EarnProductKind.FIXED)
    EarnExploreFilter.FLEXIBLE -> kindLabel(EarnProductKind.FLEXIBLE)
    EarnExploreFilter.STAKING -> kindLabel(EarnProductKind.STAKING)
    EarnExploreFilter.ACTIVE -> kindLabel(EarnProductKind.ACTIVE)
}

@Composable
private fun SectionTitle(text: String) {
    Text(
        text = text,
        style = AppTheme.typography.title3,
        color = AppTheme.colors.title,
        modifier = Modifier.padding(top = AppTheme.dimensions.standardSpacing),
    )
}
