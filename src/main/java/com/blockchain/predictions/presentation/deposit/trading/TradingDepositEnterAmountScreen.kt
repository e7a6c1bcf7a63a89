/*
 * Shows a deposit screen where the user types an amount to move into a trading account, picks the
 * source account, and confirms or is sent to a receive flow. The outer composable gets a view
 * model, fires LoadData once, and sends every user action to it as an intent. It takes back a view
 * state to draw and a stream of one-shot navigation events to act on. A chosen account comes back
 * from the account selection screen through the back stack entry's saved state under the key
 * "ACCOUNT_SELECTED". The screen turns that into an AccountUpdated intent once it has found a
 * deposit network. The private composables only draw the Data state and pass taps upward.
 */
package com.blockchain.predictions.presentation.deposit.trading

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.navigation.NavController
import com.blockchain.chrome.localNavControllerProvider
import com.blockchain.coincore.Coincore
import com.blockchain.coincore.SingleAccount
import com.blockchain.componentlib.basic.ExtraInfoText
import com.blockchain.componentlib.basic.InfoSheetData
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.button.SecondaryButton
import com.blockchain.componentlib.control.SimpleCurrencyInput
import com.blockchain.componentlib.control.TwoCurrenciesInput
import com.blockchain.componentlib.keyboard.KeyboardButton
import com.blockchain.componentlib.keyboard.NumericKeyboard
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.SmallSpacer
import com.blockchain.componentlib.theme.StandardSpacer
import com.blockchain.componentlib.theme.TinySpacer
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.domaincomponents.accountselection.composable.SelectedAccount
import com.blockchain.koin.payloadScope
import com.blockchain.markets.presentation.deposit.AccountSelector
import com.blockchain.outcome.getOrNull
import com.blockchain.predictions.domain.deposit.FeeType
import com.blockchain.predictions.domain.deposit.PredictionsDepositService
import com.blockchain.predictions.domain.deposit.TradingDepositTxError
import com.blockchain.stringResources.R
import com.blockchain.toasts.domain.Severity
import com.blockchain.toasts.domain.Toast
import com.blockchain.toasts.domain.ToastService
import info.blockchain.balance.AssetCatalogue
import info.blockchain.balance.CoinNetwork
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * Links the view model to navigation and the host's callbacks. It draws a spinner until the state
 * is Data, then hands the state to the content composable. The account and network passed in are
 * only the starting values; later account changes reach the model as AccountUpdated intents.
 */
