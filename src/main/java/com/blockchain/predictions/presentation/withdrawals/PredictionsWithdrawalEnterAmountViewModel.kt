/*
 * Drives a screen where the user types or picks a fiat amount to withdraw and then submits the
 * withdrawal. Construction creates a withdrawal transaction scope and takes a
 * PredictionsWithdrawalTransactionProcessor from it. The processor's transaction and quote-loading
 * flows, and the live user's balance, are copied into model state. Keypad and percentage intents
 * update the shown input and pass the amount to the processor, and submit runs the transaction and
 * navigates on its outcome. reduce maps model state to view state, and onCleared stops the
 * collectors and closes the scope.
 */
package com.blockchain.predictions.presentation.withdrawals

import androidx.lifecycle.viewModelScope
import com.blockchain.coincore.Coincore
import com.blockchain.data.firstOutcome
import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.componentlib.keyboard.updateValue
import com.blockchain.markets.domain.marketsFiat
import com.blockchain.outcome.doFinally
import com.blockchain.outcome.doOnFailure
import com.blockchain.outcome.doOnSuccess
import com.blockchain.outcome.getOrNull
import com.blockchain.predictions.domain.liveservice.PredictionsLiveService
import com.blockchain.predictions.domain.withdrawals.PredictionsWithdrawalTransactionProcessor
import com.blockchain.predictions.domain.withdrawals.PredictionsWithdrawalsService
import com.blockchain.predictions.domain.withdrawals.closePredictionsWithdrawalTransactionScope
import com.blockchain.predictions.domain.withdrawals.createPredictionsWithdrawalTransactionScope
import com.blockchain.predictions.domain.withdrawals.getPredictionsWithdrawalTransactionScope
import com.blockchain.presentation.extensions.toUserInput
import com.blockchain.presentation.input.InputFormatChecker
import com.blockchain.presentation.input.toCurrencyValueInput
import com.blockchain.unifiedcryptowallet.domain.balances.CoinNetworksService
import com.blockchain.utils.removeLeadingZeros
import com.blockchain.utils.toBigDecimalFromLocalisedInput
import info.blockchain.balance.AssetCatalogue
import info.blockchain.balance.Money
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest

