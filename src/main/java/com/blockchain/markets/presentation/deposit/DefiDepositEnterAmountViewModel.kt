/*
 * Drives an enter-amount screen for depositing from a non-custodial crypto account. Keypad input
 * becomes a paired fiat and crypto amount through the stored exchange rate, and the crypto side is
 * forwarded to a deposit transaction processor. initProcessor loads the source balance, resolves
 * an ETH receive address and a destination, initialises the processor, then starts two jobs: one
 * collects transaction updates into model state and one polls quotes. Allowance intents request a
 * token allowance, poll until it completes, navigate to a success or failure event and refresh the
 * processor. reduce maps model state to text, balance, output, price impact, button and error view
 * state.
 */
package com.blockchain.markets.presentation.deposit

import com.blockchain.coincore.impl.CryptoNonCustodialAccount
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import info.blockchain.balance.Money
import com.blockchain.markets.presentation.deposit.EnterAmountNavEvent.AllowanceTxCompleted as AllowanceApproved
import com.blockchain.markets.presentation.deposit.EnterAmountNavEvent.AllowanceTxFailed as AllowanceFailed
import com.blockchain.tokenallowance.domain.AllowanceTransactionState.Completed as AllowanceSuccess
import unnamed.AllowanceTransactionSent
import com.blockchain.componentlib.control.InputCurrency as AmountMode
import com.blockchain.markets.presentation.deposit.CurrencyInputState.SingleCurrency as AmountOnly
import com.blockchain.perps.presentation.deposit.defi.DepositAmount as AmountPair
import com.blockchain.markets.presentation.deposit.CurrencyInputState.DualCurrency as AmountWithConversion
import info.blockchain.balance.AssetCatalogue
import info.blockchain.balance.AssetInfo
import com.blockchain.perps.presentation.deposit.defi.ActionButtonState as ButtonState
import unnamed.ChangeSourceAccount
import com.blockchain.coincore.Coincore
import unnamed.ConfirmDeposit
import info.blockchain.balance.Currency
import info.blockchain.balance.CurrencyType
import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs.NoArgs as DefiDepositArgs
import unnamed.DefiDepositIntent
import unnamed.DefiDepositModelState
import com.blockchain.markets.presentation.deposit.EnterAmountNavEvent as DefiDepositNavigation
import unnamed.DefiDepositViewState
import com.blockchain.coincore.SingleAccount as DepositAccount
import unnamed.DepositAmountInput
import com.blockchain.markets.presentation.deposit.DefiDepositDestinationProvider as DepositDestinationProvider
import unnamed.DepositFlowApproving
import unnamed.DepositFlowAwaitingAllowance
import unnamed.DepositFlowExecuting
import unnamed.DepositFlowIdle
import com.blockchain.markets.presentation.deposit.DefiDepositInstructedTracker as DepositInstructedTracker
import unnamed.DepositSource
import unnamed.DepositTransaction
import unnamed.DepositTxProcessor
import unnamed.DexAccountsService
import unnamed.DexAllowanceService
import unnamed.DexCurrency
import info.blockchain.balance.ExchangeRate
import com.blockchain.core.price.ExchangeRatesDataManager as ExchangeRateDataManager
import com.blockchain.markets.presentation.deposit.EnterAmountNavEvent.AllowanceTxUrl as ExternalUrl
import com.blockchain.data.DataResource.Error as Failure
import info.blockchain.balance.FiatCurrency
import unnamed.FlipInputCurrency
import com.blockchain.presentation.input.InputFormatChecker
import unnamed.LoadSourceAccount
import com.blockchain.data.DataResource.Loading
import com.blockchain.coincore.impl.CryptoNonCustodialAccount as NonCustodialEvmAccount
import unnamed.OpenExplorer
import unnamed.OpenSourceAccount
import com.blockchain.coincore.ReceiveAddress
import unnamed.RefreshSourceAccount
import unnamed.RequestTokenAllowance
import unnamed.RestartTransaction
import com.blockchain.markets.presentation.deposit.EnterAmountNavEvent.ReceiveOnAccount as SourceAccountDetails
import unnamed.SourceBalanceInfo
import unnamed.StartTransaction
import com.blockchain.data.DataResource.Data as Success
import unnamed.TokenAllowanceSucceeded
import unnamed.TransactionSettings
import unnamed.TransactionUiErrorMapper
import unnamed.applyKeypadInput
import com.blockchain.utils.awaitOutcome
import com.blockchain.data.dataOrNull
import com.blockchain.data.firstOutcome
import com.blockchain.koin.getPayloadScope as dependencyScope
import com.blockchain.outcome.doOnSuccess
import unnamed.ensureDependencyScope
import com.blockchain.outcome.getOrDefault
import com.blockchain.outcome.getOrNull
import unnamed.isBlockingError
import unnamed.joinPath
import com.blockchain.componentlib.control.flip as opposite
import unnamed.parseAmount
import com.blockchain.utils.removeLeadingZeros as sanitizeInput
import unnamed.scopeOf
import unnamed.selectedFiat
import unnamed.singleItemList
import unnamed.toDisplayAmount
import unnamed.toEditableAmount
import unnamed.toInputString
import unnamed.zeroFiatValue
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.core.qualifier.Qualifier
import java.math.RoundingMode
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * Initial state pairs zero in the selected fiat with zero in the deposit account's currency, so no
 * amount is null before any input arrives.
 */
