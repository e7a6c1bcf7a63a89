package com.blockchain.paymentmethods.wiretransferbanklink.info.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.blockchain.commonarch.presentation.mvi_v2.compose.MviScreen
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.control.Checkbox
import com.blockchain.componentlib.control.CheckboxState
import com.blockchain.componentlib.controls.OutlinedTextInput
import com.blockchain.componentlib.controls.TextInputState
import com.blockchain.componentlib.sheets.SheetFlatHeader
import com.blockchain.componentlib.theme.AppColors
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.koin.payloadScope
import com.blockchain.paymentmethods.wiretransferbanklink.info.WireTransferBankLinkFieldError
import com.blockchain.paymentmethods.wiretransferbanklink.info.WireTransferBankLinkFormStep
import com.blockchain.paymentmethods.wiretransferbanklink.info.WireTransferBankLinkIntent
import com.blockchain.paymentmethods.wiretransferbanklink.info.WireTransferBankLinkNavigationEvent
import com.blockchain.paymentmethods.wiretransferbanklink.info.WireTransferBankLinkViewModel
import com.blockchain.paymentmethods.wiretransferbanklink.info.accountRoutingNumberLength
import com.blockchain.stringResources.R
import org.koin.androidx.compose.koinViewModel

/** The bank's details of a wire-transfer link, the account first, then the intermediary bank. */
@Composable
fun WireTransferBankLinkInfo(
    openSummary: (WireTransferBankLinkNavigationEvent.Summary) -> Unit,
    onCloseClick: () -> Unit,
) {
    val model = koinViewModel<WireTransferBankLinkViewModel>(scope = payloadScope)
    MviScreen(model, onEventReceived = { event ->
        when (event) {
            is WireTransferBankLinkNavigationEvent.Summary -> openSummary(event)
        }
    }) { state ->
        Column(
            modifier = Modifier.fillMaxSize().background(AppColors.background).padding(AppTheme.dimensions.smallSpacing),
            verticalArrangement = Arrangement.spacedBy(AppTheme.dimensions.smallSpacing)
        ) {
            SheetFlatHeader(
                title = stringResource(R.string.wire_transfer),
                onCloseClick = onCloseClick,
                onIconClick = { model.onIntent(WireTransferBankLinkIntent.BackClicked) }.takeIf { state.backEnabled }
            )
            when (state.step) {
                WireTransferBankLinkFormStep.Account -> {
                    Field(
                        R.string.wire_transfer_summary_routing_number,
                        state.routingNumber,
                        error = stringResource(R.string.wire_transfer_routing_number_length, accountRoutingNumberLength)
                            .takeIf { WireTransferBankLinkFieldError.AccountRoutingNumberLength in state.fieldErrors }
                    ) {
                        model.onIntent(WireTransferBankLinkIntent.RoutingNumberChanged(it))
                    }
                    Field(R.string.account_number, state.accountNumber) {
                        model.onIntent(WireTransferBankLinkIntent.AccountNumberChanged(it))
                    }
                    Field(R.string.wire_transfer_bank_name, state.bankName) {
                        model.onIntent(WireTransferBankLinkIntent.BankNameChanged(it))
                    }
                }
                WireTransferBankLinkFormStep.IntermediaryBank -> {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Checkbox(
                            state = if (state.isUsingIntermediaryBank) CheckboxState.Checked else CheckboxState.Unchecked,
                            onCheckedChange = { model.onIntent(WireTransferBankLinkIntent.IsUsingIntermediaryBankChanged(it)) }
                        )
                        Spacer(Modifier.size(AppTheme.dimensions.smallSpacing))
                        Text(stringResource(R.string.wire_transfer_intermediary_bank_used), style = AppTheme.typography.body2)
                    }
                    if (state.isUsingIntermediaryBank) {
                        Field(R.string.wire_transfer_intermediary_bank_name, state.intermediaryBankName) {
                            model.onIntent(WireTransferBankLinkIntent.IntermediaryBankNameChanged(it))
                        }
                        Field(R.string.wire_transfer_intermediary_bank_account_number_title, state.intermediaryBankAccountNumber) {
                            model.onIntent(WireTransferBankLinkIntent.IntermediaryBankAccountNumberChanged(it))
                        }
                        Field(R.string.wire_transfer_summary_intermediary_bank_info_routing_number, state.intermediaryBankRoutingNumber) {
                            model.onIntent(WireTransferBankLinkIntent.IntermediaryBankRoutingNumberChanged(it))
                        }
                    }
                }
            }
            Spacer(Modifier.weight(1f))
            PrimaryButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.common_next),
                state = if (state.nextEnabled) ButtonState.Enabled else ButtonState.Disabled,
                onClick = { model.onIntent(WireTransferBankLinkIntent.NextClicked) }
            )
        }
    }
}

@Composable
private fun Field(label: Int, value: String, error: String? = null, onValueChange: (String) -> Unit) {
    OutlinedTextInput(
        modifier = Modifier.fillMaxWidth(),
        value = value,
        label = stringResource(label),
        state = error?.let { TextInputState.Error(it) } ?: TextInputState.Default(),
        onValueChange = onValueChange
    )
    error?.let { Text(text = it, style = AppTheme.typography.caption1, color = AppTheme.colors.error) }
}
