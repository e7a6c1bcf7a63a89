/*
 * Renders the amount-entry screen for depositing from a trading account into perps, driven by an
 * MVI view model built for the given account. The screen sends LoadData once, shows a spinner
 * while the state is Initialising, then draws the amount input, fees, account selector, errors or
 * confirm button, and numeric keyboard. User actions go back to the model as intents, and the
 * model's navigation events become callbacks or an error toast. A new account chosen elsewhere
 * comes back as JSON state under "ACCOUNT_SELECTED" on a back stack entry. It is resolved to a
 * SingleAccount through the asset catalogue and Coincore, then passed to the model as
 * AccountUpdated.
 */
package com.blockchain.perps.presentation.deposit.trading

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.blockchain.chrome.LocalNavControllerProvider
import com.blockchain.coincore.Coincore
import com.blockchain.coincore.SingleAccount
import com.blockchain.commonarch.presentation.mviv2.compose.MviScreen
import com.blockchain.componentlib.basic.ExtraInfoText
import com.blockchain.componentlib.basic.InfoSheetData
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.control.SimpleCurrencyInput
import com.blockchain.componentlib.control.TwoCurrenciesInput
import com.blockchain.componentlib.keyboard.KeyboardButton
import com.blockchain.componentlib.keyboard.NumericKeyboard
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.SmallSpacer
import com.blockchain.componentlib.theme.StandardSpacer
import com.blockchain.componentlib.theme.TinySpacer
import com.blockchain.domaincomponents.accountselection.composable.SelectedAccount
import com.blockchain.koin.payloadScope
import com.blockchain.markets.presentation.deposit.AccountSelector
import com.blockchain.outcome.getOrNull
import com.blockchain.perps.domain.deposit.FeeType
import com.blockchain.perps.domain.positions.PerpsTransactionType
import com.blockchain.perps.domain.positions.TxError
import com.blockchain.perps.presentation.positions.Errors
import com.blockchain.presentation.backstack.CollectJsonStateUpdates
import com.blockchain.stringResources.R
import com.blockchain.toasts.domain.Severity
import com.blockchain.toasts.domain.Toast
import com.blockchain.toasts.domain.ToastService
import info.blockchain.balance.AssetCatalogue
import info.blockchain.balance.CoinNetwork
import kotlinx.coroutines.launch
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

