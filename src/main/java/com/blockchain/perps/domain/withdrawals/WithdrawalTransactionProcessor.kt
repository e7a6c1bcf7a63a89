/*
 * Keeps the state of a perps withdrawal. A single mutable transaction is combined with the user's
 * withdrawable balance and the provider's minimum amount, checked by local validation, and shared
 * as the transaction flow. A background collector reads that flow, debounces changes, and fetches
 * a quote. It writes the receive amount or a quote error back into the same mutable transaction,
 * which makes the flow emit again. Nothing is emitted until init sets an account and network;
 * updateAmount then drives revalidation and requoting, and executeTransaction submits the current
 * values.
 */
package com.blockchain.perps.domain.withdrawals

import com.blockchain.coincore.SingleAccount
import com.blockchain.markets.domain.marketsFiat
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.doOnFailure
import com.blockchain.outcome.doOnSuccess
import com.blockchain.outcome.getOrNull
import com.blockchain.outcome.map
import com.blockchain.perps.domain.positions.TxError
import com.blockchain.perps.domain.providers.ProvidersService
import com.blockchain.perps.liveservice.PrepsLiveService
import info.blockchain.balance.AssetCatalogue
import info.blockchain.balance.CoinNetwork
import info.blockchain.balance.FiatCurrency
import info.blockchain.balance.Money
import java.math.BigDecimal
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class WithdrawalTransactionProcessor(
    private val perpsLiveService: PrepsLiveService,
    private val withdrawalService: PerpsWithdrawalsService,
    private val providersService: ProvidersService,
    private val assetCatalogue: AssetCatalogue,
    val scope: CoroutineScope
) {
    /**
     * Read from the asset catalogue on each access, so every zero amount below uses whichever
     * markets fiat it returns at that moment.
     */
    val fiatCurrency: FiatCurrency
        get() = assetCatalogue.marketsFiat()

    /**
     * Starts at zero until the first withdrawable value arrives, so validation runs against a zero
     * balance before that.
     */
    private val balance = MutableStateFlow(Money.zero(fiatCurrency))
    /**
     * Holds the raw transaction. Its txErrors only ever hold QuoteError entries, because local
     * validation errors are added to the derived flow and never written back here.
     */
    private val _transaction = MutableStateFlow<WithdrawalTransaction?>(null)
    private val _isFetchingQuote = MutableStateFlow(false)

    val transaction: Flow<WithdrawalTransaction>
        get() = transactionSharedFlow

    val isFetchingQuote: Flow<Boolean>
        get() = _isFetchingQuote

    /**
     * Replays the last validated transaction to new collectors. It stays active while any
     * collector exists, including the quote loop launched in init, and for one second after the
     * last one leaves.
     */
    private val transactionSharedFlow = validate(
        combine(
            _transaction.filterNotNull(),
            balance,
            flow {
                // Runs once per upstream collection. If the provider lookup fails or has no
                // minimum, the minimum is zero, so BelowMin can never be added.
                val minAmount = providersService.provider().getOrNull()?.minWithdrawAmount
                    ?: Money.zero(fiatCurrency)
                emit(minAmount)
            }
        ) { tx, balance, min ->
            TransactionWithBalance(tx = tx, balance = balance, min = min)
        }
    )
        .flowOn(Dispatchers.IO)
        .shareIn(scope, SharingStarted.WhileSubscribed(1000), 1)

    init {
        scope.launch(Dispatchers.IO) {
            // A failing user stream is replaced by one zero balance and then completes, so this
            // collector receives no later user updates.
            perpsLiveService.user.map { user -> user.summary.withdrawable }
                .catch { emit(Money.zero(fiatCurrency)) }
                .filterNotNull()
                .collect { userBalance ->
                    balance.update { userBalance }
                }
        }
        scope.launch(Dispatchers.IO) {
            // receiveAmount is not part of QuoteArgs, so writing a quote back emits a transaction
            // whose args fields are unchanged; distinctUntilChanged then keeps it from starting
            // another fetch.
            transaction
                .map(::toQuoteArgs)
                .distinctUntilChanged()
                .debounce(250)
                .collectLatest { args ->
                    if (!isValid(args)) {
                        // A zero amount or any error, including an earlier QuoteError, drops the
                        // shown quote. After a quote failure nothing is refetched until
                        // updateAmount changes the amount and strips the QuoteError.
                        clearQuote()
                        return@collectLatest
                    }
                    _isFetchingQuote.value = true
                    // collectLatest cancels this block when new args arrive, so a slow quote for
                    // an old amount is abandoned.
                    try {
                        fetchQuote(args)
                            .doOnSuccess { applyQuoteIfUnchanged(args, it) }
                            .doOnFailure { clearQuoteIfUnchanged(args, it) }
                    } catch (e: CancellationException) {
                        // Rethrown so that cancellation by collectLatest is not recorded as a
                        // quote error.
                        throw e
                    } catch (e: Exception) {
                        clearQuoteIfUnchanged(args, e)
                    } finally {
                        // Cleared on success, failure and cancellation alike.
                        _isFetchingQuote.value = false
                    }
                }
        }
    }

    // Applies the local validations and unwraps the transaction
    fun validate(flow: Flow<TransactionWithBalance>): Flow<WithdrawalTransaction> =
        flow
            .map(::clearLocalValidationErrors)
            .map(::validateAvailableBalance)
            .map(::validateSufficientFunds)
            .map(::validateAboveMinLimit)
            .map { it.tx }

    /**
     * Leaves the amount and errors as they are; only the quote and the fetching flag are reset.
     */
    fun clearQuote() {
        _isFetchingQuote.update { false }
        _transaction.update { tx ->
            tx?.copy(receiveAmount = null)
        }
    }

    // Only records the error if the transaction still matches the quoted arguments
    fun clearQuoteIfUnchanged(args: QuoteArgs, e: Exception) {
        // If the amount changed since the request, tx is returned unchanged; a null tx stays null.
        _transaction.update { tx ->
            tx?.takeIf { it.matches(args) }
                ?.copy(receiveAmount = null, txErrors = tx.txErrors + TxError.QuoteError(e))
                ?: tx
        }
    }

    // Only applies the quote if the transaction still matches the quoted arguments and has no errors
    fun applyQuoteIfUnchanged(args: QuoteArgs, quote: WithdrawTxQuote) {
        // txErrors here holds only QuoteError entries, so a quote is not applied after an earlier
        // quote failure for this amount.
        _transaction.update { tx ->
            tx?.takeIf { it.matches(args) && it.txErrors.isEmpty() }
                ?.copy(receiveAmount = quote.receiveAmount)
                ?: tx
        }
    }

    /**
     * hasErrors reflects the validated transaction, so local errors such as NotEnoughFunds also
     * block quoting through isValid.
     */
    fun toQuoteArgs(transaction: WithdrawalTransaction) =
        QuoteArgs(
            amount = transaction.amount,
            account = transaction.account,
            network = transaction.network,
            hasErrors = transaction.txErrors.isNotEmpty()
        )

    fun isValid(args: QuoteArgs) =
        args.amount.isPositive && !args.hasErrors

    /**
     * The call may throw as well as return a failure; the quote loop handles both.
     */
    suspend fun fetchQuote(args: QuoteArgs) =
        withdrawalService.quote(args.amount, args.network, args.account)

    fun init(
        account: SingleAccount,
        network: CoinNetwork
    ) {
        // Replaces any previous transaction outright, discarding its amount, quote and errors.
        _transaction.update {
            WithdrawalTransaction(
                amount = Money.zero(fiatCurrency),
                account = account,
                network = network,
                receiveAmount = null,
                txErrors = emptyList()
            )
        }
    }

    fun updateAmount(amount: Money) {
        _transaction.update { tx ->
            val anyChange = (tx?.amount?.toBigDecimal() ?: BigDecimal.ZERO).compareTo(amount.toBigDecimal()) != 0
            tx?.copy(
                amount = amount,
                receiveAmount = if (anyChange) null else tx.receiveAmount,
                txErrors = if (anyChange) tx.txErrors.filterNot { it is TxError.QuoteError } else tx.txErrors
            )
        }
    }

    suspend fun executeTransaction(): Outcome<Exception, Unit> {
        // Uses the raw transaction rather than the validated flow, and map discards the service's
        // success value.
        return _transaction.value?.let {
            try {
                withdrawalService.executeWithdrawal(it.amount, it.network, it.account).map { }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Outcome.Failure(e)
            }
        } ?: Outcome.Failure(IllegalStateException("Transaction not initialised"))
    }

    /**
     * Only positive amounts are checked. Amount 150 against balance 100 adds NotEnoughFunds; 0 or
     * 100 adds nothing.
     */
    fun validateSufficientFunds(tx: TransactionWithBalance) =
        tx.copy(
            tx = tx.tx.copy(
                txErrors = tx.tx.txErrors +
                    if (tx.tx.amount.takeIf { it.isPositive }?.let {
                            it > tx.balance
                        } == true
                    ) listOf(TxError.NotEnoughFunds) else emptyList()
            )
        )

    /**
     * With min 10, amount 5 adds BelowMin(10). Amount 0 is skipped, and 10 passes because the
     * comparison is strict.
     */
    fun validateAboveMinLimit(tx: TransactionWithBalance) =
        tx.copy(
            tx = tx.tx.copy(
                txErrors = tx.tx.txErrors +
                    if (tx.tx.amount.isPositive && tx.tx.amount < tx.min) listOf(TxError.BelowMin(tx.min)) else emptyList()
            )
        )

    /**
     * Depends only on the balance, so it can add its error even when the amount is zero.
     */
    fun validateAvailableBalance(tx: TransactionWithBalance) =
        tx.copy(
            tx = tx.tx.copy(
                txErrors = tx.tx.txErrors +
                    if (!tx.balance.isTransactionable()) listOf(TxError.NoBalanceAvailable) else emptyList()
            )
        )

    // Keeps only quote errors; the local validation errors are recomputed on each emission.
    fun clearLocalValidationErrors(tx: TransactionWithBalance) =
        tx.copy(tx = tx.tx.copy(txErrors = tx.tx.txErrors.filterIsInstance<TxError.QuoteError>()))
}

/**
 * This checks if is the same quotation.
 */
// compareTo ignores BigDecimal scale, so 1.0 and 1.00 match, unlike equals.
fun WithdrawalTransaction.matches(args: QuoteArgs): Boolean =
    amount.toBigDecimal().compareTo(args.amount.toBigDecimal()) == 0