class DefiDepositEnterAmountViewModel(
    depositAccount: DepositAccount,
    private val destinationProvider: DepositDestinationProvider,
    private val txProcessorQualifier: Qualifier,
    private val depositInstructedTracker: DepositInstructedTracker,
    private val inputFormatChecker: InputFormatChecker,
    private val dexAccountsService: DexAccountsService,
    val dexAllowanceService: DexAllowanceService,
    private val coincore: Coincore,
    val exchangeRateDataManager: ExchangeRateDataManager,
    private val transactionUiErrorMapper: TransactionUiErrorMapper,
    private val assetCatalogue: AssetCatalogue,
) : MviViewModel<
    DefiDepositIntent,
    DefiDepositViewState,
    DefiDepositModelState,
    DefiDepositNavigation,
    DefiDepositArgs
    >(
    DefiDepositModelState(
        amount = AmountPair(
            zeroFiatValue(assetCatalogue, Money),
            Money.zero(depositAccount.currency),
        ),
    ),
) {
    // Holds the quote-polling coroutine; it is cancelled before a replacement is launched, on
    // account change and in onCleared, so at most one of these jobs runs from this view model.
    private var quotesJob: Job? = null
    // Holds the coroutine collecting transactionUpdates, managed the same way as quotesJob.
    private var txJob: Job? = null

    // The rate fetch is launched asynchronously, so exchangeRate stays null until it lands and
    // amount input meanwhile takes the crypto-only path.
    init {
        updateExchangeRate(depositAccount.currency)
        ensureDependencyScope()
    }

    // Resolved on first use with the injected qualifier.
    val txProcessor: DepositTxProcessor by lazy {
        // The lookup runs the first time txProcessor is read; the injected qualifier selects which
        // DepositTxProcessor binding is returned.
        dependencyScope().get<DepositTxProcessor>(txProcessorQualifier)
    }

    // Nothing to do here; setup happens in init and through the LoadSourceAccount intent.
    override fun viewCreated(args: DefiDepositArgs) {}

    // Returns the pair as (fiat, crypto), deriving whichever side was not typed from the side that
    // was.
    private fun depositAmount(
        updatedAmount: Money,
        exchangeRate: ExchangeRate,
        selectedInput: AmountMode,
    ): AmountPair =
        when (selectedInput) {
            // Fiat is typed here, so crypto is derived through the inverse rate, rounded down
            // both times. For example, 100 fiat at 2000 fiat per unit gives
            // an inverse of 0.0005 and 0.05 crypto.
            AmountMode.Currency1 -> {
                // require throws IllegalArgumentException when the typed currency does not match
                // the selected input side.
                require(updatedAmount.currency.type == CurrencyType.FIAT)
                AmountPair(
                    updatedAmount,
                    exchangeRate.inverse(RoundingMode.DOWN).convert(
                        updatedAmount,
                        RoundingMode.DOWN,
                    ),
                )
            }
            // Crypto is typed here and fiat is derived directly, rounded down: 0.05 crypto at 2000
            // fiat per unit gives 100 fiat.
            AmountMode.Currency2 -> {
                require(updatedAmount.currency.type == CurrencyType.CRYPTO)
                AmountPair(
                    exchangeRate.convert(updatedAmount, RoundingMode.DOWN),
                    updatedAmount,
                )
            }
        }

    // Returns null when the ETH asset is not found, the account fetch fails, no account is
    // default, or the address fetch fails.
    suspend fun evmNetworkReceiveAddress(): ReceiveAddress? {
        val asset = coincore.findAsset("ETH") ?: return null
        // An empty result becomes an empty list, which then finds no default account and returns
        // null.
        val accounts = asset.accountGroup()
            .map { group -> group.accounts }
            .map { groupAccounts -> groupAccounts.filterIsInstance<DepositAccount>() }
            .defaultIfEmpty(emptyList())
            .awaitOutcome()
            .getOrNull() ?: return null
        val receiveAddress = accounts.firstOrNull { account -> account.isDefault }?.receiveAddress ?: return null
        // getOrDefault(null) turns a failed address fetch into null instead of an error.
        return receiveAddress.awaitOutcome().getOrDefault(null)
    }

    // While the processor executes, the flow state is DepositFlowExecuting, which reduce shows as
    // a LOADING button; it returns to idle afterwards.
    suspend fun executeTransaction() {
        updateState { it.copy(flowState = DepositFlowExecuting) }
        txProcessor.executeTransaction()
        updateState { it.copy(flowState = DepositFlowIdle) }
    }

    fun getFiatCurrency(): FiatCurrency = selectedFiat(assetCatalogue)

    // Callers must pass a CryptoNonCustodialAccount, because the cast below is unchecked and
    // throws for any other account type.
    suspend fun initProcessor(sourceAccount: DepositAccount) {
        // A failed balance read gives null here, so the source falls back to a zero total and a
        // null withdrawable amount.
        val balance = sourceAccount.balanceRx().firstOrError().awaitOutcome().getOrNull()
        val account = sourceAccount as CryptoNonCustodialAccount
        val source = DepositSource(
            account,
            DexCurrency(account.currency),
            balance?.total ?: Money.zero(account.currency),
            balance?.withdrawable,
        )
        // The source is published before the destination is resolved, so the balance shows even if
        // a later step returns early.
        updateState { it.copy(sourceState = Success(source)) }
        // If either address is missing, the processor is never initialised and no updates are
        // subscribed; the transaction then stays null and DepositAmountInput is ignored.
        val destination = evmNetworkReceiveAddress() ?: return
        val target = destinationProvider.destination(account.currency.networkTicker) ?: return
        txProcessor.initialise(
            source,
            target,
            TransactionSettings(Double.NaN, false, false),
        )
        // Subscription comes after initialise so the collector and quote polling start against the
        // new source and target.
        subscribeForTxUpdates()
    }

    // Does nothing unless the current transaction has a source token and a quote with an allowance
    // spender. The poll uses that token, while the asset argument is only kept in the flow state.
    suspend fun pollForAllowance(asset: DexCurrency, txId: String) {
        val token = modelState.transaction?.source()?.token ?: return
        val spender = modelState.transaction?.quote?.allowanceSpender ?: return
        updateState { it.copy(flowState = DepositFlowAwaitingAllowance(asset, txId)) }
        // Polls until the allowance state is Completed; any other returned state counts as
        // failure. Both outcomes reset the flow to idle before navigating.
        val result = dexAllowanceService.pollAllowance(token, spender) { it is AllowanceSuccess }
        if (result is AllowanceSuccess) {
            updateState { it.copy(flowState = DepositFlowIdle) }
            navigate(AllowanceApproved(token.currency.displayTicker))
            txProcessor.refreshAfterAllowance()
        } else {
            updateState { it.copy(flowState = DepositFlowIdle) }
            navigate(AllowanceFailed(token.currency.displayTicker))
        }
    }

    // Replaces the whole model state, dropping the transaction, source, rates and input, and sets
    // the fiat side as the typed side with zero on both sides.
    private fun resetModelState(currency: AssetInfo) {
        updateState {
            DefiDepositModelState(
                amount = AmountPair(
                    Money.zero(getFiatCurrency()),
                    Money.zero(currency),
                ),
                selectedInput = AmountMode.Currency1,
            )
        }
    }

    // Cancelling first keeps a re-initialisation, such as after a refresh, from leaving two
    // collectors writing into the state.
    private fun subscribeForTxUpdates() {
        txJob?.cancel()
        txJob = scopeOf(this).launch {
            txProcessor.transactionUpdates.collect { transaction ->
                updateFiatExchangeRatesIfNeeded(transaction)
                updateState { it.copy(transaction = transaction) }
            }
        }
        quotesJob?.cancel()
        quotesJob = scopeOf(this).launch {
            // Quote polling runs in its own job so it cannot block the update collector.
            txProcessor.pollQuotes()
        }
    }

    // Skips tracking when there is no transaction or no fiat amount, which is the case after input
    // without a rate; the amount is sent in fiat.
    suspend fun trackDepositInstructed(modelState: DefiDepositModelState) {
        val ticker = modelState.transaction?.source()?.token?.currency?.networkTicker
            ?: return
        val amount = modelState.amount.fiatAmount?.toBigDecimal()
            ?: return
        depositInstructedTracker.track(ticker, amount)
    }

    // Refreshes the fee fiat exchange rate when the fee is paid in a currency the current rate doesn't cover.
    fun updateFiatExchangeRatesIfNeeded(transaction: DepositTransaction) {
        // Without a quote or network fee there is no fee currency to price, so nothing is fetched.
        val feeCurrency = transaction.quote?.networkFee
            ?.amount()
            ?.currency
            ?: return
        if (modelState.feeExchangeRate?.from != feeCurrency) {
            updateFeeFiatExchangeRate(feeCurrency)
        }
    }

    // A failed fetch stores a null rate, which keeps the amount entry crypto-only and makes
    // FlipInputCurrency do nothing.
    private fun updateExchangeRate(dcurrency: Currency) {
        scopeOf(this).launch {
            val rate = exchangeRateDataManager.exchangeRate(dcurrency, getFiatCurrency()).firstOutcome().getOrNull()
            updateState { it.copy(exchangeRate = rate) }
        }
    }

    // Same fetch as updateExchangeRate, but the result goes into feeExchangeRate.
    private fun updateFeeFiatExchangeRate(from: Currency) {
        scopeOf(this).launch {
            val rate = exchangeRateDataManager.exchangeRate(from, getFiatCurrency()).firstOutcome().getOrNull()
            updateState { it.copy(feeExchangeRate = rate) }
        }
    }

    override suspend fun handleIntent(modelState: DefiDepositModelState, intent: DefiDepositIntent) {
        when (intent) {
            is DepositAmountInput -> {
                // Keypad input is ignored until the source has loaded and the processor has
                // emitted a first transaction.
                if (modelState.sourceState.dataOrNull() != null && modelState.transaction != null) {
                    val updatedAmount = applyKeypadInput(modelState.input, intent.input)
                    // hack to allow typing leading decimal separator.
                    val updatedAmountWithDecimal = if (updatedAmount.startsWith(DecimalFormatSymbols(Locale.getDefault()).decimalSeparator.toString())) {
                        "0$updatedAmount"
                    } else {
                        updatedAmount
                    }
                    // Input rejected by the checker is dropped entirely: input text, amounts and
                    // the processor all stay unchanged.
                    val isNumericAccordingToInputFormatChecker = inputFormatChecker.isValidFractionDigits(updatedAmountWithDecimal, modelState.inputCurrency().precisionDp)
                    if (isNumericAccordingToInputFormatChecker) {
                        // The stored text has leading zeros removed, while parsing below uses the
                        // unsanitised string.
                        updateState { it.copy(input = sanitizeInput(updatedAmountWithDecimal)) }

                        // Deleting every character leaves an empty string, which maps to zero in
                        // the typed currency.
                        val amount = if (updatedAmountWithDecimal.isNotEmpty()) {
                            Money.fromMajor(modelState.inputCurrency(), parseAmount(updatedAmountWithDecimal))
                        } else {
                            Money.zero(modelState.inputCurrency())
                        }
                        // With a rate, both sides are derived. Without one, fiat becomes null and
                        // a typed fiat number is reused as crypto major units, so 50 typed as fiat
                        // becomes 50 crypto.
                        val updatedFlow = modelState.exchangeRate?.let { rate ->
                            depositAmount(amount, rate, modelState.selectedInput)
                        } ?: AmountPair(
                            null,
                            if (amount.currency.type == CurrencyType.CRYPTO) {
                                amount
                            } else {
                                Money.fromMajor(modelState.amount.cryptoAmount.currency, amount.toBigDecimal())
                            },
                        )
                        // Without a rate only the crypto side is shown, so typing goes on in crypto.
                        updateState {
                            it.copy(
                                amount = updatedFlow,
                                selectedInput = if (updatedFlow.fiatAmount == null) AmountMode.Currency2 else it.selectedInput,
                            )
                        }

                        // The processor only receives the crypto side, as a major-unit BigDecimal.
                        txProcessor.updateAmount(updatedFlow.cryptoAmount.toBigDecimal())
                    }
                }
            }

            // Flipping needs a rate. The input text is rebuilt from the stored amount of the newly
            // selected side, so after typing 100 fiat at 2000 per unit, the flip shows 0.05.
            FlipInputCurrency -> {
                if (modelState.exchangeRate != null) {
                    val selectedInput = opposite(modelState.selectedInput)
                    updateState { state ->
                        val shownAmount = when (selectedInput) {
                            AmountMode.Currency1 -> modelState.amount.fiatAmount
                                ?: error("Fiat amount should not missing")
                            AmountMode.Currency2 -> modelState.amount.cryptoAmount
                        }
                        state.copy(
                            selectedInput = selectedInput,
                            input = toInputString(shownAmount, null),
                        )
                    }
                }
            }

            is LoadSourceAccount -> initProcessor(sourceAccount = intent.account)

            is ChangeSourceAccount -> {
                // Accounts of any other type are ignored, and the current flow keeps running.
                val account = intent.account as? NonCustodialEvmAccount ?: return
                // The old collectors and the processor's polling stop before the reset, so late
                // updates for the previous account cannot refill the fresh state.
                txJob?.cancel()
                quotesJob?.cancel()
                txProcessor.pollingJob?.cancel()
                resetModelState(currency = account.currency)
                // The rate is refetched for the new account's currency, and the processor is then
                // initialised for that account.
                updateExchangeRate(dcurrency = account.currency)
                initProcessor(sourceAccount = intent.account)
            }

            StartTransaction -> txProcessor.startTransaction()

            RestartTransaction -> txProcessor.restartTransaction()

            // Refetches the current source account and reinitialises with it, which republishes
            // the balance and restarts both jobs.
            RefreshSourceAccount -> {
                val transaction = modelState.transaction
                if (transaction != null) {
                    dexAccountsService.fetchAccount(transaction.source().account)
                        .doOnSuccess { account -> initProcessor(account) }
                }
            }

            is OpenExplorer -> {
                // Without a network or explorer URL, navigation still happens, with an empty URL.
                val deposit = intent.currency.coinNetwork?.explorerUrl?.let {
                    joinPath(it, "/", intent.txHash)
                } ?: ""
                navigate(ExternalUrl(deposit))
            }

            is AllowanceTransactionSent -> {
                // Without a current transaction the intent is ignored; otherwise handleIntent
                // suspends until allowance polling finishes.
                modelState.transaction?.let { transaction ->
                    pollForAllowance(
                        asset = transaction.source().token,
                        txId = intent.txId,
                    )
                }
            }

            // Launched in its own coroutine, so handleIntent returns without waiting for the
            // allowance request.
            RequestTokenAllowance -> handleTokenAllowanceRequest()

            ConfirmDeposit -> {
                // Tracking runs in a separate coroutine so it does not delay execution; it reads
                // the model state snapshot passed to handleIntent.
                scopeOf(this).launch {
                    trackDepositInstructed(modelState)
                }

                executeTransaction()
            }

            // Without a transaction there is no source account, so no navigation happens.
            OpenSourceAccount -> modelState.transaction?.let { transaction ->
                val sourceAccount = transaction.source().account

                navigate(SourceAccountDetails(sourceAccount))
            }

            // Only refreshes the processor; unlike pollForAllowance, it changes no flow state and
            // sends no navigation event.
            TokenAllowanceSucceeded -> handleTokenAllowanceSuccess()
        }
    }

    private fun handleTokenAllowanceRequest() {
        scopeOf(this).launch {
            // The transaction is read when the coroutine runs; if it is null by then, no allowance
            // is requested.
            val transaction = modelState.transaction ?: return@launch
            dexAllowanceService.requestAllowance(transaction.source().token)
        }
    }

    private fun handleTokenAllowanceSuccess() {
        scopeOf(this).launch {
            txProcessor.refreshAfterAllowance()
        }
    }

    override fun onCleared() {
        super.onCleared()
        // The processor's own polling job is cancelled as well as both local jobs.
        txProcessor.pollingJob?.cancel()
        txJob?.cancel()
        quotesJob?.cancel()
    }

    override fun DefiDepositModelState.reduce(): DefiDepositViewState {
        val currentTransaction = this.transaction
        val fiatAmount = amount.fiatAmount

        // The dual display needs both a rate and a fiat amount. The typed side shows the raw
        // editable input, and the other side shows its formatted derived amount.
        val amountState = if (exchangeRate != null && fiatAmount != null) {
            val outputAmountString = when (modelState.selectedInput) {
                AmountMode.Currency1 -> toEditableAmount(fiatAmount.currency, input)
                AmountMode.Currency2 -> toDisplayAmount(fiatAmount)
            }
            val inputAmountString = when (modelState.selectedInput) {
                AmountMode.Currency1 -> toDisplayAmount(amount.cryptoAmount)
                AmountMode.Currency2 -> toEditableAmount(amount.cryptoAmount.currency, input)
            }
            // Arguments are fiat text, then crypto text, then which of them is being typed.
            AmountWithConversion(outputAmountString, inputAmountString, selectedInput)
        } else {
            AmountOnly(toEditableAmount(amount.cryptoAmount.currency, input))
        }

        // Keeps Loading and errors as they are and maps loaded data to just its balance.
        val sourceBalance = when (val source = sourceState) {
            Loading -> Loading
            is Failure -> Failure(source.error)
            is Success -> Success(source.data.balance)
        }

        // An outdated quote shows no output amount; neither does a transaction with a blocking error.
        val quoteOutput = currentTransaction?.quote?.takeUnless { it.isOutdated }?.outputAmount
        val errors = currentTransaction?.errors
        // Errors is null only without a transaction; any blocking error hides the output amount.
        val outputAmount = if (errors != null && errors.none { isBlockingError(it) }) quoteOutput else null

        // Order matters: approving or executing shows LOADING even with errors, and a blocking
        // error hides the button. ENABLED needs an idle flow, a fresh quote and a positive amount;
        // any other case, including awaiting allowance, is DISABLED.
        val buttonState = if (currentTransaction == null) {
            ButtonState.INVISIBLE
        } else {
            val quote = currentTransaction.quote
            val isIdle = flowState == DepositFlowIdle
            val hasQuote = quote != null
            val hasBlockingError = currentTransaction.errors.any { isBlockingError(it) }
            when {
                flowState is DepositFlowApproving || flowState == DepositFlowExecuting -> ButtonState.LOADING
                hasBlockingError -> ButtonState.INVISIBLE
                isIdle && hasQuote && quote?.isOutdated != true -> {
                    val transactionAmount = currentTransaction.amount
                    if (transactionAmount != null && transactionAmount.isPositive) {
                        ButtonState.ENABLED
                    } else {
                        ButtonState.DISABLED
                    }
                }
                else -> ButtonState.DISABLED
            }
        }

        // The fiat value of the balance is null while no exchange rate is known.
        val balanceInfo = currentTransaction?.let { transaction ->
            SourceBalanceInfo(
                transaction.source().token,
                getFiatCurrency(),
                transaction.source().balance,
                exchangeRate?.convert(transaction.source().balance),
            )
        }

        // priceImpact is treated as a fraction: 0.0123 becomes "1.23%". No quote or an outdated
        // quote gives an empty string.
        val priceImpact = currentTransaction?.quote
            ?.takeUnless { it.isOutdated }
            ?.let { "%,.2f%%".format(it.priceImpact * 100.0) }
            ?: ""

        // Error messages are hidden while an approval is in progress.
        val errorMessages = if (currentTransaction != null) {
            singleItemList(transactionUiErrorMapper.map(currentTransaction))
                .takeIf { flowState !is DepositFlowApproving }
                ?: emptyList()
        } else {
            emptyList()
        }

        return DefiDepositViewState(
            amountState,
            outputAmount,
            priceImpact,
            sourceBalance,
            flowState,
            balanceInfo,
            buttonState,
            errorMessages,
        )
    }
}
