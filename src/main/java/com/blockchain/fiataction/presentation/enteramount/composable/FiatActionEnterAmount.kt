package com.blockchain.fiataction.presentation.enteramount.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.blockchain.chrome.localNavControllerProvider
import com.blockchain.commonarch.presentation.mvi_v2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.compose.bindViewModel
import com.blockchain.componentlib.basic.ComposeColors
import com.blockchain.componentlib.basic.ComposeGravities
import com.blockchain.componentlib.basic.ComposeTypographies
import com.blockchain.componentlib.basic.SimpleText
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.controls.PrimaryOutlinedTextInput
import com.blockchain.componentlib.controls.TextInputState
import com.blockchain.componentlib.loader.LoadingIndicator
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.tablerow.DefaultTableRow
import com.blockchain.componentlib.theme.AppColors
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.data.DataResource
import com.blockchain.fiataction.FiatAction
import com.blockchain.fiataction.presentation.common.label
import com.blockchain.fiataction.presentation.enteramount.FiatActionAmountError
import com.blockchain.fiataction.presentation.enteramount.FiatActionEnterAmountIntent
import com.blockchain.fiataction.presentation.enteramount.FiatActionEnterAmountNavigation
import com.blockchain.fiataction.presentation.enteramount.FiatActionEnterAmountViewModel
import com.blockchain.fiataction.presentation.navigation.toFiatActionStatus
import com.blockchain.fiataction.presentation.navigation.toFiatDepositCheckout
import com.blockchain.koin.payloadScope
import com.blockchain.stringResources.R
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

/** The amount of a fiat deposit or withdrawal and the linked method; Continue makes it. */
@Composable
fun FiatActionEnterAmount(
    action: FiatAction,
    currencyTicker: String?,
    linkedBankId: String?,
    onBackPressed: () -> Unit,
    viewModel: FiatActionEnterAmountViewModel = koinViewModel(
        scope = payloadScope,
        key = "$action/$currencyTicker/$linkedBankId",
        parameters = { parametersOf(action, currencyTicker, linkedBankId) }
    ),
) {
    val navController = localNavControllerProvider.current
    bindViewModel(viewModel, ModelConfigArgs.NoArgs) { event ->
        when (event) {
            FiatActionEnterAmountNavigation.DepositCheckout -> navController.toFiatDepositCheckout()
            FiatActionEnterAmountNavigation.Status -> navController.toFiatActionStatus()
        }
    }
    val state by viewModel.viewState.collectAsStateWithLifecycle()

    Column(modifier = Modifier.fillMaxSize().background(AppColors.background).verticalScroll(rememberScrollState())) {
        NavigationBar(
            title = stringResource(
                when (action) {
                    FiatAction.Deposit -> R.string.fiat_deposit_title
                    FiatAction.Withdraw -> R.string.fiat_withdraw_title
                }
            ),
            onBackButtonClick = onBackPressed
        )
        PrimaryOutlinedTextInput(
            value = state.amount,
            onValueChange = { viewModel.onIntent(FiatActionEnterAmountIntent.AmountChanged(it)) },
            modifier = Modifier.fillMaxWidth().padding(AppTheme.dimensions.smallSpacing),
            label = stringResource(R.string.fiat_action_amount, state.currencyTicker.orEmpty()),
            state = when (state.error) {
                null -> TextInputState.Default()
                FiatActionAmountError.NotANumber -> TextInputState.Error(stringResource(R.string.fiat_action_amount_not_a_number))
                FiatActionAmountError.NotPositive -> TextInputState.Error(stringResource(R.string.fiat_action_amount_not_positive))
                FiatActionAmountError.NoPaymentMethod -> TextInputState.Error(stringResource(R.string.fiat_action_select_method))
            },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
            singleLine = true
        )
        SimpleText(
            text = stringResource(
                when (action) {
                    FiatAction.Deposit -> R.string.fiat_deposit_from
                    FiatAction.Withdraw -> R.string.fiat_withdraw_to
                }
            ),
            style = ComposeTypographies.Paragraph2,
            color = ComposeColors.Body,
            gravity = ComposeGravities.Start,
            modifier = Modifier.padding(horizontal = AppTheme.dimensions.smallSpacing)
        )
        when (val methods = state.paymentMethods) {
            DataResource.Loading -> LoadingIndicator(color = AppColors.primary)
            is DataResource.Error -> Message(stringResource(R.string.fiat_action_methods_error))
            is DataResource.Data -> if (methods.data.isEmpty()) {
                Message(stringResource(R.string.fiat_action_no_methods))
            } else {
                methods.data.forEach { method ->
                    DefaultTableRow(
                        primaryText = method.label(),
                        secondaryText = if (method.id == state.selectedPaymentMethodId) {
                            stringResource(R.string.fiat_action_method_selected)
                        } else {
                            method.currency.networkTicker
                        },
                        onClick = { viewModel.onIntent(FiatActionEnterAmountIntent.PaymentMethodSelected(method.id)) }
                    )
                }
            }
        }
        PrimaryButton(
            text = stringResource(R.string.common_continue),
            onClick = { viewModel.onIntent(FiatActionEnterAmountIntent.Continue) },
            modifier = Modifier.fillMaxWidth().padding(AppTheme.dimensions.smallSpacing)
        )
    }
}

@Composable
private fun Message(text: String) {
    SimpleText(
        text = text,
        style = ComposeTypographies.Body1,
        color = ComposeColors.Body,
        gravity = ComposeGravities.Center,
        modifier = Modifier.fillMaxWidth().padding(AppTheme.dimensions.standardSpacing)
    )
}
