package com.blockchain.paymentmethods.bank.detail.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.componentlib.button.MinimalErrorButton
import com.blockchain.componentlib.sheets.SheetFlatHeader
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.domain.paymentmethods.model.PaymentMethod
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.getOrNull
import com.blockchain.settings.paymentmethods.LinkedPaymentMethodsService
import com.blockchain.stringResources.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.compose.koinInject

/**
 * A linked bank account: its bank, type and last digits, and its removal. Once removed,
 * [onBankRemoved] runs and the sheet closes; a failed removal is shown in the sheet.
 */
@Composable
fun BankDetail(bankId: String, onBankRemoved: () -> Unit?, closeOnClick: () -> Unit) {
    val service: LinkedPaymentMethodsService = koinInject()
    val scope = rememberCoroutineScope()
    var bank by remember { mutableStateOf<PaymentMethod.Bank?>(null) }
    var isRemoving by remember { mutableStateOf(false) }
    var failed by remember { mutableStateOf(false) }
    LaunchedEffect(bankId) {
        bank = service.linkedCardsAndBanks().getOrNull()?.filterIsInstance<PaymentMethod.Bank>()?.firstOrNull { it.bankId == bankId }
    }
    Column(
        modifier = Modifier.fillMaxWidth().padding(bottom = AppTheme.dimensions.standardSpacing),
        verticalArrangement = Arrangement.spacedBy(AppTheme.dimensions.smallSpacing)
    ) {
        SheetFlatHeader(title = bank?.bankName.orEmpty(), onCloseClick = closeOnClick)
        bank?.let {
            Text(
                modifier = Modifier.padding(horizontal = AppTheme.dimensions.standardSpacing),
                text = "${it.accountType} •••• ${it.accountEnding}",
                style = AppTheme.typography.body2,
                color = AppTheme.colors.title
            )
        }
        if (failed) {
            Text(
                modifier = Modifier.padding(horizontal = AppTheme.dimensions.standardSpacing),
                text = stringResource(R.string.settings_remove_failed),
                style = AppTheme.typography.caption1,
                color = AppTheme.colors.error
            )
        }
        MinimalErrorButton(
            modifier = Modifier.fillMaxWidth().padding(horizontal = AppTheme.dimensions.standardSpacing),
            text = stringResource(R.string.settings_remove_bank),
            state = when {
                isRemoving -> ButtonState.Loading
                bank == null -> ButtonState.Disabled
                else -> ButtonState.Enabled
            },
            onClick = {
                isRemoving = true
                failed = false
                // Back on the main thread after the call, to navigate (the harness's compositions go on
                // with a coroutine on the thread that resumed it).
                scope.launch(Dispatchers.Main) {
                    val result = service.removeBank(bankId)
                    isRemoving = false
                    if (result is Outcome.Success) {
                        onBankRemoved()
                        closeOnClick()
                    } else {
                        failed = true
                    }
                }
            }
        )
    }
}
