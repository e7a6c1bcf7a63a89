package com.blockchain.markets.presentation.deposit

import androidx.compose.runtime.Composable
import com.blockchain.componentlib.control.InputCurrency
import com.blockchain.componentlib.tablerow.DefaultTableRow

/**
 * The account a deposit is sent from, with what it has available in the currency being typed in
 * (the fiat one, [InputCurrency.Currency1], when there is a fiat balance); a tap picks another.
 */
@Composable
fun AccountSelector(
    exchangeCurrencies: ExchangeCurrencies,
    cryptoCurrency: InputCurrency,
    brokerageLabel: String,
    onAccountSelected: () -> Unit,
) {
    val available = exchangeCurrencies.availableFiatBalance?.takeIf { cryptoCurrency == InputCurrency.Currency1 }
        ?: exchangeCurrencies.availableCryptoBalance
    DefaultTableRow(
        primaryText = brokerageLabel,
        secondaryText = available.toStringWithSymbol(),
        onClick = onAccountSelected,
    )
}
