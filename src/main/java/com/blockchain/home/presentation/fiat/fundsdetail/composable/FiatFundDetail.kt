package com.blockchain.home.presentation.fiat.fundsdetail.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.blockchain.coincore.Coincore
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.button.SecondaryButton
import com.blockchain.componentlib.sheets.SheetHeader
import com.blockchain.componentlib.system.ShimmerBox
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.fiataction.FiatActionService
import com.blockchain.koin.payloadScope
import com.blockchain.outcome.getOrNull
import com.blockchain.stringResources.R
import info.blockchain.balance.FiatCurrency
import info.blockchain.balance.Money
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The user's cash in [fiatTicker] (its trading balance), with its deposit and withdrawal: each asks
 * [FiatActionService], whose event opens the flow (or KYC first) on the main screen in the sheet's
 * place.
 */
@Composable
fun FiatFundDetail(
    fiatTicker: String,
    navigateBack: () -> Unit,
) {
    val coincore = payloadScope.get<Coincore>()
    val fiatActionService = payloadScope.get<FiatActionService>()
    val scope = rememberCoroutineScope()
    // null while loading; a balance that cannot be read shows as none.
    val balance: Money? by produceState<Money?>(null, fiatTicker) {
        value = coincore.fiatBalances().getOrNull()?.firstOrNull { it.currency.networkTicker == fiatTicker }
    }
    val currency = balance?.currency as? FiatCurrency

    Column {
        SheetHeader(title = currency?.name ?: fiatTicker, onClosePress = navigateBack)
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(AppTheme.dimensions.smallSpacing),
            verticalArrangement = Arrangement.spacedBy(AppTheme.dimensions.smallSpacing),
        ) {
            Text(
                text = stringResource(R.string.common_balance),
                style = AppTheme.typography.caption1,
                color = AppTheme.colors.body,
            )
            balance?.let {
                Text(text = it.toStringWithSymbol(), style = AppTheme.typography.title2, color = AppTheme.colors.title)
            } ?: ShimmerBox()
            Row(horizontalArrangement = Arrangement.spacedBy(AppTheme.dimensions.smallSpacing)) {
                SecondaryButton(
                    modifier = Modifier.weight(1f),
                    text = stringResource(R.string.common_withdraw),
                    state = if (currency != null) ButtonState.Enabled else ButtonState.Disabled,
                    onClick = { scope.launch(Dispatchers.Main) { fiatActionService.withdraw(currency, null) } },
                )
                PrimaryButton(
                    modifier = Modifier.weight(1f),
                    text = stringResource(R.string.common_deposit),
                    state = if (currency != null) ButtonState.Enabled else ButtonState.Disabled,
                    onClick = { scope.launch(Dispatchers.Main) { fiatActionService.deposit(currency, null) } },
                )
            }
        }
    }
}
