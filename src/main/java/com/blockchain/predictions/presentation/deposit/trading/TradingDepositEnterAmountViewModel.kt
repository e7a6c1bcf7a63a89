/*
 * Runs the screen where the user enters an amount to deposit from one crypto account into trading,
 * keeping a fiat amount and a crypto amount in step through an exchange rate. Intents drive
 * everything: LoadData starts a transaction on the processor taken from the deposit scope,
 * keyboard clicks become amounts sent to that processor, and ConfirmDeposit runs it and navigates
 * on the outcome. The processor's transaction flow is copied into model state, and reduce turns
 * that state into either an Initialising or a Data view. The deposit scope is created in init and
 * closed in onCleared, so the processor exists only while this view model does.
 */
package com.blockchain.predictions.presentation.deposit.trading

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
import com.blockchain.predictions.domain.deposit.TradingDepositTransactionProcessor
import com.blockchain.predictions.domain.deposit.TradingDepositTxError
import com.blockchain.predictions.domain.deposit.closePredictionsTradingDepositScope
import com.blockchain.predictions.domain.deposit.createPredictionsTradingDepositScope
import com.blockchain.predictions.domain.deposit.predictionsTradingDepositScope
import com.blockchain.presentation.extensions.toUserInput
import com.blockchain.presentation.input.InputFormatChecker
import com.blockchain.presentation.input.toCurrencyValueFormatted
import com.blockchain.presentation.input.toCurrencyValueInput
import com.blockchain.utils.removeLeadingZeros
import com.blockchain.utils.toBigDecimalFromLocalisedInput
import info.blockchain.balance.AssetCatalogue
import info.blockchain.balance.CoinNetwork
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
 * Starts with zero fiat and crypto amounts and INIT_DEPOSIT in progress, so reduce shows
 * Initialising until init has a transaction ready.
 */