@Composable
fun TradingDepositEnterAmountScreen(
    account: SingleAccount,
    network: CoinNetwork,
    onAccountClick: () -> Unit,
    exitFlow: () -> Unit,
    receive: (SingleAccount) -> Unit,
    receiveOnSpecificNetwork: suspend (SingleAccount, CoinNetwork) -> Unit
) {
    // Both arguments are given to the payload-scoped view model as Koin parameters.
    val model: TradingDepositEnterAmountViewModel = koinViewModel(
        scope = payloadScope,
        parameters = { parametersOf(account, network) }
    )
    val toastService: ToastService = koinInject()

    // Resolved here because stringResource is composable and cannot be called from the coroutine
    // that shows the toast.
    val transactionFailed = stringResource(R.string.transaction_failed)

    val navController: NavController = localNavControllerProvider.current

    // Captured once per NavController, so the entry is the one current at first composition, which
    // is this screen's own destination.
    val navBackStackEntry = remember(navController) { navController.currentBackStackEntry }
    val coincore: Coincore = koinInject(scope = payloadScope)
    val assetCatalogue: AssetCatalogue = koinInject()
    val depositService: PredictionsDepositService = koinInject(scope = payloadScope)
    val coroutineScope = rememberCoroutineScope()

    // Picks up the account chosen on the account selection screen and resolves its deposit network
    if (navBackStackEntry != null) {
        // Holds the JSON of a SelectedAccount written by the selection screen, or null when
        // nothing new has been chosen.
        val stateUpdate by navBackStackEntry.savedStateHandle
            .getStateFlow<String?>("ACCOUNT_SELECTED", null)
            .collectAsStateLifecycleAware()

        // Restarts whenever the saved value changes. Clearing it below changes the key to null,
        // and that run does nothing.
        LaunchedEffect(stateUpdate) {
            // The lookup is launched in the remembered scope, not in the effect itself. Clearing
            // the key cancels this effect, and the lookup has to keep running after that.
            stateUpdate?.let { Json.decodeFromString<SelectedAccount>(it) }?.let { selectedAccountType ->
                coroutineScope.launch {
                    // An explicit network ticker picks the matching network. If the ticker is
                    // absent or no network matches, a lone network is used. For example, networks
                    // [A, B] with ticker C give no match, and singleOrNull also gives null.
                    // Networks [A] with no ticker give A.
                    assetCatalogue.assetInfoFromNetworkTicker(selectedAccountType.ticker)?.let { assetInfo ->
                        coincore.account(selectedAccountType.id, assetInfo).getOrNull()?.let { singleAccountData ->
                            val selectedNetwork =
                                depositService.availableTradingDepositNetworks(singleAccountData).let { networks ->
                                    selectedAccountType.networkTicker?.let { ticker ->
                                        networks.find { it.networkTicker == ticker }
                                    } ?: networks.singleOrNull()
                                }

                            // When no single network can be chosen, the model is not told and the
                            // previous account stays selected.
                            if (selectedNetwork != null) {
                                model.onIntent(
                                    TradingDepositEnterAmountIntent.AccountUpdated(
                                        singleAccountData,
                                        selectedNetwork
                                    )
                                )
                            }
                        }
                    }
                }

                // Runs straight after launch returns, before the lookup finishes. The same
                // selection is then not decoded again when the screen recomposes or returns.
                navBackStackEntry.savedStateHandle["ACCOUNT_SELECTED"] = null
            }
        }
    }

    // Keyed on Unit, so the initial load is requested once while this composable stays in
    // composition.
    LaunchedEffect(Unit) {
        model.onIntent(TradingDepositEnterAmountIntent.LoadData)
    }

    val lifecycleOwner = LocalLifecycleOwner.current
    // Remembered so the lifecycle-bound flow is not rebuilt on each recomposition.
    // flowWithLifecycle passes events only while the lifecycle is at least STARTED.
    val navEventsFlowLifecycleAware = remember(model.navigationEventFlow, lifecycleOwner) {
        model.navigationEventFlow.flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED)
    }

    // collectLatest cancels work for an earlier event when a newer one arrives. That includes a
    // receiveOnSpecificNetwork call that has not finished.
    LaunchedEffect(model) {
        navEventsFlowLifecycleAware.collectLatest { event ->
            when (event) {
                TradingDepositEnterAmountNavEvent.TransactionCompleted -> {
                    exitFlow()
                }

                is TradingDepositEnterAmountNavEvent.TransactionFailed -> {
                    toastService.show(
                        Toast(
                            title = transactionFailed,
                            severity = Severity.ERROR
                        )
                    )
                    // A failure always shows the toast, but the flow is closed only when the event
                    // asks for it. Otherwise the user can correct the amount and retry.
                    if (event.exit) {
                        exitFlow()
                    }
                }

                is TradingDepositEnterAmountNavEvent.ReceiveOnAccount -> {
                    val receiveNetwork = event.network
                    // Without a network, the generic receive callback is used. With one, the
                    // suspending callback opens receive for that network.
                    if (receiveNetwork == null) {
                        receive(event.account)
                    } else {
                        receiveOnSpecificNetwork(event.account, receiveNetwork)
                    }
                }
            }
        }
    }

    val state by model.viewState.collectAsStateLifecycleAware()

    // Bound to a local so the smart cast to Data holds inside the branch.
    when (val viewState = state) {
        TradingDepositEnterAmountViewState.Initialising -> {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                NavigationBar(
                    title = stringResource(R.string.common_deposit),
                    onBackButtonClick = exitFlow
                )
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(
                        color = AppTheme.colors.primary,
                    )
                }
            }
        }

        is TradingDepositEnterAmountViewState.Data -> {
            // Each callback becomes one intent. onReceive is reached only through the
            // not-enough-funds error button.
            TradingDepositEnterAmountContent(
                state = viewState,
                onBack = exitFlow,
                onAccountClick = onAccountClick,
                onKeyboardClick = { model.onIntent(TradingDepositEnterAmountIntent.KeyboardClick(it)) },
                onFlip = { model.onIntent(TradingDepositEnterAmountIntent.FlipInputs) },
                onReceive = {
                    model.onIntent(TradingDepositEnterAmountIntent.Receive)
                },
                onConfirm = { model.onIntent(TradingDepositEnterAmountIntent.ConfirmDeposit) }
            )
        }
    }
}

/**
 * Lays out the amount input between two equal weighted spacers, with the optional fee row under
 * it. Below these come the optional account selector, then either the first transaction error or
 * the confirm button, and finally the numeric keyboard.
 */
