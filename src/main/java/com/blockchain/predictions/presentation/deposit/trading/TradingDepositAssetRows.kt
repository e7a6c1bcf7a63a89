/*
 * Adds one padded, rounded-corner table row per trading deposit asset to a lazy list and reports
 * taps on a row through onAssetSelected.
 */
package com.blockchain.predictions.presentation.deposit.trading

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Modifier

import com.blockchain.componentlib.lazylist.paddedRoundedCornersItems
import com.blockchain.componentlib.tablerow.MaskedBalanceChangeTableRow
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.utils.toStackedIcon
import com.blockchain.data.DataResource

import info.blockchain.balance.FormatPrecision

import kotlinx.collections.immutable.ImmutableList

/**
 * The fiat balance is the row's main value, formatted at full precision, and a null fiat balance
 * shows as an empty string. The crypto balance is the subtitle. Example: 0.5 BTC with a USD fiat
 * balance shows both amounts. If both balances share a currency, the subtitle is null. If the fiat
 * balance is null, the currencies never match, so the crypto amount still shows. The test tag is
 * built from the asset's currency.
 */
fun LazyListScope.tradingDepositAssets(
    assets: ImmutableList<TradingDepositAssetRow>,
    onAssetSelected: (TradingDepositAssetRow) -> Unit
) = paddedRoundedCornersItems(
    items = assets,
    key = { asset -> asset.accountId },
    paddingValues = {
        PaddingValues(
            start = AppTheme.dimensions.smallSpacing,
            end = AppTheme.dimensions.smallSpacing,
            bottom = AppTheme.dimensions.smallSpacing
        )
    }
) { asset ->
    MaskedBalanceChangeTableRow(
        modifier = Modifier,
        // The crypto balance is hidden when it is in the same currency as the fiat balance
        subtitle = asset.cryptoBalance?.takeUnless { it.currency == asset.fiatBalance?.currency }
            ?.toStringWithSymbol(),
        testTag = "${asset.currency}_TRADING_DEPOSIT_CLICKED",
        name = asset.name,
        tag = null,
        value = DataResource.Data(
            asset.fiatBalance?.toStringWithSymbol(precision = FormatPrecision.Full).orEmpty()
        ),
        valueChange = asset.valueChange,
        icon = asset.icon.toStackedIcon(),
        onClick = {
            onAssetSelected(asset)
        }
    )
}
