/*
 * Loads the source account's DEX account and a destination from the provider, starts the
 * transaction processor, and mirrors each transaction it emits into model state, filtered to the
 * current source currency. Keyboard input is parsed in whichever of the two currencies is
 * selected, converted through the held fiat rate into a DepositAmount, and passed to the processor
 * as a crypto amount, with operationInProgress set around that update. Confirming executes the
 * processor and, on success, registers the deposit before navigating; reduce turns model state
 * into view state. txJob is shared across loads, so switching accounts replaces the previous
 * collection.
 */
package com.blockchain.perps.presentation.deposit.defi

import androidx.lifecycle.viewModelScope
import com.blockchain.coincore.SingleAccount
import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.componentlib.control.InputCurrency
import com.blockchain.componentlib.control.flip
import com.blockchain.componentlib.keyboard.updateValue
import com.blockchain.core.price.ExchangeRatesDataManager
import com.blockchain.data.DataResource
import com.blockchain.data.dataOrNull
import com.blockchain.data.firstOutcome
import com.blockchain.data.map
import com.blockchain.domaincomponents.dex.DexUiError
import com.blockchain.markets.presentation.deposit.DefiDepositDestinationProvider
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.getOrNull
import com.blockchain.perps.domain.deposit.DepositService
import com.blockchain.presentation.extensions.toUserInput
import com.blockchain.presentation.input.InputFormatChecker
import com.blockchain.presentation.input.toCurrencyValueFormatted
import com.blockchain.presentation.input.toCurrencyValueInput
import com.blockchain.utils.removeLeadingZeros
import com.blockchain.utils.toBigDecimalFromLocalisedInput
import com.raltarex.domain.DepositInfo
import com.raltarex.domain.DexAccountsService
import com.raltarex.domain.DexDestination
import com.raltarex.domain.DexOperation
import com.raltarex.domain.DexTransaction
import com.raltarex.domain.DexTransactionProcessor
import com.raltarex.domain.DexTxError
import com.raltarex.domain.TxTokenInfo
import info.blockchain.balance.Currency
import info.blockchain.balance.FiatCurrency
import info.blockchain.balance.Money
import java.math.RoundingMode
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Fiat side of every rate this view model fetches, and the currency of its zero fiat amounts and
 * USD values.
 */
internal val fiatCurrency = FiatCurrency.dollars

/**
 * The amount step of a DeFi deposit into perps (or predictions, bound with its own destination and
 * deposit service): the typed amount of the DeFi account is priced by the DEX as the provider's
 * collateral token ([destinationProvider]); Deposit swaps it there and tells the provider of the
 * deposit.
 */