@Composable
fun PerpsTradingDepositEnterAmountScreen(
    account: SingleAccount,
    onSelectAccount: () -> Unit,
    onBack: () -> Unit,
    onReceive: (SingleAccount) -> Unit,
    onReceiveOnNetwork: suspend (SingleAccount, CoinNetwork?) -> Unit,
) {
    // The view model comes from the payload scope with the account as its constructor parameter,
    // so the model starts from the account this screen was opened with.
    val model = koinViewModel<PerpsTradingDepositEnterAmountViewModel>(
        scope = payloadScope,
        parameters = { parametersOf(account) },
    )
    val toastService = koinInject<ToastService>()
    // The string is resolved here, during composition, because stringResource is composable and
    // cannot be called inside the coroutine that later shows the toast.
    val transactionFailed = stringResource(id = R.string.transaction_failed)
    val navController = LocalNavControllerProvider.current
    // Keyed on navController, so the entry is read once and kept across recompositions instead of
    // being re-read each time the back stack changes.
    val previousBackStackEntry = remember(navController) { navController.currentBackStackEntry }
    val coincore = koinInject<Coincore>(scope = payloadScope)
    val assetCatalogue = koinInject<AssetCatalogue>()
    val coroutineScope = rememberCoroutineScope()

    // If there is no entry, nothing is collected. Otherwise every account-selection update starts
    // its own coroutine to resolve the account.
    previousBackStackEntry?.CollectJsonStateUpdates<SelectedAccount>(key = "ACCOUNT_SELECTED") {
        coroutineScope.launch {
            // Returns null when the ticker matches no known asset or when the Coincore lookup
            // yields no value through getOrNull. In either case no intent is sent and that
            // selection has no effect.
            val newAccount =
                assetCatalogue.assetInfoFromNetworkTicker(it.ticker)?.let { assetInfo ->
                    coincore.account(it.id, assetInfo).getOrNull()
                }
            newAccount?.let { model.onIntent(TradingDepositEnterAmountIntent.AccountUpdated(it)) }
        }
    }

    // Keyed on Unit, so LoadData is sent once when the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        model.onIntent(TradingDepositEnterAmountIntent.LoadData)
    }

    // MviScreen returns the current view state to render and passes each navigation event from the
    // model to this lambda.
    val viewState = MviScreen(model) { navigationEvent ->
        when (navigationEvent) {
            is TradingDepositEnterAmountNavEvent.ReceiveOnAccount -> with(navigationEvent) {
                // launch returns a Job, which is never null, so the elvis branch runs only when
                // network is null. A known network takes the suspend callback in a coroutine;
                // otherwise plain onReceive is called synchronously.
                network?.let { coroutineScope.launch { onReceiveOnNetwork(navigationEvent.account, network) } }
                    ?: onReceive(navigationEvent.account)
            }
            TradingDepositEnterAmountNavEvent.TransactionCompleted -> onBack()
            is TradingDepositEnterAmountNavEvent.TransactionFailed -> with(navigationEvent) {
                // The toast is shown from a coroutine, while onBack below runs straight away when
                // exit is true. Leaving the screen does not wait for the toast call.
                coroutineScope.launch {
                    toastService.show(
                        Toast(
                            title = transactionFailed,
                            severity = Severity.ERROR,
                        )
                    )
                }
                if (exit) onBack()
            }
        }
    }

    when (viewState) {
        // The navigation bar is drawn even while loading, so the user can back out before the data
        // arrives.
        TradingDepositEnterAmountViewState.Initialising -> Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            NavigationBar(
                title = stringResource(id = R.string.common_deposit),
                onBackButtonClick = onBack,
            )

            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center,
            ) {
                CircularProgressIndicator(color = AppTheme.colors.primary)
            }
        }
        is TradingDepositEnterAmountViewState.Data -> TradingDepositEnterAmountContent(
            data = viewState,
            onBack = onBack,
            onSelectAccount = onSelectAccount,
            onKeyboardClick = { model.onIntent(TradingDepositEnterAmountIntent.KeyboardClick(it)) },
            onFlip = { model.onIntent(TradingDepositEnterAmountIntent.FlipInputs) },
            onReceive = { model.onIntent(TradingDepositEnterAmountIntent.Receive) },
            onConfirm = { model.onIntent(TradingDepositEnterAmountIntent.ConfirmDeposit) },
        )
    }
}

/**
 * Lays out the loaded state. The outer column holds the navigation bar, and a weighted inner
 * column fills the rest of the height with the input area above the keyboard.
 */
