package com.blockchain.home.presentation.dashboard.composable

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import com.blockchain.componentlib.lazylist.roundedCornersItems
import com.blockchain.componentlib.system.ShimmerBox
import com.blockchain.componentlib.tablerow.BalanceChangeTableRow
import com.blockchain.componentlib.tablerow.TableRowHeader
import com.blockchain.componentlib.tablerow.ValueChange
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.utils.toStackedIcon
import com.blockchain.data.DataResource
import com.blockchain.data.map
import com.blockchain.domaincomponents.assets.HomeAssetUi
import com.blockchain.presentation.balance.WalletBalance
import com.blockchain.stringResources.R
import info.blockchain.balance.Currency

/**
 * The wallet's total in the user's fiat currency, with its change over 24 hours.
 */
fun LazyListScope.homeBalance(balance: WalletBalance?) {
    item(key = "balance") {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(AppTheme.dimensions.smallSpacing)
        ) {
            Text(
                text = stringResource(R.string.ma_home_total_balance),
                style = AppTheme.typography.caption1,
                color = AppTheme.colors.body,
            )
            when (val total = balance?.balance ?: DataResource.Loading) {
                DataResource.Loading -> ShimmerBox()
                is DataResource.Error -> Text(
                    text = stringResource(R.string.ma_home_balance_error),
                    style = AppTheme.typography.title2,
                    color = AppTheme.colors.error,
                )
                is DataResource.Data -> Text(
                    modifier = Modifier.testTag("HOME_TOTAL_BALANCE"),
                    text = total.data.toStringWithSymbol(),
                    style = AppTheme.typography.title1,
                    color = AppTheme.colors.title,
                )
            }
            (balance?.change as? DataResource.Data)?.data?.let { change ->
                Text(
                    text = change.formatPercentageWithIndicator,
                    style = AppTheme.typography.paragraph2,
                    color = change.color,
                )
            }
        }
    }
}

/**
 * A titled list of assets, each with its fiat balance and its price change; "See all" where the
 * wallet has more than the list shows.
 */
fun LazyListScope.homeAssets(
    key: String,
    title: @Composable () -> String,
    assets: List<Pair<HomeAssetUi, DataResource<ValueChange>?>>,
    subtitle: (HomeAssetUi) -> String? = { it.balance.map { money -> money.toStringWithSymbol() }.let { b -> (b as? DataResource.Data)?.data } },
    onSeeAllClick: (() -> Unit)?,
    onAssetClick: (Currency) -> Unit,
) {
    item(key = "$key-header") {
        TableRowHeader(
            modifier = Modifier.padding(horizontal = AppTheme.dimensions.smallSpacing),
            title = title(),
            afterTitle = onSeeAllClick?.let { stringResource(R.string.see_all) },
            afterTitleOnClick = onSeeAllClick,
        )
    }
    roundedCornersItems(
        items = assets,
        key = { "$key-${it.first.currency.networkTicker}" },
        edgePadding = { AppTheme.dimensions.smallSpacing },
    ) { (asset, change) ->
        BalanceChangeTableRow(
            title = asset.name,
            subtitle = subtitle(asset),
            icon = asset.icon.toStackedIcon(),
            value = asset.fiatBalance.map { it?.toStringWithSymbol() ?: "" },
            valueChange = change,
            onClick = { onAssetClick(asset.currency) },
        )
    }
}
