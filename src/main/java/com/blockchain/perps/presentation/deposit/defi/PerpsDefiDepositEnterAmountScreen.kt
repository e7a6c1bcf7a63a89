package com.blockchain.perps.presentation.deposit.defi

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.blockchain.chrome.LocalNavControllerProvider
import com.blockchain.coincore.Coincore
import com.blockchain.coincore.SingleAccount
import com.blockchain.commonarch.presentation.mviv2.compose.MviScreen
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.control.SimpleCurrencyInput
import com.blockchain.componentlib.control.TwoCurrenciesInput
import com.blockchain.componentlib.keyboard.NumericKeyboard
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.tablerow.DefaultTableRow
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.SmallSpacer
import com.blockchain.domaincomponents.accountselection.composable.SelectedAccount
import com.blockchain.domaincomponents.dex.DexUiError
import com.blockchain.koin.payloadScope
import com.blockchain.presentation.backstack.CollectJsonStateUpdates
import com.blockchain.stringResources.R
import com.blockchain.toasts.domain.Severity
import com.blockchain.toasts.domain.Toast
import com.blockchain.toasts.domain.ToastService
import info.blockchain.balance.AssetCatalogue
import kotlinx.coroutines.launch
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.Qualifier

/**
 * The amount of a DeFi deposit into perps (or, with predictions' [qualifier], into predictions) from [selectedAccount]: the amount in dollars or in the
 * asset (flip), what reaches the perps balance after fees, the source account (a tap picks
 * another) and Deposit, or the error that stops it.
 */
@Composable
fun PerpsDefiDepositEnterAmountScreen(
    onBackNavigation: () -> Unit,
    onComplete: () -> Unit,
    onSelectSource: () -> Unit,
    selectedAccount: SingleAccount,
    receiveAccount: (SingleAccount) -> Unit,
    qualifier: Qualifier? = null,
    afterFeesText: Int = R.string.deposit_defi_after_fees,
) {
    val model = koinViewModel<PerpsDefiDepositEnterAmountViewModel>(
        qualifier = qualifier,
        scope = payloadScope,
        parameters = { parametersOf(selectedAccount) },
    )
    val toastService = koinInject<ToastService>()
    val coincore = koinInject<Coincore>(scope = payloadScope)
    val assetCatalogue = koinInject<AssetCatalogue>()
    val scope = rememberCoroutineScope()
    val transactionFailed = stringResource(R.string.transaction_failed)
    val navController = LocalNavControllerProvider.current
    val entry = remember(navController) { navController.currentBackStackEntry }

    // The account picked on the source sheet comes back under "ACCOUNT_SELECTED".
    entry?.CollectJsonStateUpdates<SelectedAccount>(key = "ACCOUNT_SELECTED") {
        scope.launch { updateDepositAccount(assetCatalogue, it, coincore, model) }
    }

    val state = MviScreen(model) { event ->
        when (event) {
            EnterAmountNavEvent.TransactionCompleted -> onComplete()
            EnterAmountNavEvent.TransactionFailed -> scope.launch {
                toastService.show(Toast(title = transactionFailed, severity = Severity.ERROR))
            }
            is EnterAmountNavEvent.ReceiveOnAccount -> receiveAccount(event.account)
            else -> Unit
        }
    }

    Column(modifier = Modifier.fillMaxSize()) {
        NavigationBar(title = stringResource(R.string.common_deposit), onBackButtonClick = onBackNavigation)
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = AppTheme.dimensions.smallSpacing),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(modifier = Modifier.weight(1f))
            when (val input = state.inputState) {
                is CurrencyInputState.DualCurrency -> TwoCurrenciesInput(
                    selectedCurrency = input.selectedCurrency,
                    fiatAmount = input.fiatAmount,
                    cryptoAmount = input.cryptoAmount,
                    onFlip = { model.onIntent(EnterAmountIntent.FlipInputs) },
                )
                is CurrencyInputState.SingleCurrency -> SimpleCurrencyInput(input = input.cryptoAmount)
            }
            state.depositAmountAfterFees?.let {
                Text(
                    text = stringResource(afterFeesText, it.toStringWithSymbol()),
                    style = AppTheme.typography.caption2,
                    color = AppTheme.colors.body,
                )
            }
            Spacer(modifier = Modifier.weight(1f))
            state.exchangeCurrencies?.let { currencies ->
                DefaultTableRow(
                    primaryText = stringResource(R.string.from_defi_wallet),
                    secondaryText = (currencies.availableFiatBalance ?: currencies.availableCryptoBalance).toStringWithSymbol(),
                    onClick = onSelectSource,
                )
            }
            SmallSpacer()
            val error = state.alertError
            if (error != null) {
                Text(
                    text = when (error) {
                        is DexUiError.InsufficientFunds -> stringResource(R.string.not_enough_funds, error.currency.displayTicker)
                        is DexUiError.CommonUiError -> error.description
                    },
                    style = AppTheme.typography.body2,
                    color = AppTheme.colors.error,
                )
            } else {
                PrimaryButton(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(R.string.common_deposit),
                    state = when (state.depositActionButtonState) {
                        ActionButtonState.ENABLED -> ButtonState.Enabled
                        ActionButtonState.LOADING -> ButtonState.Loading
                        ActionButtonState.DISABLED, ActionButtonState.INVISIBLE -> ButtonState.Disabled
                    },
                    testTag = "DEFI_TO_PERPS_DEPOSIT",
                    onClick = { model.onIntent(EnterAmountIntent.ConfirmDeposit) },
                )
            }
            SmallSpacer()
            NumericKeyboard(onClick = { model.onIntent(EnterAmountIntent.KeyboardClick(it)) })
        }
    }
}
