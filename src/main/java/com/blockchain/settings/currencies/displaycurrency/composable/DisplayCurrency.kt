package com.blockchain.settings.currencies.displaycurrency.composable

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.blockchain.settings.currencies.CurrencyKind
import com.blockchain.settings.currencies.composable.CurrenciesSheet
import com.blockchain.stringResources.R

/** The currency amounts are shown in. */
@Composable
fun DisplayCurrency(onCurrencySelected: () -> Unit) {
    CurrenciesSheet(CurrencyKind.Display, stringResource(R.string.settings_display_currency), onCurrencySelected)
}
