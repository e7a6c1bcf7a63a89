package com.blockchain.settings.currencies.tradingcurrency.composable

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.blockchain.settings.currencies.CurrencyKind
import com.blockchain.settings.currencies.composable.CurrenciesSheet
import com.blockchain.stringResources.R

/** The currency the user trades in. */
@Composable
fun TradingCurrency(onCurrencySelected: () -> Unit) {
    CurrenciesSheet(CurrencyKind.Trading, stringResource(R.string.settings_trading_currency), onCurrencySelected)
}