class PerpsDefiDepositEnterAmountViewModel(
    source: SingleAccount,
    private val inputFormatChecker: InputFormatChecker,
    private val destinationProvider: DefiDepositDestinationProvider,
    private val dexAccountService: DexAccountsService,
    private val exchangeRateDataManager: ExchangeRatesDataManager,
    private val depositService: DepositService,
    val txProcessor: DexTransactionProcessor,
) : MviViewModel<EnterAmountIntent, EnterAmountViewState, EnterAmountModelState, EnterAmountNavEvent, ModelConfigArgs.NoArgs>(
    EnterAmountModelState(
        depositAmount = DepositAmount(Money.zero(fiatCurrency), Money.zero(source.currency)),
        feeToFiatExchangeRate = null,
        transaction = null,
        sourceAccount = DataResource.Loading,
    )
) {
    /**
     * Collection of the processor's transaction flow for the current source; it is cancelled and
     * replaced on each load and on clearing, so only one account's flow writes the state.
     */
    private var txJob: Job? = null

    init {
        // Loading starts at construction; viewCreated does nothing, so the first real state comes
        // from here.
        viewModelScope.launch { load(source) }
    }

    override fun viewCreated(args: ModelConfigArgs.NoArgs) = Unit

    /**
     * The rate is loaded first, so selectedInput is settled before the account arrives. If the DEX
     * account fails or the provider has no destination, sourceAccount becomes an Error and the
     * processor is not initialised.
     */
    private suspend fun load(account: SingleAccount) {
        loadExchangeRate(account.currency)
        val dexAccount = dexAccountService.dexAccount(account)
        val destination = destinationProvider.destination(account.currency.networkTicker)
        if (dexAccount !is Outcome.Success || destination == null) {
            // A DEX account failure is reported even when the destination is also missing; the "No
            // destination" exception is used only when the account lookup succeeded.
            updateState { it.copy(sourceAccount = DataResource.Error((dexAccount as? Outcome.Failure)?.failure ?: Exception("No destination"))) }
            return
        }
        // The account must be in state before collection starts, because the currency filter
        // compares each transaction with this account's currency.
        updateState { it.copy(sourceAccount = DataResource.Data(dexAccount.value)) }
        txProcessor.initTransaction(dexAccount.value, destination)
        // Without this cancel, a DepositAccountUpdated reload would leave the old collector
        // running alongside the new one.
        txJob?.cancel()
        txJob = viewModelScope.launch {
            // Transactions whose source currency differs from the loaded account are dropped,
            // including any emitted while sourceAccount is Loading, since dataOrNull is then null.
            SourceCurrencyFilterFlow(txProcessor.transaction, this@PerpsDefiDepositEnterAmountViewModel).collect { tx ->
                updateFiatExchangeRatesIfNeeded(tx)
                updateState { it.copy(transaction = tx) }
            }
        }
    }

    private suspend fun loadExchangeRate(currency: Currency) {
        val rate = exchangeRateDataManager.exchangeRate(currency, fiatCurrency).firstOutcome().getOrNull()
        // With a rate, input starts on the fiat side (Currency1); without one only crypto
        // (Currency2) is usable, and FlipInputs is ignored.
        updateState { it.copy(exchangeRate = rate, selectedInput = if (rate != null) InputCurrency.Currency1 else InputCurrency.Currency2) }
    }

    /** The fee's rate, when the fee is paid in a currency the held rate does not convert. */
    fun updateFiatExchangeRatesIfNeeded(transaction: DexTransaction) {
        // Returns when the transaction has no quote or no network fee yet.
        val feeCurrency = transaction.quote?.networkFee?.currency ?: return
        // A new fetch happens only when the fee currency changes or no fee rate is held.
        if (modelState.feeToFiatExchangeRate?.from == feeCurrency) return
        viewModelScope.launch {
            // A failed fetch stores null, so the next transaction with a fee tries again.
            val rate = exchangeRateDataManager.exchangeRate(feeCurrency, fiatCurrency).firstOutcome().getOrNull()
            updateState { it.copy(feeToFiatExchangeRate = rate) }
        }
    }

    override suspend fun handleIntent(modelState: EnterAmountModelState, intent: EnterAmountIntent) {
        when (intent) {
            is EnterAmountIntent.KeyboardClick -> onKeyboardClick(modelState, intent)
            // Flipping needs a rate to compute the other side; the input text is rewritten from
            // the model's amount for the newly selected side.
            EnterAmountIntent.FlipInputs -> if (modelState.exchangeRate != null) {
                val input = modelState.selectedInput.flip()
                updateState { it.copy(selectedInput = input, userAmountInput = modelState.amountOfInput(input).toUserInput()) }
            }
            is EnterAmountIntent.DepositAccountUpdated -> {
                // The reset happens before load, so the view shows loading with an empty amount.
                // Loading also keeps the currency filter from passing the old account's
                // transactions until the new account is stored.
                updateState {
                    it.copy(
                        depositAmount = DepositAmount(Money.zero(fiatCurrency), Money.zero(intent.account.currency)),
                        userAmountInput = "",
                        transaction = null,
                        sourceAccount = DataResource.Loading,
                    )
                }
                // load also fetches the rate for the new account's currency, which may change
                // selectedInput.
                load(intent.account)
            }
            // The model state snapshot taken when the intent arrived is what confirm reads.
            EnterAmountIntent.ConfirmDeposit -> confirm(modelState)
        }
    }

    private suspend fun onKeyboardClick(modelState: EnterAmountModelState, intent: EnterAmountIntent.KeyboardClick) {
        // The pressed key is applied to the current input text.
        val typed = updateValue(intent.button, modelState.userAmountInput).let {
            // Input that begins with the locale's decimal separator gets a leading zero, so ".5"
            // becomes "0.5" before parsing.
            if (it.startsWith(DecimalFormatSymbols(Locale.getDefault()).decimalSeparator.toString())) "0$it" else it
        }
        val currency = modelState.selectedCurrencyInput
        // A keystroke that gives more fraction digits than the selected currency's precisionDp
        // allows is dropped, and the state stays unchanged.
        if (!inputFormatChecker.isValidFractionDigits(typed, currency.precisionDp)) return
        // Empty text becomes a zero amount in the selected currency.
        val typedAmount = typed.takeIf { it.isNotEmpty() }?.let { Money.fromMajor(currency, it.toBigDecimalFromLocalisedInput()) }
            ?: Money.zero(currency)
        val rate = modelState.exchangeRate
        // The rate converts crypto to fiat, and the other side is always rounded down. At 2000
        // dollars per coin, typing 100 on the fiat side gives 100 × 1/2000 = 0.05 coin; typing
        // 0.05 on the crypto side gives 100 dollars.
        val amount = when {
            // Without a rate the typed value is the crypto amount and the fiat side is null.
            rate == null -> DepositAmount(null, typedAmount)
            modelState.selectedInput == InputCurrency.Currency1 ->
                DepositAmount(typedAmount, rate.inverse(RoundingMode.DOWN).convert(typedAmount, RoundingMode.DOWN))
            else -> DepositAmount(rate.convert(typedAmount, RoundingMode.DOWN), typedAmount)
        }
        updateState { it.copy(userAmountInput = typed.removeLeadingZeros(), depositAmount = amount) }
        // A zero amount, for example after clearing the input, still goes to the processor but
        // shows no price fetching.
        if (amount.cryptoAmount.isPositive) {
            updateState { it.copy(operationInProgress = DexOperation.PriceFetching(amount.cryptoAmount)) }
        }
        // updateAmount suspends until the processor takes the amount; the operation then returns
        // to None in every case.
        txProcessor.updateAmount(amount.cryptoAmount)
        updateState { it.copy(operationInProgress = DexOperation.None) }
    }

    /** Swaps the amount to the provider's collateral token, then registers the deposit with the provider. */
    private suspend fun confirm(modelState: EnterAmountModelState) {
        // Confirm does nothing until the source account is loaded and the transaction has an input
        // amount.
        val source = modelState.sourceAccount.dataOrNull() ?: return
        val amount = modelState.transaction?.inputAmount ?: return
        // The cast assumes the destination set in load is External; its symbol, address and chain
        // describe the target token.
        val destination = modelState.transaction.destination as DexDestination.External
        // ExecutingTransaction is set before execute suspends, so the view shows progress for the
        // whole swap.
        updateState { it.copy(operationInProgress = DexOperation.ExecutingTransaction) }
        when (val result = txProcessor.execute()) {
            is Outcome.Success -> {
                // The swap's output amount, not the typed input, is what is registered as
                // received.
                val output = result.value.outputAmount
                // The source amount's USD value comes from the held rate and is zero when no rate
                // is loaded.
                depositService.registerDeposit(
                    DepositInfo.DefiDeposit(
                        fromToken = TxTokenInfo(
                            symbol = source.currency.networkTicker,
                            address = null,
                            coinNetworkTicker = source.currency.coinNetwork?.networkTicker ?: source.currency.networkTicker,
                            amount = amount,
                            amountUsd = modelState.exchangeRate?.convert(amount) ?: Money.zero(fiatCurrency),
                        ),
                        // The collateral token is a dollar stablecoin: its amount is its value.
                        toToken = TxTokenInfo(
                            symbol = destination.symbol,
                            address = destination.address,
                            coinNetworkTicker = destination.chain,
                            amount = output,
                            amountUsd = Money.fromMajor(fiatCurrency, output.toBigDecimal()),
                        ),
                        txId = result.value.txId,
                    )
                )
                // Both outcome branches clear the operation before navigating, so the screen is
                // never left in an executing state.
                updateState { it.copy(operationInProgress = DexOperation.None) }
                navigate(EnterAmountNavEvent.TransactionCompleted)
            }
            is Outcome.Failure -> {
                updateState { it.copy(operationInProgress = DexOperation.None) }
                navigate(EnterAmountNavEvent.TransactionFailed)
            }
        }
    }

    /**
     * The dual-currency view needs both a rate and a fiat amount; otherwise only the crypto input
     * is shown.
     */
    override fun EnterAmountModelState.reduce(): EnterAmountViewState {
        val buttonState = actionButtonState()
        val rate = exchangeRate
        val fiat = depositAmount.fiatAmount
        return EnterAmountViewState(
            inputState = if (rate != null && fiat != null) {
                CurrencyInputState.DualCurrency(
                    fiatAmount = if (selectedInput == InputCurrency.Currency1) {
                        // The selected side shows the raw typed text, and the other side shows the
                        // formatted computed amount.
                        fiat.currency.toCurrencyValueInput(userAmountInput)
                    } else {
                        fiat.toCurrencyValueFormatted()
                    },
                    cryptoAmount = if (selectedInput == InputCurrency.Currency2) {
                        depositAmount.cryptoAmount.currency.toCurrencyValueInput(userAmountInput)
                    } else {
                        depositAmount.cryptoAmount.toCurrencyValueFormatted()
                    },
                    selectedCurrency = selectedInput,
                )
            } else {
                // Without a rate the typed text is always read as the crypto amount.
                CurrencyInputState.SingleCurrency(depositAmount.cryptoAmount.currency.toCurrencyValueInput(userAmountInput))
            },
            depositAmountAfterFees = transaction?.quote?.outputAmount,
            availableBalance = sourceAccount.map { it.balance },
            operationInProgress = operationInProgress,
            isLoading = sourceAccount is DataResource.Loading,
            canSubmit = buttonState == ActionButtonState.ENABLED,
            exchangeCurrencies = sourceAccount.dataOrNull()?.let {
                // The fiat balance is null when no rate is held.
                ExchangeCurrencies(it.currency, fiatCurrency, it.balance, rate?.convert(it.balance))
            },
            depositActionButtonState = buttonState,
            errors = transaction?.txErrors.orEmpty().map { error ->
                when (error) {
                    // The transaction is non-null here because the errors are only read from it.
                    DexTxError.NotEnoughFunds -> DexUiError.InsufficientFunds(transaction!!.sourceAccount.currency)
                    is DexTxError.QuoteError -> DexUiError.CommonUiError(error.message)
                    is DexTxError.FiatAmountBelowMin -> DexUiError.CommonUiError(error.min.toStringWithSymbol())
                }
            },
        )
    }

    override fun onCleared() {
        // Cancelling the transaction collection first stops the processor's flow from writing
        // state after clearing.
        txJob?.cancel()
        super.onCleared()
    }
}
