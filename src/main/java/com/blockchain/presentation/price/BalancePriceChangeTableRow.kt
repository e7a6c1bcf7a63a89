package com.blockchain.presentation.price

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.tablerow.BalanceChangeTableRow
import com.blockchain.componentlib.tablerow.ValueChange
import com.blockchain.componentlib.tablerow.custom.StackedIcon
import com.blockchain.core.price.ExchangeRatesDataManager
import com.blockchain.data.DataResource
import com.blockchain.data.map
import info.blockchain.balance.Currency
import org.koin.compose.koinInject
import com.blockchain.koin.payloadScope

/** A currency's row ([tag] its test tag) with its price now in the user's fiat and the day's change, kept up to date. */
@Composable
fun BalancePriceChangeTableRow(
    currency: Currency,
    onClick: () -> Unit,
    tag: String? = null,
) {
    val exchangeRates: ExchangeRatesDataManager = koinInject(scope = payloadScope)
    val prices by remember(currency) { exchangeRates.getPricesWith24hDelta(currency) }
        .collectAsState(initial = DataResource.Loading)
    BalanceChangeTableRow(
        title = currency.name,
        subtitle = currency.displayTicker,
        icon = StackedIcon.SingleIcon(ImageResource.Remote(currency.logo)),
        value = prices.map { it.currentRate.price.toStringWithSymbol() },
        valueChange = prices.map { ValueChange.fromValue(it.delta24h) },
        onClick = onClick,
        modifier = tag?.let { Modifier.testTag(it) } ?: Modifier,
    )
}
