package com.blockchain.fiataction.presentation.deposit.checkout.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.blockchain.chrome.localNavControllerProvider
import com.blockchain.commonarch.presentation.mvi_v2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.compose.bindViewModel
import com.blockchain.componentlib.basic.ComposeColors
import com.blockchain.componentlib.basic.ComposeGravities
import com.blockchain.componentlib.basic.ComposeTypographies
import com.blockchain.componentlib.basic.SimpleText
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.loader.LoadingIndicator
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.tablerow.DefaultTableRow
import com.blockchain.componentlib.theme.AppColors
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.data.DataResource
import com.blockchain.domain.paymentmethods.model.PaymentMethodSettlement
import com.blockchain.fiataction.presentation.common.label
import com.blockchain.fiataction.presentation.deposit.checkout.FiatDepositCheckoutIntent
import com.blockchain.fiataction.presentation.deposit.checkout.FiatDepositCheckoutNavigation
import com.blockchain.fiataction.presentation.deposit.checkout.FiatDepositCheckoutViewModel
import com.blockchain.fiataction.presentation.deposit.checkout.FiatDepositSettlementError
import com.blockchain.fiataction.presentation.navigation.toFiatActionStatus
import com.blockchain.koin.payloadScope
import com.blockchain.stringResources.R
import java.time.Period
import org.koin.androidx.compose.koinViewModel

/**
 * The deposit before it is made: amount, bank, fee, what reaches the cash account and the terms;
 * Confirm checks the bank can settle it, then makes it. A bank that cannot is explained, with the
 * way out the error gives ([onClose] for all of them here: relinking a bank is not in the app).
 */
@Composable
fun FiatDepositCheckout(
    onBackPressed: () -> Unit,
    onClose: () -> Unit,
    viewModel: FiatDepositCheckoutViewModel = koinViewModel(scope = payloadScope),
) {
    val navController = localNavControllerProvider.current
    bindViewModel(viewModel, ModelConfigArgs.NoArgs) { event ->
        when (event) {
            FiatDepositCheckoutNavigation.Status -> navController.toFiatActionStatus()
            FiatDepositCheckoutNavigation.Close,
            is FiatDepositCheckoutNavigation.RelinkBank -> onClose()
        }
    }
    val state by viewModel.viewState.collectAsStateWithLifecycle()

    Column(
        modifier = Modifier.fillMaxSize().background(AppColors.background).verticalScroll(rememberScrollState())
    ) {
        NavigationBar(title = stringResource(R.string.fiat_deposit_checkout_title), onBackButtonClick = onBackPressed)
        when (val ui = state.uiState) {
            DataResource.Loading -> LoadingIndicator(color = AppColors.primary)
            is DataResource.Error -> Line(stringResource(R.string.fiat_deposit_checkout_error), ComposeColors.Error)
            is DataResource.Data -> {
                val checkout = ui.data
                DefaultTableRow(primaryText = stringResource(R.string.fiat_deposit_checkout_amount), secondaryText = checkout.amount.toStringWithSymbol())
                DefaultTableRow(primaryText = stringResource(R.string.fiat_deposit_from), secondaryText = checkout.paymentMethod.label())
                DefaultTableRow(primaryText = stringResource(R.string.fiat_deposit_checkout_fee), secondaryText = checkout.fee.toStringWithSymbol())
                DefaultTableRow(primaryText = stringResource(R.string.fiat_deposit_checkout_total), secondaryText = checkout.total.toStringWithSymbol())
                (checkout.depositTerms as? DataResource.Data)?.data?.let { terms ->
                    DefaultTableRow(
                        primaryText = stringResource(R.string.fiat_deposit_checkout_available_to_trade),
                        secondaryText = stringResource(R.string.fiat_deposit_checkout_days, terms.availableToTradeDays)
                    )
                    DefaultTableRow(
                        primaryText = stringResource(R.string.fiat_deposit_checkout_available_to_withdraw),
                        secondaryText = stringResource(R.string.fiat_deposit_checkout_days, terms.availableToWithdrawDays)
                    )
                }
                DefaultTableRow(
                    primaryText = stringResource(R.string.fiat_deposit_checkout_withdrawal_lock),
                    secondaryText = when (val lock = checkout.withdrawalLockDays) {
                        PaymentMethodSettlement.Instant -> stringResource(R.string.fiat_deposit_checkout_days, 0)
                        is PaymentMethodSettlement.Regular ->
                            stringResource(R.string.fiat_deposit_checkout_days, Period.parse(lock.period).days)
                    }
                )
                val error = state.settlementError
                if (error == null) {
                    PrimaryButton(
                        text = stringResource(R.string.fiat_deposit_checkout_confirm),
                        state = if (state.isSettlementLoading) ButtonState.Loading else ButtonState.Enabled,
                        onClick = { viewModel.onIntent(FiatDepositCheckoutIntent.Confirm) },
                        modifier = Modifier.fillMaxWidth().padding(AppTheme.dimensions.smallSpacing)
                    )
                } else {
                    Line(
                        stringResource(
                            when (error) {
                                is FiatDepositSettlementError.InsufficientBalance -> R.string.fiat_deposit_settlement_insufficient
                                is FiatDepositSettlementError.UnknownBalance -> R.string.fiat_deposit_settlement_unknown_balance
                                is FiatDepositSettlementError.RelinkBank -> R.string.fiat_deposit_settlement_relink
                                is FiatDepositSettlementError.Generic -> R.string.fiat_deposit_settlement_generic
                            }
                        ),
                        ComposeColors.Error
                    )
                    PrimaryButton(
                        text = stringResource(R.string.common_ok),
                        onClick = { viewModel.onIntent(FiatDepositCheckoutIntent.ErrorClick) },
                        modifier = Modifier.fillMaxWidth().padding(AppTheme.dimensions.smallSpacing)
                    )
                }
            }
        }
    }
}

@Composable
private fun Line(text: String, color: ComposeColors) {
    SimpleText(
        text = text,
        style = ComposeTypographies.Body1,
        color = color,
        gravity = ComposeGravities.Center,
        modifier = Modifier.fillMaxWidth().padding(AppTheme.dimensions.standardSpacing)
    )
}