class TradingDepositEnterAmountViewModel(
    depositAccount: SingleAccount,
    selectedNetwork: CoinNetwork,
    private val exchangeRateDataManager: ExchangeRatesDataManager,
    private val inputFormatChecker: InputFormatChecker,
    private val assetCatalogue: AssetCatalogue,
) : MviViewModel<
        TradingDepositEnterAmountIntent,
        TradingDepositEnterAmountViewState,
        TradingDepositEnterAmountModelState,
        TradingDepositEnterAmountNavEvent,
        ModelConfigArgs.NoArgs
        >(
    TradingDepositEnterAmountModelState(
        depositAmount = TradingDepositAmount(
            Money.zero(assetCatalogue.marketsFiat()),
            Money.zero(depositAccount.currency),
        ),
        sourceAccount = depositAccount,
        selectedNetwork = selectedNetwork,
        operationInProgress = OperationInProgress.INIT_DEPOSIT
    )
) {

    // Collector of the processor's transaction flow; replaced on each successful init and
    // cancelled in onCleared.
    private var txJob: Job? = null

    // Pending exchange rate lookup; cancelled before a new one starts, so a late rate for a
    // previous account cannot overwrite the current one.
    private var rateJob: Job? = null
    // Read from the asset catalogue on every access rather than cached.
    private val fiatCurrency: FiatCurrency
        get() = assetCatalogue.marketsFiat()

    // Resolved on first use, after init has created the deposit scope; reading it once the scope
    // is closed is not covered here.
    private val txProcessor: TradingDepositTransactionProcessor by lazy {
        predictionsTradingDepositScope.get()
    }

    // Cancels any earlier collector first, so after an account switch only one collector writes
    // the transaction into state, and collectLatest drops a stale update when a newer one arrives.
    private fun subscribeForTxUpdates() {
        txJob?.cancel()
        txJob = viewModelScope.launch {
            txProcessor.transaction.collectLatest { transaction ->
                updateState {
                    copy(transaction = transaction)
                }
            }
        }
    }

    // The scope must exist before anything touches txProcessor; the rate loads in the background,
    // while the transaction itself waits for the LoadData intent.
    init {
        createPredictionsTradingDepositScope()
        loadExchangeRate(depositAccount.currency)
    }

    override fun TradingDepositEnterAmountModelState.reduce(): TradingDepositEnterAmountViewState {
        if (operationInProgress == OperationInProgress.INIT_DEPOSIT) {
            return TradingDepositEnterAmountViewState.Initialising
        } else {
            val tx = transaction
            // Min and max limits in errors are restated in whichever currency the user is
            // currently typing in.
            val transactionErrors = tx?.txErrors.orEmpty()
                .toInputCurrency(selectedInput, exchangeRate)
            val fees = tx?.fees.orEmpty().mapValues { entry ->
                entry.value.toInputCurrency(
                    selectedInput,
                    exchangeRate
                )
            }
            val inputState = reduceToInputState()
            val sourceCurrency = sourceAccount.currency
            // Only built once the transaction reports an available amount; the fiat equivalent
            // stays null while there is no rate.
            val exchangeCurrencies = tx?.available?.let {
                ExchangeCurrencies(
                    sourceAccount.currency,
                    fiatCurrency,
                    it,
                    exchangeRate?.convert(it)
                )
            }

            // Order matters: any running operation shows Loading even if the transaction could
            // otherwise be executed.
            val buttonState = when {
                operationInProgress != OperationInProgress.NONE -> ButtonState.Loading
                tx?.canBeExecuted == true -> ButtonState.Enabled
                else -> ButtonState.Disabled
            }

            return TradingDepositEnterAmountViewState.Data(
                sourceCurrency = sourceCurrency,
                txErrors = transactionErrors,
                buttonState = buttonState,
                fees = fees,
                amount = tx?.pendingTx?.amount,
                inputState = inputState,
                exchangeCurrencies = exchangeCurrencies
            )
        }
    }

    override suspend fun handleIntent(
        modelState: TradingDepositEnterAmountModelState,
        intent: TradingDepositEnterAmountIntent
    ) {
        when (intent) {
            TradingDepositEnterAmountIntent.LoadData -> {
                init(modelState.sourceAccount, modelState.selectedNetwork)
            }

            is TradingDepositEnterAmountIntent.KeyboardClick -> {
                handleKeyboardInput(intent, modelState)
            }

            TradingDepositEnterAmountIntent.FlipInputs -> {
                // Flipping needs a rate; without one the view is single-currency and the intent is
                // ignored. The typed text is replaced by the amount already held for the newly
                // selected side.
                modelState.exchangeRate?.let {
                    val newSelectedCurrency = flip(modelState.selectedInput)
                    updateState {
                        copy(
                            selectedInput = newSelectedCurrency,
                            userAmountInput = modelState.amountOfInput(newSelectedCurrency).toUserInput()
                        )
                    }
                }
            }

            TradingDepositEnterAmountIntent.ConfirmDeposit -> {
                executeDeposit()
            }

            is TradingDepositEnterAmountIntent.AccountUpdated -> {
                onAccountUpdated(intent.account, intent.network)
            }

            TradingDepositEnterAmountIntent.Receive -> {
                navigate(
                    TradingDepositEnterAmountNavEvent.ReceiveOnAccount(
                        modelState.sourceAccount,
                        modelState.selectedNetwork
                    )
                )
            }
        }
    }

    // Resets amounts to zero, clears the rate and selects the crypto side, so the view falls back
    // to single-currency input until the new rate arrives. The rate lookup is launched without
    // waiting, then the transaction is re-initialised for the new account and network.
    private suspend fun onAccountUpdated(account: SingleAccount, network: CoinNetwork) {
        updateState {
            copy(
                depositAmount = TradingDepositAmount(
                    Money.zero(fiatCurrency),
                    Money.zero(account.currency),
                ),
                userAmountInput = "",
                sourceAccount = account,
                selectedNetwork = network,
                transaction = null,
                exchangeRate = null,
                selectedInput = InputCurrency.Currency2
            )
        }
        loadExchangeRate(account.currency)
        init(account, network)
    }

    private fun handleKeyboardInput(
        intent: TradingDepositEnterAmountIntent.KeyboardClick,
        modelState: TradingDepositEnterAmountModelState
    ) {
        // Applies the pressed key to the current text.
        var newInput = intent.button.updateValue(modelState.userAmountInput)

        // A leading decimal separator gets a zero in front of it
        if (newInput.startsWith(DecimalFormatSymbols(Locale.getDefault()).decimalSeparator.toString())) {
            // For example ".5" becomes "0.5" before validation and parsing.
            newInput = "0$newInput"
        }

        // Input with more fraction digits than the selected currency allows is dropped and the
        // state is left as it was; with precision 2, "1.234" is rejected.
        if (!inputFormatChecker.isValidFractionDigits(
                input = newInput,
                precision = modelState.selectedCurrencyInput.precisionDp
            )
        ) {
            return
        }

        // Only the stored text loses leading zeros; the amount below is parsed from newInput as
        // typed.
        updateState {
            copy(userAmountInput = newInput.removeLeadingZeros())
        }

        // Empty input, for example after deleting the last digit, counts as a zero amount in the
        // selected currency.
        val newAmount = if (newInput.isEmpty()) null else newInput.toBigDecimalFromLocalisedInput()
        val inputMoney = newAmount?.let {
            Money.fromMajor(
                modelState.selectedCurrencyInput, newAmount
            )
        } ?: Money.zero(modelState.selectedCurrencyInput)

        // With a rate the other side is derived; without one there is no fiat amount and the typed
        // value is used as the crypto amount.
        val depositAmount =
            modelState.exchangeRate?.let {
                depositAmount(inputMoney, it, modelState.selectedInput)
            } ?: TradingDepositAmount(null, inputMoney)

        // The processor is always given the crypto amount, whichever side the user typed.
        txProcessor.updateAmount(depositAmount.cryptoAmount)
        updateState {
            copy(
                depositAmount = depositAmount
            )
        }
    }

    // Currency1 is the fiat side: a non-fiat value is converted to fiat. Currency2 is the crypto
    // side: a fiat value is converted through the inverse rate. Both round up, so a converted
    // limit is never shown below its exact value. Without a rate, or if a conversion gives null,
    // the value is returned unchanged.
    private fun Money.toInputCurrency(
        inputCurrency: InputCurrency,
        exchangeRate: ExchangeRate?
    ): Money =
        when (inputCurrency) {
            InputCurrency.Currency1 -> {
                if (this.currency == fiatCurrency || exchangeRate == null) {
                    this
                } else {
                    exchangeRate.convert(this, RoundingMode.UP) ?: this
                }
            }

            InputCurrency.Currency2 -> {
                if (this.currency == fiatCurrency && exchangeRate != null) {
                    exchangeRate.inverse(
                        RoundingMode.UP
                    )?.convert(this, RoundingMode.UP) ?: this
                } else {
                    this
                }
            }
        }

    // Only BelowMin and AboveMax carry amounts; every other error passes through as is.
    private fun List<TradingDepositTxError>.toInputCurrency(
        inputCurrency: InputCurrency,
        exchangeRate: ExchangeRate?
    ): List<TradingDepositTxError> =
        this.map { error ->
            when (error) {
                is TradingDepositTxError.BelowMin -> {
                    TradingDepositTxError.BelowMin(error.min.toInputCurrency(inputCurrency, exchangeRate))
                }

                is TradingDepositTxError.AboveMax -> {
                    TradingDepositTxError.AboveMax(error.max.toInputCurrency(inputCurrency, exchangeRate))
                }

                else -> error
            }
        }

    // Two inputs are shown only when there is both a rate and a fiat amount. The selected side
    // shows the raw typed text and the other side shows the formatted derived amount.
    private fun TradingDepositEnterAmountModelState.reduceToInputState(): TradingDepositInputState =
        if (exchangeRate != null && depositAmount.fiatAmount != null) {
            val input1CurrencyValue =
                when (selectedInput) {
                    InputCurrency.Currency1 ->
                        depositAmount.fiatAmount.currency
                            .toCurrencyValueInput(
                                userAmountInput
                            )

                    InputCurrency.Currency2 ->
                        depositAmount.fiatAmount.toCurrencyValueFormatted()
                }
            val input2CurrencyValue =
                when (selectedInput) {
                    InputCurrency.Currency1 ->
                        depositAmount.cryptoAmount.toCurrencyValueFormatted()

                    InputCurrency.Currency2 ->
                        depositAmount.cryptoAmount.currency
                            .toCurrencyValueInput(
                                userAmountInput
                            )
                }
            TradingDepositInputState.DualCurrency(
                fiatAmount = input1CurrencyValue,
                cryptoAmount = input2CurrencyValue,
                selectedCurrency = selectedInput
            )
        } else {
            // Without a rate or fiat amount only the crypto field is shown, built from the typed
            // text.
            TradingDepositInputState.SingleCurrency(
                cryptoAmount = depositAmount.cryptoAmount.currency
                    .toCurrencyValueInput(
                        userAmountInput
                    )
            )
        }

    // Takes the first outcome of the rate flow. On success the fiat side becomes the selected
    // input; on failure the crypto side is selected and the rate is stored as null.
    private fun loadExchangeRate(sourceCurrency: Currency) {
        rateJob?.cancel()
        rateJob = viewModelScope.launch {
            val resultExchangeRate = exchangeRateDataManager.exchangeRate(
                sourceCurrency,
                fiatCurrency
            ).firstOutcome()

            val selectedCurrency =
                when (resultExchangeRate) {
                    is Outcome.Success -> InputCurrency.Currency1
                    is Outcome.Failure -> InputCurrency.Currency2
                }
            updateState {
                copy(
                    selectedInput = selectedCurrency,
                    exchangeRate = resultExchangeRate.getOrNull()
                )
            }
        }
    }

    // Marks INIT_DEPOSIT so the view shows Initialising. On success the flag is cleared and
    // updates are collected. On failure the screen navigates with exit = true, and the flag stays
    // set.
    private suspend fun init(
        sourceAccount: SingleAccount,
        selectedNetwork: CoinNetwork
    ) {
        updateState {
            copy(operationInProgress = OperationInProgress.INIT_DEPOSIT)
        }
        when (txProcessor.initTransaction(sourceAccount, selectedNetwork)) {
            is Outcome.Success -> {
                updateState {
                    copy(operationInProgress = OperationInProgress.NONE)
                }
                subscribeForTxUpdates()
            }

            is Outcome.Failure -> {
                navigate(
                    TradingDepositEnterAmountNavEvent.TransactionFailed(
                        exit = true
                    )
                )
            }
        }
    }

    // EXECUTING_DEPOSIT turns the button into Loading until doFinally resets it after either
    // outcome.
    private suspend fun executeDeposit() {
        updateState {
            copy(operationInProgress = OperationInProgress.EXECUTING_DEPOSIT)
        }
        txProcessor.executeDeposit()
            .doOnSuccess {
                navigate(TradingDepositEnterAmountNavEvent.TransactionCompleted)
            }
            .doOnFailure {
                navigate(
                    TradingDepositEnterAmountNavEvent.TransactionFailed(
                        exit = false
                    )
                )
            }
            .doFinally {
                updateState {
                    copy(
                        operationInProgress = OperationInProgress.NONE
                    )
                }
            }
    }

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {
    }

    // Stops the transaction collector and closes the deposit scope that init created.
    override fun onCleared() {
        super.onCleared()
        txJob?.cancel()
        closePredictionsTradingDepositScope()
    }

    // Derives the other side from the typed amount, rounding down both the inverse rate and the
    // conversion. For example, 100 fiat at a rate of 50,000 fiat per coin gives 0.002 coin.
    // require throws IllegalArgumentException if the amount's currency type does not match the
    // selected side.
    private fun depositAmount(
        updatedAmount: Money,
        exchangeRate: ExchangeRate,
        selectedInput: InputCurrency
    ): TradingDepositAmount {
        when (selectedInput) {
            InputCurrency.Currency1 -> {
                require(updatedAmount.currency.type == CurrencyType.FIAT)
                return TradingDepositAmount(
                    fiatAmount = updatedAmount,
                    cryptoAmount = exchangeRate.inverse(RoundingMode.DOWN)
                        .convert(updatedAmount, RoundingMode.DOWN)
                )
            }

            InputCurrency.Currency2 -> {
                require(updatedAmount.currency.type == CurrencyType.CRYPTO)
                return TradingDepositAmount(
                    fiatAmount = exchangeRate.convert(
                        updatedAmount,
                        RoundingMode.DOWN
                    ),
                    cryptoAmount = updatedAmount
                )
            }
        }
    }
}
