/*
 * Drives the amount-entry screen of a perps withdrawal. Keypad presses or a preset percentage
 * become a Money amount in the state's input currency, and each amount is passed to a
 * WithdrawalTransactionProcessor. The processor's transaction and quote-fetching flows are copied
 * back into model state. In init the withdrawal transaction scope is created before the lazily
 * resolved processor is first used, the processor is set up from the config's network, currency
 * and destination account, and the live user summary supplies the withdrawable balance. onCleared
 * cancels the collector jobs and closes that scope.
 */
package com.blockchain.perps.presentation.withdrawals

import androidx.lifecycle.viewModelScope
import com.blockchain.coincore.Coincore
import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.componentlib.keyboard.updateValue
import com.blockchain.data.firstOutcome
import com.blockchain.markets.domain.marketsFiat
import com.blockchain.outcome.doFinally
import com.blockchain.outcome.doOnFailure
import com.blockchain.outcome.doOnSuccess
import com.blockchain.outcome.getOrNull
import com.blockchain.perps.domain.positions.BlockingTxComposeError
import com.blockchain.perps.domain.withdrawals.PerpsWithdrawalsService
import com.blockchain.perps.domain.withdrawals.WithdrawalTransactionProcessor
import com.blockchain.perps.domain.withdrawals.closeWithdrawalTransactionScope
import com.blockchain.perps.domain.withdrawals.createWithdrawalTransactionScope
import com.blockchain.perps.domain.withdrawals.getWithdrawalTransactionScope
import com.blockchain.perps.liveservice.PrepsLiveService
import com.blockchain.perps.presentation.WithdrawalInitConfig
import com.blockchain.presentation.extensions.toUserInput
import com.blockchain.presentation.input.InputFormatChecker
import com.blockchain.presentation.input.toCurrencyValueInput
import com.blockchain.unifiedcryptowallet.domain.balances.CoinNetworksService
import com.blockchain.utils.removeLeadingZeros
import com.blockchain.utils.toBigDecimalFromLocalisedInput
import info.blockchain.balance.AssetCatalogue
import info.blockchain.balance.FiatCurrency
import info.blockchain.balance.Money
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest

/**
 * Both amount and availableBalance start as zero in the markets fiat until initTransaction and the
 * live user stream replace them.
 */
