/*
 * Drives an amount-entry screen for a deposit from one account: it converts keypad input between
 * the account's currency and the markets fiat, sends the crypto amount to a transaction processor
 * and folds the processor's transaction into the view state. The init block opens the dependency
 * scope that the lazy processor resolves from, and starts loading the exchange rate. The LoadData
 * intent then initialises the transaction and starts collecting its updates. Keyboard, flip,
 * account-change and confirm intents all change one shared model state through updateState.
 * onCleared closes the scope.
 */
package com.blockchain.perps.presentation.deposit.trading

import androidx.lifecycle.viewModelScope
import com.blockchain.coincore.SingleAccount
import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.componentlib.control.InputCurrency
import com.blockchain.componentlib.control.flip
import com.blockchain.componentlib.keyboard.updateValue
import com.blockchain.core.price.ExchangeRatesDataManager
import com.blockchain.data.firstOutcome
import com.blockchain.markets.domain.marketsFiat
import com.blockchain.markets.presentation.deposit.ExchangeCurrencies
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.doFinally
import com.blockchain.outcome.doOnFailure
import com.blockchain.outcome.doOnSuccess
import com.blockchain.outcome.getOrNull
import com.blockchain.perps.domain.deposit.TradingDepositTransactionProcessor
import com.blockchain.perps.domain.deposit.closePerpsTradingDepositScope
import com.blockchain.perps.domain.deposit.createPerpsTradingDepositScope
import com.blockchain.perps.domain.deposit.perpsTradingDepositScope
import com.blockchain.perps.domain.positions.BlockingTxComposeError
import com.blockchain.perps.domain.positions.TxError
import com.blockchain.perps.presentation.viewmodel.OperationInProgress
import com.blockchain.presentation.extensions.toUserInput
import com.blockchain.presentation.input.InputFormatChecker
import com.blockchain.presentation.input.toCurrencyValueFormatted
import com.blockchain.presentation.input.toCurrencyValueInput
import com.blockchain.utils.removeLeadingZeros
import com.blockchain.utils.toBigDecimalFromLocalisedInput
import info.blockchain.balance.AssetCatalogue
import info.blockchain.balance.AssetInfo
import info.blockchain.balance.Currency
import info.blockchain.balance.CurrencyType
import info.blockchain.balance.ExchangeRate
import info.blockchain.balance.FiatCurrency
import info.blockchain.balance.Money
import java.math.RoundingMode
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Starts with zero fiat and crypto amounts and INIT_DEPOSIT, so the screen shows Initialising
 * until the first init succeeds.
 */