class PredictionsWithdrawalEnterAmountViewModel(
    private val config: PredictionsWithdrawalConfig,
    private val inputFormatChecker: InputFormatChecker,
    private val coinNetworksService: CoinNetworksService,
    private val assetCatalogue: AssetCatalogue,
    private val liveService: PredictionsLiveService,
    private val withdrawService: PredictionsWithdrawalsService,
    private val coincore: Coincore
) : MviViewModel<
    PredictionsWithdrawalEnterAmountIntent,
    PredictionsWithdrawalEnterAmountViewState,
    PredictionsWithdrawalEnterAmountModelState,
    PredictionsWithdrawalEnterAmountNavigationEvent,
    ModelConfigArgs.NoArgs
    >(
    initialState = PredictionsWithdrawalEnterAmountModelState(
        userInput = "",
        amount = Money.zero(assetCatalogue.marketsFiat()),
        transaction = null,
        availableBalance = Money.zero(assetCatalogue.marketsFiat())
    )
) {
    // Kept so that subscribeForTxUpdates can cancel an earlier collector before launching a new
    // one, and so that onCleared can stop both collectors.
    private var quoteJob: Job? = null
    private var txJob: Job? = null

    // Lazy, so the scope lookup runs on first use, after init has created the scope; the same
    // processor instance then serves the whole view model.
    private val txProcessor by lazy {
        getPredictionsWithdrawalTransactionScope().get<PredictionsWithdrawalTransactionProcessor>()
    }

    init {
        // The scope must be created here, before subscribeForTxUpdates reads the lazy txProcessor
        // for the first time.
        createPredictionsWithdrawalTransactionScope()
        subscribeForTxUpdates()
        // Runs in its own coroutine so that the collectors started just above are already
        // listening when the processor is initialised.
        viewModelScope.launch {
            initTransaction()
        }

        viewModelScope.launch {
            // availableBalance follows every emission of the live user, independent of the
            // transaction.
            liveService.liveUser.collect { user ->
                updateState {
                    it.copy(
                        availableBalance = user.balance
                    )
                }
            }
        }
    }

    private val fiatCurrency
        get() = assetCatalogue.marketsFiat()

    // Each lookup that finds nothing makes the method return quietly, so the processor stays
    // uninitialised and canChangeDestination keeps its default value.
    private suspend fun initTransaction() {
        val network = coinNetworksService.allCoinNetworks().firstOutcome().getOrNull()?.firstOrNull {
            it.networkTicker == config.coinNetworkTicker
        } ?: return
        val asset = assetCatalogue.fromNetworkTicker(config.currencyTicker) ?: return
        val account = coincore.account(config.destinationAccountId, asset).getOrNull() ?: return
        txProcessor.init(account, network)
        updateState {
            it.copy(
                userInput = "",
                amount = Money.zero(fiatCurrency)
            )
        }
        // For example, two accounts give true, one account with one network gives false, and one
        // account with three networks gives true.
        withdrawService.accounts(config.withdrawalWallet).let {
            // The destination is fixed only for a single account with a single network
            val canChangeDestination = if (it.size != 1) {
                true
            } else {
                withdrawService.availableCoinNetworksForAccount(
                    it.first()
                ).size != 1
            }

            updateState { state ->
                state.copy(canChangeDestination = canChangeDestination)
            }
        }
    }

    // Both collectors are cancelled before the scope they read from is closed.
    override fun onCleared() {
        txJob?.cancel()
        quoteJob?.cancel()
        closePredictionsWithdrawalTransactionScope()
    }

    override fun reduce(state: PredictionsWithdrawalEnterAmountModelState): PredictionsWithdrawalEnterAmountViewState {

        // Turns the raw typed string into the currency-aware input model that the view displays.
        val userInput = fiatCurrency.toCurrencyValueInput(state.userInput)

        val buttonState = if (state.transactionInProgress || state.isFetchingQuote) {
            ButtonState.Loading
        } else {
            ButtonState.Enabled
        }

        val transaction =
            state.transaction
        val txError = transaction?.txErrors ?: emptyList()

        // toSet keeps the sorted order, so the percentage chips appear in ascending order.
        val prefilledAmounts = state.prefilledAmounts.keys.sortedBy { it.percentage }.toSet()
        val money = transaction?.receiveAmount
        val account = transaction?.account
        // A destination is shown only when both the transaction and its account exist. The network
        // logo is added only for networks that support non-native assets, and listOfNotNull drops
        // any logo that is missing.
        val uiDestination = if (transaction != null && account != null) {
            val network = transaction.network.takeIf { it.supportsNonNativeAssets }
            UiDestination(
                logos = listOfNotNull(
                    account.currency.logo,
                    network?.logoUrl
                ),
                title = account.currency.name,
                subtitle = account.label
            )
        } else {
            null
        }
        return PredictionsWithdrawalEnterAmountViewState(
            inputAmount = userInput,
            sourceCurrency = fiatCurrency,
            receiveAmountAfterFees = money,
            prefilledAmounts = prefilledAmounts,
            balance = state.availableBalance,
            canChangeDestination = state.canChangeDestination,
            submitButtonState = buttonState,
            amount = state.amount,
            txErrors = txError,
            uiDestination = uiDestination
        )
    }

    override suspend fun handleIntent(
        modelState: PredictionsWithdrawalEnterAmountModelState,
        intent: PredictionsWithdrawalEnterAmountIntent
    ) {
        when (intent) {
            is PredictionsWithdrawalEnterAmountIntent.KeyboardClick -> {
                // The keypad press is applied to the current text. A leading decimal separator
                // gets a zero in front, so ".5" becomes "0.5" in a locale that uses ".", and then
                // leading zeros are removed.
                val input = updateValue(
                    button = intent.button,
                    input = modelState.userInput
                ).let {
                    val decimalSeparator = DecimalFormatSymbols(Locale.getDefault())
                        .decimalSeparator.toString()
                    if (it.startsWith(decimalSeparator)) "0$it" else it
                }.removeLeadingZeros()

                // Input with more fraction digits than the currency's precisionDp is dropped
                // without any change. For example, with two decimals "1.234" leaves the state and
                // the processor untouched.
                if (inputFormatChecker.isValidFractionDigits(
                        input,
                        fiatCurrency.precisionDp
                    )
                ) {
                    // Empty input, such as after deleting every digit, maps to zero instead of
                    // being parsed.
                    val newAmount = if (input.isEmpty()) {
                        Money.zero(fiatCurrency)
                    } else {
                        (Money.fromMajor(fiatCurrency, input.toBigDecimalFromLocalisedInput()))
                    }
                    updateState {
                        it.copy(
                            userInput = input.removeLeadingZeros(),
                            amount = newAmount
                        )
                    }
                    // Every accepted amount goes to the processor. Its recalculated transaction
                    // and quote state then come back into model state through the collectors.
                    txProcessor.updateAmount(newAmount)
                }
            }

            is PredictionsWithdrawalEnterAmountIntent.PrefilledPercentageSelected -> {
                // A percentage missing from the map means the intent is ignored.
                val money = modelState.prefilledAmounts[intent.percentage] ?: return
                updateState {
                    it.copy(
                        userInput = money.toUserInput(),
                        amount = money
                    )
                }
                txProcessor.updateAmount(money)
            }

            PredictionsWithdrawalEnterAmountIntent.SubmitTransaction -> {
                // The submit button shows Loading while this flag is true, and doFinally clears it
                // whether the transaction succeeds or fails.
                updateState { it.copy(transactionInProgress = true) }
                val res = txProcessor.executeTransaction()
                res.doFinally {
                    updateState { it.copy(transactionInProgress = false) }
                }.doOnSuccess {
                    navigate(PredictionsWithdrawalEnterAmountNavigationEvent.Dismiss)
                }.doOnFailure {
                    navigate(PredictionsWithdrawalEnterAmountNavigationEvent.TransactionFailure)
                }
            }
        }
    }

    private fun subscribeForTxUpdates() {
        txJob?.cancel()
        txJob = viewModelScope.launch {
            // collectLatest abandons an unfinished state update when a newer transaction is
            // emitted.
            txProcessor.transaction.collectLatest { tx ->
                updateState { it.copy(transaction = tx) }
            }
        }
        quoteJob?.cancel()
        quoteJob = viewModelScope.launch {
            txProcessor.isFetchingQuote.collectLatest { isFetchingQuote ->
                updateState { it.copy(isFetchingQuote = isFetchingQuote) }
            }
        }
    }

    // Nothing happens here, because all setup runs in init.
    override fun viewCreated(args: ModelConfigArgs.NoArgs) {
    }
}