class WithdrawalEnterAmountViewModel(
    private val config: WithdrawalInitConfig,
    private val inputFormatChecker: InputFormatChecker,
    private val coinNetworksService: CoinNetworksService,
    private val assetCatalogue: AssetCatalogue,
    private val perpsLiveService: PrepsLiveService,
    private val withdrawService: PerpsWithdrawalsService,
    private val coincore: Coincore,
) : MviViewModel<
    WithdrawalEnterAmountIntent,
    WithdrawalEnterAmountViewState,
    WithdrawalEnterAmountModelState,
    WithdrawalEnterAmountNavigationEvent,
    ModelConfigArgs.NoArgs,
    >(
    initialState = WithdrawalEnterAmountModelState(
        userInput = "",
        amount = Money.zero(assetCatalogue.marketsFiat()),
        config = config,
        transaction = null,
        availableBalance = Money.zero(assetCatalogue.marketsFiat()),
    ),
) {
    private val fiatCurrency: FiatCurrency
        get() = assetCatalogue.marketsFiat()

    /**
     * Lazy, so the processor is first resolved inside subscribeForTxUpdates, which init calls only
     * after createWithdrawalTransactionScope.
     */
    private val txProcessor by lazy { getWithdrawalTransactionScope().get<WithdrawalTransactionProcessor>() }
    /**
     * Both jobs are kept so subscribeForTxUpdates can cancel an earlier collection before starting
     * another, and onCleared can stop them.
     */
    private var txJob: Job? = null
    private var quoteJob: Job? = null

    /**
     * Order matters: the scope must exist before subscribeForTxUpdates or initTransaction touches
     * txProcessor.
     */
    init {
        createWithdrawalTransactionScope()
        subscribeForTxUpdates()
        viewModelScope.launch {
            initTransaction(config)
        }
        viewModelScope.launch {
            // Every emission of the live user replaces availableBalance with its summary's
            // withdrawable value, for as long as viewModelScope is active.
            perpsLiveService.user.collect {
                updateState { state ->
                    state.copy(availableBalance = it.summary.withdrawable)
                }
            }
        }
    }

    /**
     * Returns without touching state if the networks outcome has no value, the currency ticker is
     * unknown, or the destination account comes back null. first throws if no network matches
     * config.coinNetworkTicker.
     */
    private suspend fun initTransaction(config: WithdrawalInitConfig) {
        coinNetworksService.allCoinNetworks().firstOutcome().getOrNull()?.let {
            val networks = it
            val selectedNetwork = networks.first { it.networkTicker == config.coinNetworkTicker }
            val selectedCurrency = assetCatalogue.fromNetworkTicker(config.currencyTicker) ?: return
            val destination = coincore.account(
                config.destinationAccountId,
                selectedCurrency,
            ).getOrNull() ?: return

            // The processor is initialised before the input is reset, so the zero amount shown
            // afterwards belongs to the new destination and network.
            txProcessor.init(destination, selectedNetwork)
            updateState {
                it.copy(
                    userInput = "",
                    amount = Money.zero(it.currencyInput),
                    config = config,
                )
            }
            // canChangeDestination ends up false only when the withdrawal wallet has exactly one
            // account and that account has exactly one coin network. For example, one account with
            // two networks gives true, and zero accounts also gives true.
            withdrawService.accounts(config.withdrawalWallet).run {
                if (size != 1) {
                    updateState {
                        it.copy(
                            canChangeDestination = true,
                        )
                    }
                } else {
                    val accountNetworks = withdrawService.availableCoinNetworksForAccount(this[0])
                    if (accountNetworks.size == 1) {
                        updateState {
                            it.copy(
                                canChangeDestination = false,
                            )
                        }
                    } else {
                        updateState {
                            it.copy(
                                canChangeDestination = true,
                            )
                        }
                    }
                }
            }
        }
    }

    override suspend fun handleIntent(
        modelState: WithdrawalEnterAmountModelState,
        intent: WithdrawalEnterAmountIntent,
    ) {
        when (intent) {
            is WithdrawalEnterAmountIntent.KeyboardClick -> {
                // updateValue applies the pressed key to the previous input string, which may
                // yield an empty string.
                var newInput = updateValue(
                    intent.button,
                    modelState.userInput,
                )
                // With a "." separator, an input of ".5" becomes "0.5" here, so the string starts
                // with a digit before leading zeros are stripped.
                val decimalSeparator = DecimalFormatSymbols(Locale.getDefault()).decimalSeparator.toString()
                if (newInput.startsWith(decimalSeparator)) {
                    newInput = "0$newInput"
                }
                newInput = newInput.removeLeadingZeros()

                // If the input has more fraction digits than precisionDp, the key press is dropped
                // and state and processor keep the previous value. For example, with precisionDp
                // 2, "1.234" is rejected.
                if (inputFormatChecker.isValidFractionDigits(
                        newInput,
                        modelState.currencyInput.precisionDp,
                    )
                ) {
                    // Empty input maps to a zero amount instead of parsing an empty string.
                    val amount = newInput.ifEmpty { null }?.let { userInput ->
                        Money.fromMajor(
                            modelState.currencyInput,
                            userInput.toBigDecimalFromLocalisedInput(),
                        )
                    } ?: Money.zero(modelState.currencyInput)

                    updateState {
                        it.copy(
                            userInput = newInput.removeLeadingZeros(),
                            amount = amount,
                        )
                    }

                    // The processor gets the same amount stored in state. Its resulting
                    // transaction arrives back through the txJob collector.
                    txProcessor.updateAmount(
                        amount,
                    )
                }
            }

            is WithdrawalEnterAmountIntent.PrefilledPercentageSelected -> {
                // A percentage with no entry in prefilledAmounts is ignored.
                val amount = modelState.prefilledAmounts[intent.percentage] ?: return

                updateState {
                    it.copy(
                        userInput = amount.toUserInput(),
                        amount = amount,
                    )
                }

                txProcessor.updateAmount(
                    amount,
                )
            }

            WithdrawalEnterAmountIntent.SubmitTransaction -> {
                // Setting this first makes reduce show a Loading submit button while
                // executeTransaction runs.
                updateState {
                    it.copy(
                        transactionInProgress = true,
                    )
                }

                // doFinally clears the in-progress flag on both outcomes. Then success dismisses
                // the screen and failure navigates to the failure event.
                txProcessor.executeTransaction().doFinally {
                    updateState {
                        it.copy(
                            transactionInProgress = false,
                        )
                    }
                }.doOnSuccess {
                    navigate(
                        WithdrawalEnterAmountNavigationEvent.Dismiss,
                    )
                }.doOnFailure {
                    navigate(
                        WithdrawalEnterAmountNavigationEvent.TransactionFailure,
                    )
                }
            }

            is WithdrawalEnterAmountIntent.InitTransactionWithUpdatedConfig -> {
                // Runs the same initialisation with the new config, which also resets the input to
                // zero.
                initTransaction(intent.withdrawalConfig)
            }
        }
    }

    /**
     * Closing the scope after cancelling the collectors ends the processor's scope together with
     * this ViewModel.
     */
    override fun onCleared() {
        super.onCleared()
        txJob?.cancel()
        quoteJob?.cancel()
        closeWithdrawalTransactionScope()
    }

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {}
    /**
     * The view gets a null destination and no errors until the processor has emitted a
     * transaction. Only BlockingTxComposeError entries are passed on.
     */
    override fun WithdrawalEnterAmountModelState.reduce(): WithdrawalEnterAmountViewState {
        return WithdrawalEnterAmountViewState(
            inputAmount = currencyInput.toCurrencyValueInput(userInput),
            sourceCurrency = currencyInput,
            receiveAmountAfterFees = transaction?.receiveAmount,
            prefilledAmounts = prefilledAmounts.keys,
            balance = availableBalance,
            canChangeDestination = canChangeDestination,
            submitButtonState = if (transactionInProgress || isFetchingQuote) {
                // Loading while either a submission or a quote fetch is running.
                ButtonState.Loading
            } else {
                ButtonState.Enabled
            },
            amount = amount,
            txErrors = transaction?.txErrors?.filterIsInstance<BlockingTxComposeError>() ?: emptyList(),
            uiDestination = transaction?.let { tx ->
                UiDestination(
                    listOfNotNull(
                        tx.account.currency.logo,
                        tx.network.takeIf { it.supportsNonNativeAssets }?.logoUrl,
                    ),
                    tx.account.currency.name,
                    tx.account.label,
                )
            },
        )
    }

    /**
     * Subscribes to the transaction updates and to the quote fetching state.
     */
    private fun subscribeForTxUpdates() {
        // Cancelling before relaunching keeps at most one collector per flow if this is called
        // again. collectLatest drops work for a value once a newer one arrives.
        txJob?.cancel()
        txJob = viewModelScope.launch {
            txProcessor.transaction.collectLatest {
                updateState { state ->
                    state.copy(transaction = it)
                }
            }
        }

        quoteJob?.cancel()
        quoteJob = viewModelScope.launch {
            // isFetchingQuote feeds reduce, which keeps the submit button loading while a quote is
            // pending.
            txProcessor.isFetchingQuote.collectLatest {
                updateState { state ->
                    state.copy(isFetchingQuote = it)
                }
            }
        }
    }
}