@Composable
private fun TradingDepositEnterAmountContent(
    state: TradingDepositEnterAmountViewState.Data,
    onBack: () -> Unit,
    onAccountClick: () -> Unit,
    onKeyboardClick: (KeyboardButton) -> Unit,
    onFlip: () -> Unit,
    onReceive: () -> Unit,
    onConfirm: () -> Unit
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        NavigationBar(
            title = stringResource(R.string.common_deposit),
            onBackButtonClick = onBack
        )

        Column(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = AppTheme.dimensions.smallSpacing),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(modifier = Modifier.weight(1f))
                // The dual input shows fiat and crypto together and can flip which one is being
                // typed. The single input shows only the crypto amount and has no flip.
                when (val inputState = state.inputState) {
                    is TradingDepositInputState.DualCurrency ->
                        TwoCurrenciesInput(
                            selectedCurrency = inputState.selectedCurrency,
                            fiatAmount = inputState.fiatAmount,
                            cryptoAmount = inputState.cryptoAmount,
                            onFlip = onFlip,
                        )

                    is TradingDepositInputState.SingleCurrency -> SimpleCurrencyInput(
                        input = inputState.cryptoAmount
                    )
                }

                // takeIf returns null when showFees is false, so the row and its spacer are
                // skipped. The sheet describes the withdrawal fee only when the fee map has a
                // Withdrawal entry. Otherwise listOfNotNull leaves nothing to join, and the
                // description has no text.
                state.totalFees
                    .takeIf { state.showFees }
                    ?.let { fees ->
                        TinySpacer()
                        Row(
                            modifier = Modifier.background(
                                color = AppTheme.colors.backgroundSecondary,
                                shape = AppTheme.shapes.small
                            ),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            ExtraInfoText(
                                modifier = Modifier.padding(
                                    horizontal = AppTheme.dimensions.tinySpacing,
                                    vertical = AppTheme.dimensions.composeSmallestSpacing
                                ),
                                text = stringResource(R.string.fees_with_value, fees.toStringWithSymbol()),
                                infoSheetData = InfoSheetData(
                                    title = stringResource(R.string.fees),
                                    description = listOfNotNull(
                                        state.fees[FeeType.Withdrawal]?.let {
                                            stringResource(
                                                R.string.perps_withdrawals_fees_expl,
                                                it.toStringWithSymbol()
                                            )
                                        }
                                    ).joinToString("\n")
                                ),
                                style = AppTheme.typography.caption2
                            )
                        }
                    }
                Spacer(modifier = Modifier.weight(1f))

                // The selector and its spacer appear only when exchange currencies are present.
                // They use the selected currency that both input states expose.
                state.exchangeCurrencies?.let {
                    AccountSelector(
                        exchangeCurrencies = it,
                        cryptoCurrency = state.inputState.selectedCurrency,
                        brokerageLabel = stringResource(R.string.brokerage_wallet_name_trading_account),
                        onAccountSelected = onAccountClick
                    )

                    StandardSpacer()
                }

                // Any error takes the place of the confirm button. Only NotEnoughFunds reacts to a
                // tap, by asking for the receive flow; tapping other errors does nothing.
                if (state.txErrors.isNotEmpty()) {
                    TradingDepositErrors(
                        modifier = Modifier.fillMaxWidth(),
                        list = state.txErrors,
                        onError = { error ->
                            if (error == TradingDepositTxError.NotEnoughFunds) onReceive()
                        }
                    )
                } else {
                    // buttonState comes from the model, which decides whether confirming is
                    // currently possible.
                    PrimaryButton(
                        modifier = Modifier.fillMaxWidth(),
                        text = stringResource(R.string.common_deposit),
                        state = state.buttonState,
                        onClick = onConfirm
                    )
                }

                SmallSpacer()

                // Every key press goes to the model as a KeyboardClick intent; the amount strings
                // are rebuilt there, not here.
                NumericKeyboard(
                    onClick = onKeyboardClick
                )
            }
        }
    }
}

/**
 * Draws at most one error as a tappable secondary button and reports which error was tapped.
 */
@Composable
private fun TradingDepositErrors(
    modifier: Modifier,
    list: List<TradingDepositTxError>,
    onError: (TradingDepositTxError) -> Unit
) {
    // Only the first error in the list is shown; an empty list draws nothing. BelowMin and
    // AboveMax put their limit into the message with its symbol.
    list.firstOrNull()?.let { error ->
        val message =
            when (error) {
                TradingDepositTxError.NotEnoughFunds -> stringResource(R.string.not_enough_funds_no_currency)
                is TradingDepositTxError.BelowMin -> stringResource(
                    R.string.minimum_value,
                    error.min.toStringWithSymbol()
                )

                is TradingDepositTxError.AboveMax -> stringResource(
                    R.string.maximum_buy,
                    error.max.toStringWithSymbol()
                )
            }
        SecondaryButton(
            modifier = modifier,
            text = message,
            onClick = { onError(error) }
        )
    }
}