@Composable
private fun TradingDepositEnterAmountContent(
    data: TradingDepositEnterAmountViewState.Data,
    onBack: () -> Unit,
    onSelectAccount: () -> Unit,
    onKeyboardClick: (KeyboardButton) -> Unit,
    onFlip: () -> Unit,
    onReceive: () -> Unit,
    onConfirm: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        NavigationBar(
            title = stringResource(R.string.common_deposit),
            onBackButtonClick = onBack,
        )
        // weight(1f) gives this column all the height left below the navigation bar, with
        // horizontal padding for the content.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = AppTheme.dimensions.smallSpacing),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // This spacer and the matching one further down have equal weight, so they split
                // the free height evenly and centre the amount input and fee chip vertically.
                Spacer(modifier = Modifier.weight(1f))
                // DualCurrency shows fiat and crypto amounts with a flip control that sends
                // FlipInputs. SingleCurrency shows only the crypto amount, and flip is not
                // reachable.
                when (val inputState = data.inputState) {
                    is TradingDepositInputState.DualCurrency -> inputState.run {
                        TwoCurrenciesInput(
                            selectedCurrency = inputState.selectedCurrency,
                            fiatAmount = inputState.fiatAmount,
                            cryptoAmount = inputState.cryptoAmount,
                            onFlip = onFlip,
                        )
                    }
                    is TradingDepositInputState.SingleCurrency -> inputState.run {
                        SimpleCurrencyInput(
                            input = cryptoAmount,
                        )
                    }
                }
                // The fee chip appears only when totalFees is non-null and showFees is true. If
                // either condition fails, the chip and its spacer are skipped.
                data.totalFees?.takeIf { data.showFees }?.let { totalFees ->
                    TinySpacer()
                    Row(
                        modifier = Modifier
                            .background(AppTheme.colors.backgroundSecondary, AppTheme.shapes.small),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The info sheet body is built from the deposit and withdrawal entries in
                        // data.fees. A missing fee type is dropped by listOfNotNull, so with only
                        // a Deposit fee the sheet has one line, and with neither it is empty.
                        ExtraInfoText(
                            text = stringResource(R.string.fees_with_value, totalFees.toStringWithSymbol()),
                            modifier = Modifier.padding(
                                horizontal = AppTheme.dimensions.tinySpacing,
                                vertical = AppTheme.dimensions.composeSmallestSpacing,
                            ),
                            style = AppTheme.typography.caption2,
                            infoSheetData = InfoSheetData(
                                stringResource(R.string.fees),
                                listOfNotNull(
                                    data.fees[FeeType.Deposit]?.let {
                                        stringResource(R.string.perps_deposit_fees_expl, it.toStringWithSymbol())
                                    },
                                    data.fees[FeeType.Withdrawal]?.let {
                                        stringResource(R.string.perps_withdrawals_fees_expl, it.toStringWithSymbol())
                                    },
                                ).joinToString("\n"),
                            ),
                        )
                    }
                }

                // Pushes the selector, errors and keyboard to the bottom of the weighted area.
                Spacer(modifier = Modifier.weight(1f))
                // The account selector is shown only when exchangeCurrencies is non-null. Choosing
                // an account calls onSelectAccount, and the result comes back through the
                // ACCOUNT_SELECTED back stack state.
                data.exchangeCurrencies?.let { currencies ->
                    AccountSelector(
                        exchangeCurrencies = currencies,
                        cryptoCurrency = data.inputState.selectedCurrency,
                        onAccountSelected = onSelectAccount,
                        brokerageLabel = stringResource(R.string.brokerage_wallet_name_trading_account),
                    )
                    StandardSpacer()
                }
                // Any transaction error replaces the confirm button, so Deposit cannot be pressed
                // while the list is non-empty.
                if (data.txErrors.isNotEmpty()) {
                    Errors(
                        modifier = Modifier.fillMaxWidth(),
                        errors = data.txErrors,
                        type = PerpsTransactionType.Deposit,
                    ) { blockingTxError ->
                        when (blockingTxError) {
                            // NotEnoughFunds is the only error with an action: it sends the
                            // Receive intent. Every other listed error is a no-op when tapped.
                            TxError.NotEnoughFunds -> onReceive()
                            is TxError.BelowMin,
                            is TxError.AboveMax,
                            is TxError.QuoteError,
                            TxError.NoBalanceAvailable,
                            TxError.NoLeverageSet,
                            -> {}
                        }
                    }
                } else {
                    // Enabled or loading state comes from the model through buttonState. The test
                    // tag lets UI tests find the button.
                    PrimaryButton(
                        modifier = Modifier
                            .fillMaxWidth(),
                        text = stringResource(id = R.string.common_deposit),
                        state = data.buttonState,
                        testTag = "TRADING_TO_PERPS_DEPOSIT",
                        onClick = onConfirm,
                    )
                }
                SmallSpacer()
                // Each key press is sent to the model as a KeyboardClick intent, and the updated
                // amount returns through inputState.
                NumericKeyboard(onClick = onKeyboardClick)
            }
        }
    }
}
