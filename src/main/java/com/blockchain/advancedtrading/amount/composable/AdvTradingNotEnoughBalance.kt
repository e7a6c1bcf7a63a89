package com.blockchain.advancedtrading.amount.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.stringResources.R
import info.blockchain.balance.Currency

/** The sheet of an order that the spendable balance of [currency] (fee included) does not cover. */
@Composable
fun AdvTradingNotEnoughBalance(
    currency: Currency,
    onCtaClicked: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(AppTheme.dimensions.smallSpacing),
        verticalArrangement = Arrangement.spacedBy(AppTheme.dimensions.smallSpacing),
    ) {
        Text(
            text = stringResource(R.string.not_enough_funds, currency.displayTicker),
            style = AppTheme.typography.title3,
            color = AppTheme.colors.title,
        )
        Text(
            text = stringResource(R.string.adv_trading_not_enough_balance_description, currency.displayTicker),
            style = AppTheme.typography.body1,
            color = AppTheme.colors.body,
        )
        PrimaryButton(modifier = Modifier.fillMaxWidth(), text = stringResource(R.string.common_ok), onClick = onCtaClicked)
    }
}
