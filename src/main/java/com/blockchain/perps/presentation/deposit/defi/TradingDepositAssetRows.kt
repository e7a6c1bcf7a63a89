/*
 * Adds one padded, rounded-corner row per trading asset to a lazy list. Each row shows the asset
 * name, its crypto balance, its fiat balance and the change value paired with it. Clicking a row
 * runs the suspend callback with that asset's currency in a coroutine scope remembered by the row.
 */
package com.blockchain.perps.presentation.deposit.defi

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import com.blockchain.componentlib.lazylist.paddedRoundedCornersItems
import com.blockchain.componentlib.tablerow.MaskedBalanceChangeTableRow
import com.blockchain.componentlib.tablerow.ValueChange
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.domaincomponents.assets.HomeAssetUi
import com.blockchain.componentlib.utils.toStackedIcon
import com.blockchain.data.DataResource
import com.blockchain.data.combineDataResources
import com.blockchain.data.dataOrElse
import com.blockchain.data.dataOrNull
import com.blockchain.data.map
import info.blockchain.balance.Currency
import info.blockchain.balance.FormatPrecision
import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.launch

/** A trading account's asset row: the asset with its balances, and its price change. */
typealias TradingAssetWithBalance = Pair<HomeAssetUi, DataResource<ValueChange>>

fun tradingDepositAssets(
  scope: LazyListScope,
  assets: ImmutableList<TradingAssetWithBalance>,
  onCurrencyClicked: suspend (Currency) -> Unit,
) {
  // Rows are keyed by the currency's network ticker, so each ticker must be unique within assets.
  scope.paddedRoundedCornersItems(
    assets,
    key = {
      (currency, _) ->
      currency.currency.networkTicker
    },
    paddingValues = {
      PaddingValues(
        start = AppTheme.dimensions.smallSpacing,
        end = AppTheme.dimensions.smallSpacing,
        bottom = AppTheme.dimensions.smallSpacing,
      )
    },
    content = {
      (currency, cryptoBalance) ->
        val coroutineScope = rememberCoroutineScope()
        MaskedBalanceChangeTableRow(
          modifier = Modifier,
          testTag = "${currency.currency}_CLICKED",
          name = currency.name,
          // the crypto amount is shown only when it is not already in the fiat balance's currency
          subtitle = currency.balance.map { it.toStringWithSymbol() }.dataOrNull()
            ?.takeIf {
              // Anything other than a resolved true, including any non-data state, hides the
              // subtitle. A null fiat balance counts as a different currency, so the crypto amount
              // is then shown.
              combineDataResources(
                currency.balance,
                currency.fiatBalance,
              ) { balance, balanceInFiat ->
                balance.currency != balanceInFiat?.currency
              }.dataOrNull() == true
            },
          tag = null,
          value = DataResource.Data(
            currency.fiatBalance.map {
              // A null fiat balance, or one that has not loaded as data, shows as an empty string,
              // so the value is always Data and never shows a loading state.
              it?.toStringWithSymbol(precision = FormatPrecision.Full) ?: ""
            }.dataOrElse("")
          ),
          valueChange = cryptoBalance,
          icon = currency.icon.toStackedIcon(),
          onClick = {
            coroutineScope.launch {
              // The coroutine runs in the row's remembered scope, so it is cancelled when the row
              // leaves composition.
              onCurrencyClicked(currency.currency)
            }
          },
        )
      },
  )
}
