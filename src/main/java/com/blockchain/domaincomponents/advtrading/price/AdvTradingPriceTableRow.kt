/*
 * Shows one table row with the latest market price and percentage change for a currency pair, with
 * fixed sample values in inspection mode. Otherwise the row gets a view model for the pair and
 * ties the price subscription to the host lifecycle, asking for updates on resume and releasing
 * them when the effect is disposed. The view model's price state is split into two parts: the
 * market price, shown as the value with its own colour, and the change percent, shown as the
 * label. Loading and error states pass through to the row unchanged.
 */
package com.blockchain.domaincomponents.advtrading.price

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner

import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.tablerow.PriceChangeTableRow
import com.blockchain.componentlib.tablerow.ValueChange
import com.blockchain.componentlib.tablerow.custom.StackedIcon
import com.blockchain.componentlib.theme.AppColors
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.data.DataResource
import com.blockchain.data.dataOrNull
import com.blockchain.koin.payloadScope
import com.blockchain.presentation.preview.previewBTC
import com.blockchain.presentation.preview.previewUSD

import info.blockchain.balance.CurrencyPair
import info.blockchain.balance.FormatPrecision
import info.blockchain.balance.Money

import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

@Composable
fun AdvTradingPriceTableRow(
    modifier: Modifier = Modifier,
    tag: String? = null,
    currencyPair: CurrencyPair,
    onClick: () -> Unit
) {
    // In previews there is no view model available, so static sample values are shown
    if (LocalInspectionMode.current)
        // The sample row shows 123 units of the source currency with its symbol and a change of
        // -12.2.
        PriceChangeTableRow(
            modifier = modifier,
            tag = tag,
            headerIcon = StackedIcon.OverlappingPair(
                ImageResource.Remote(currencyPair.source.logo),
                ImageResource.Remote(currencyPair.destination.logo)
            ),
            headerListItemTitle = currencyPair.source.name,
            headerListItemLabel = "${currencyPair.source.displayTicker}/${currencyPair.destination.displayTicker}",
            priceAndChangeListItemValue = DataResource.Data(Money.fromMajor(currencyPair.source, 123.toBigDecimal()).toStringWithSymbol()),
            priceAndChangeListItemValueColor = AppColors.title,
            priceAndChangeListItemLabel = DataResource.Data(ValueChange.fromValue(-12.2)),
            contentPadding = AppTheme.dimensions.standardSpacing,
            onClick = onClick
        )
    else {
        val lifecycleOwner = LocalLifecycleOwner.current
        // Keying by the pair's raw value gives each pair its own view model instance, so rows for
        // different pairs never share a price stream; the pair itself is passed in as the
        // constructor parameter.
        val priceViewModel = koinViewModel<AdvTradingPriceViewModel>(
            key = currencyPair.rawValue,
            scope = payloadScope,
            parameters = { parametersOf(currencyPair) }
        )

        // Price updates are subscribed on every resume and released when the row leaves composition
        DisposableEffect(lifecycleOwner) {
            // Only ON_RESUME is handled. An observer added while the owner is already resumed is
            // still sent ON_RESUME, so the first subscribe happens as soon as it is registered.
            val observer = LifecycleEventObserver { _: LifecycleOwner, event: Lifecycle.Event ->
                if (event == Lifecycle.Event.ON_RESUME) {
                    priceViewModel.subscribe()
                }
            }

            lifecycleOwner.lifecycle.addObserver(observer)

            // Runs when the row leaves composition or the lifecycle owner changes. It unsubscribes
            // before removing the observer, so a replacement effect starts from a released
            // subscription.
            onDispose {
                priceViewModel.unsubscribe()
                lifecycleOwner.lifecycle.removeObserver(observer)
            }
        }

        // Starts as Loading, which is the initial value of the view model's StateFlow.
        val priceResource = priceViewModel.price.collectAsStateLifecycleAware()
        // Recomputed only when a new resource is emitted. It keeps just the market price from the
        // data and copies Loading and Error through as they are.
        val marketPriceResource = remember(priceResource.value) {
            when (val data = priceResource.value) {
                is DataResource.Data -> DataResource.Data(data.data.marketPrice)
                is DataResource.Error -> DataResource.Error(data.error)
                DataResource.Loading -> DataResource.Loading
            }
        }

        val defaultPriceChangeColor = AppColors.title

        // The price colour is derived only once a market price exists. Until then, a remembered
        // state holding the title colour is used.
        val priceChangeColor = marketPriceResource.dataOrNull()?.let { marketPrice ->
            rememberPriceChangeColor(
                defaultColor = defaultPriceChangeColor,
                price = marketPrice.toBigDecimal()
            )
        } ?: remember { mutableStateOf(defaultPriceChangeColor) }

        PriceChangeTableRow(
            modifier = modifier,
            tag = tag,
            headerIcon = StackedIcon.OverlappingPair(
                ImageResource.Remote(currencyPair.source.logo),
                ImageResource.Remote(currencyPair.destination.logo)
            ),
            headerListItemTitle = currencyPair.source.name,
            headerListItemLabel = "${currencyPair.source.displayTicker}/${currencyPair.destination.displayTicker}",
            priceAndChangeListItemValue = when (marketPriceResource) {
                // Unlike the sample branch, the live price is formatted without a symbol and at
                // full precision.
                DataResource.Loading -> DataResource.Loading
                is DataResource.Error -> DataResource.Error(marketPriceResource.error)
                is DataResource.Data -> DataResource.Data(
                    marketPriceResource.data.toStringWithoutSymbol(precision = FormatPrecision.Full)
                )
            },
            priceAndChangeListItemValueColor = priceChangeColor.value,
            priceAndChangeListItemLabel = when (val price = priceResource.value) {
                DataResource.Loading -> DataResource.Loading
                is DataResource.Error -> DataResource.Error(price.error)
                is DataResource.Data -> DataResource.Data(ValueChange.fromValue(price.data.changePercent))
            },
            contentPadding = AppTheme.dimensions.standardSpacing,
            onClick = onClick
        )
    }
}

@Preview
@Composable
private fun PreviewAdvTradingPriceTableRow() {
    // Previews run in inspection mode, so this BTC/USD pair always shows the sample branch.
    val pair = CurrencyPair(
        source = previewBTC,
        destination = previewUSD
    )
    AdvTradingPriceTableRow(
        currencyPair = pair,
        onClick = { }
    )
}