class PerpsTradingDepositEnterAmountViewModel(
    depositAccount: SingleAccount,
    private val exchangeRateDataManager: ExchangeRatesDataManager,
    private val inputFormatChecker: InputFormatChecker,
    private val assetCatalogue: AssetCatalogue,
) : MviViewModel<
    TradingDepositEnterAmountIntent,
    TradingDepositEnterAmountViewState,
    TradingDepositEnterAmountModelState,
    TradingDepositEnterAmountNavEvent,
    ModelConfigArgs.NoArgs>(
    TradingDepositEnterAmountModelState(
        sourceAccount = depositAccount,
        depositAmount = TradingDepositAmount(
            fiatAmount = Money.zero(assetCatalogue.marketsFiat()),
            cryptoAmount = Money.zero(depositAccount.currency)
        ),
        operationInProgress = OperationInProgress.INIT_DEPOSIT
    )
) {

    /**
     * Collects the processor's transaction flow; it is cancelled before each resubscription so
     * that only one collector writes the transaction into state.
     */
    private var txJob: Job? = null

    /**
     * Holds the rate load in flight; cancelling it on reload keeps a slow result for a previous
     * account from overwriting the new one.
     */
    private var rateJob: Job? = null

    /**
     * Resolved on first use rather than at construction, after the init block has created the
     * scope it is read from.
     */
    private val txProcessor: TradingDepositTransactionProcessor
        by lazy { perpsTradingDepositScope.get() }

    /**
     * Read from the catalogue on every access, so the rate request and the zero amounts always use
     * the current markets fiat.
     */
    private val fiatCurrency: FiatCurrency
        get() = assetCatalogue.marketsFiat()

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {
    }

    /**
     * Runs after the property initialisers; the processor is still unresolved here because it is
     * lazy.
     */
    init {
        // create DI scope
        createPerpsTradingDepositScope()

        // load the exchange rate for the deposit currency
        loadExchangeRate(sourceCurrency = depositAccount.currency)
    }

    /**
     * INIT_DEPOSIT is set both at construction and at the start of every init call, so each
     * re-initialisation brings back the Initialising screen.
     */
    @Suppress("KotlinConstantConditions")
    override fun reduce(
        modelState: TradingDepositEnterAmountModelState
    ): TradingDepositEnterAmountViewState =
        if (modelState.operationInProgress == OperationInProgress.INIT_DEPOSIT) {
            TradingDepositEnterAmountViewState.Initialising
        } else {
            val transaction = modelState.transaction
            TradingDepositEnterAmountViewState.Data(
                inputState = reduceToInputState(modelState),
                sourceCurrency = modelState.sourceAccount.currency,
                exchangeCurrencies = transaction?.available?.let {
                    // Built only once the transaction reports an available balance; the fiat
                    // balance stays null until a rate has loaded.
                    ExchangeCurrencies(
                        fromCurrency = modelState.sourceAccount.currency,
                        toCurrency = fiatCurrency,
                        availableCryptoBalance = it,
                        availableFiatBalance = modelState.exchangeRate?.convert(it),
                    )
                },
                buttonState = when {
                    // Any operation other than NONE, such as EXECUTING_DEPOSIT, shows a spinner;
                    // the button is enabled only when idle and the transaction says it can be
                    // executed.
                    modelState.operationInProgress != OperationInProgress.NONE -> ButtonState.Loading
                    transaction?.canBeExecuted == true -> ButtonState.Enabled
                    else -> ButtonState.Disabled
                },
                amount = transaction?.pendingTx?.amount,
                fees = transaction?.fees.orEmpty().mapValues { (_, fee) ->
                    fee.toInputCurrency(modelState.selectedInput, modelState.exchangeRate)
                },
                txErrors = transaction?.txErrors
                    ?.filterIsInstance<BlockingTxComposeError>().orEmpty()
                    .map { it.toInputCurrency(modelState.selectedInput, modelState.exchangeRate) }
            )
        }

    /**
     * Currency1 is the fiat side, so crypto values are converted with the rate and rounded up, and
     * shown limits or fees are never understated. For example, 0.000501 at 2000 gives 1.002, which
     * shows as 1.01 in a two-decimal fiat. Without a rate the crypto value is kept.
     */
    private fun Money.toInputCurrency(selectedInput: InputCurrency, exchangeRate: ExchangeRate?): Money {
        return when (selectedInput) {
            InputCurrency.Currency1 -> {
                exchangeRate?.convert(this, RoundingMode.UP)
                    ?: this
            }

            InputCurrency.Currency2 -> this
        }
    }

    /**
     * Only BelowMin and AboveMax carry an amount, so only they are rebuilt with the converted
     * limit; every other error passes through unchanged.
     */
    private fun BlockingTxComposeError.toInputCurrency(
        selectedInput: InputCurrency,
        exchangeRate: ExchangeRate?
    ): BlockingTxComposeError {
        return when (this) {
            is TxError.BelowMin -> TxError.BelowMin(
                min = min.toInputCurrency(selectedInput, exchangeRate),
            )

            is TxError.AboveMax -> TxError.AboveMax(
                max = max.toInputCurrency(selectedInput, exchangeRate),
            )

            else -> this
        }
    }

    /**
     * Both fields appear only when a rate exists and a fiat amount was derived. The field being
     * edited shows the raw typed text and the other shows the derived amount formatted. Without a
     * rate, a single crypto field shows the typed text.
     */
    private fun reduceToInputState(
        modelState: TradingDepositEnterAmountModelState
    ): TradingDepositInputState =
        if (modelState.exchangeRate != null && modelState.depositAmount.fiatAmount != null) {
            TradingDepositInputState.DualCurrency(
                fiatAmount = when (modelState.selectedInput) {
                    InputCurrency.Currency1 ->
                        modelState.depositAmount.fiatAmount.currency.toCurrencyValueInput(modelState.userAmountInput)

                    InputCurrency.Currency2 -> modelState.depositAmount.fiatAmount.toCurrencyValueFormatted()
                },
                cryptoAmount = when (modelState.selectedInput) {
                    InputCurrency.Currency1 -> modelState.depositAmount.cryptoAmount.toCurrencyValueFormatted()
                    InputCurrency.Currency2 ->
                        modelState.depositAmount.cryptoAmount.currency.toCurrencyValueInput(modelState.userAmountInput)
                },
                selectedCurrency = modelState.selectedInput
            )
        } else {
            TradingDepositInputState.SingleCurrency(
                modelState.depositAmount.cryptoAmount.currency.toCurrencyValueInput(modelState.userAmountInput)
            )
        }

    override suspend fun handleIntent(
        modelState: TradingDepositEnterAmountModelState,
        intent: TradingDepositEnterAmountIntent
    ) {
        when (intent) {
            TradingDepositEnterAmountIntent.LoadData -> init(modelState.sourceAccount)
            is TradingDepositEnterAmountIntent.KeyboardClick -> handleKeyboardInput(intent, modelState)
            // Ignored without a rate, since nothing can be converted. The newly selected field is
            // seeded with the amount held for that currency, so editing continues from the value
            // already displayed.
            TradingDepositEnterAmountIntent.FlipInputs -> {
                if (modelState.exchangeRate != null) {
                    val newInput = modelState.selectedInput.flip()
                    updateState {
                        it.copy(
                            selectedInput = newInput,
                            userAmountInput = modelState.amountOfInput(newInput).toUserInput()
                        )
                    }
                }
            }

            TradingDepositEnterAmountIntent.ConfirmDeposit -> executeDeposit()
            is TradingDepositEnterAmountIntent.AccountUpdated -> onAccountUpdated(intent.account)
            // The network is set only when the account's currency is an AssetInfo; otherwise it is
            // null.
            TradingDepositEnterAmountIntent.Receive -> navigate(
                TradingDepositEnterAmountNavEvent.ReceiveOnAccount(
                    account = modelState.sourceAccount,
                    network = (modelState.sourceAccount.currency as? AssetInfo)?.coinNetwork
                )
            )
        }
    }

    /**
     * Clears the amounts, typed text, transaction and rate so that nothing from the previous
     * account is shown. Crypto entry is selected until the new rate arrives.
     */
    private suspend fun onAccountUpdated(account: SingleAccount) {
        updateState {
            it.copy(
                sourceAccount = account,
                depositAmount = TradingDepositAmount(
                    fiatAmount = Money.zero(fiatCurrency),
                    cryptoAmount = Money.zero(account.currency)
                ),
                userAmountInput = "",
                transaction = null,
                exchangeRate = null,
                selectedInput = InputCurrency.Currency2
            )
        }
        // The rate load runs in its own coroutine, while init suspends here until the new
        // transaction is initialised.
        loadExchangeRate(account.currency)
        init(account)
    }

    private fun handleKeyboardInput(
        intent: TradingDepositEnterAmountIntent.KeyboardClick,
        modelState: TradingDepositEnterAmountModelState,
    ) {
        // A leading separator gets a zero prefix, so ".5" becomes "0.5" and still parses.
        val typedInput = updateValue(
            input = modelState.userAmountInput, button = intent.button
        ).let {
            // prefix a zero when the input starts with the decimal separator
            if (it.startsWith(DecimalFormatSymbols(Locale.getDefault()).decimalSeparator.toString())) {
                "0$it"
            } else {
                it
            }
        }
        // A keystroke that exceeds the selected currency's decimal places is dropped, leaving the
        // state unchanged.
        if (!inputFormatChecker.isValidFractionDigits(
                input = typedInput,
                precision = modelState.selectedCurrencyInput.precisionDp
            )
        ) {
            return
        }

        // Only the stored text has leading zeros removed; the amount below is parsed from the
        // unstripped input.
        updateState {
            it.copy(userAmountInput = typedInput.removeLeadingZeros())
        }

        // Empty input, for example after deleting the last digit, becomes a zero amount rather
        // than a parse of an empty string.
        val updatedAmount = typedInput.takeIf { it.isNotEmpty() }?.let {
            Money.fromMajor(modelState.selectedCurrencyInput, typedInput.toBigDecimalFromLocalisedInput())
        } ?: Money.zero(modelState.selectedCurrencyInput)

        // The modelState snapshot from before this keystroke supplies the rate and selected input.
        // Without a rate, no fiat amount is derived and the typed value is kept as the crypto
        // amount.
        val amount = modelState.exchangeRate?.let {
            depositAmount(
                updatedAmount = updatedAmount,
                exchangeRate = it,
                selectedInput = modelState.selectedInput
            )
        } ?: TradingDepositAmount(
            fiatAmount = null,
            cryptoAmount = updatedAmount
        )

        // The processor always receives the crypto side, whichever field the user is typing in.
        txProcessor.updateAmount(amount = amount.cryptoAmount)

        updateState {
            it.copy(
                depositAmount = amount
            )
        }
    }

    /**
     * Derives the other side from the typed amount. require throws if the amount's currency type
     * does not match the selected input.
     */
    private fun depositAmount(
        updatedAmount: Money,
        exchangeRate: ExchangeRate,
        selectedInput: InputCurrency
    ): TradingDepositAmount {
        return when (selectedInput) {
            InputCurrency.Currency1 -> {
                require(updatedAmount.currency.type == CurrencyType.FIAT)
                // With a rate of 2000 fiat per unit, typing 100 fiat gives 0.05 crypto. Both the
                // inverse rate and the conversion round down, so the crypto amount never exceeds
                // what the fiat entered covers.
                TradingDepositAmount(
                    fiatAmount = updatedAmount,
                    cryptoAmount = exchangeRate
                        .inverse(RoundingMode.DOWN)
                        .convert(
                            value = updatedAmount,
                            roundingMode = RoundingMode.DOWN
                        )
                )
            }

            InputCurrency.Currency2 -> {
                require(updatedAmount.currency.type == CurrencyType.CRYPTO)
                // With the same rate, typing 0.05 crypto gives 100 fiat, rounded down.
                TradingDepositAmount(
                    fiatAmount = exchangeRate
                        .convert(
                            value = updatedAmount,
                            roundingMode = RoundingMode.DOWN
                        ),
                    cryptoAmount = updatedAmount
                )
            }
        }
    }

    private fun loadExchangeRate(sourceCurrency: Currency) {
        rateJob?.cancel()
        rateJob = viewModelScope.launch {
            // Takes only the first emission of the rate. A successful load selects fiat entry; a
            // failure selects crypto entry and leaves the rate null, which makes the screen
            // single-currency.
            val eitherLoadedRate = exchangeRateDataManager.exchangeRate(sourceCurrency, fiatCurrency).firstOutcome()
            val loadedRate = eitherLoadedRate.getOrNull()
            val enteringCurrency =
                if (eitherLoadedRate is Outcome.Success) InputCurrency.Currency1 else InputCurrency.Currency2
            updateState {
                it.copy(
                    selectedInput = enteringCurrency,
                    exchangeRate = loadedRate
                )
            }
        }
    }

    private fun subscribeForTxUpdates() {
        txJob?.cancel()
        txJob = viewModelScope.launch {
            // collectLatest lets each new transaction replace the previous one in state as it
            // arrives.
            txProcessor.transaction.collectLatest {
                updateState { state -> state.copy(transaction = it) }
            }
        }
    }

    /**
     * On success the operation is set to NONE and updates are collected. On failure the screen
     * navigates away with exit set and the state stays in INIT_DEPOSIT.
     */
    private suspend fun init(sourceAccount: SingleAccount) {
        updateState {
            it.copy(operationInProgress = OperationInProgress.INIT_DEPOSIT)
        }
        when (txProcessor.initTransaction(sourceAccount)) {
            is Outcome.Success -> {
                updateState { state -> state.copy(operationInProgress = OperationInProgress.NONE) }
                subscribeForTxUpdates()
            }

            is Outcome.Failure -> {
                navigate(TradingDepositEnterAmountNavEvent.TransactionFailed(exit = true))
            }
        }
    }

    /**
     * The button shows loading while the deposit runs. doFinally resets the operation to NONE
     * after both success and failure, once the navigation event has been sent.
     */
    private suspend fun executeDeposit() {
        updateState {
            it.copy(operationInProgress = OperationInProgress.EXECUTING_DEPOSIT)
        }
        txProcessor.executeDeposit()
            .doOnSuccess {
                navigate(TradingDepositEnterAmountNavEvent.TransactionCompleted)
            }.doOnFailure {
                navigate(TradingDepositEnterAmountNavEvent.TransactionFailed(exit = false))
            }.doFinally {
                updateState {
                    it.copy(operationInProgress = OperationInProgress.NONE)
                }
            }
    }

    /**
     * Stops collecting transaction updates before the scope the processor came from is closed.
     */
    override fun onCleared() {
        super.onCleared()
        txJob?.cancel()
        closePerpsTradingDepositScope()
    }
}
