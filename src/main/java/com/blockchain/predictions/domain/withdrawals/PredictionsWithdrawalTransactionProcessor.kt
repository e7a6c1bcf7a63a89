/*
 * Keeps a draft prediction-market withdrawal in state flows, checks it against the live balance
 * and a minimum withdrawal, and fetches receive-amount quotes as the amount changes. `init` seeds
 * the draft and loads the minimum, and `updateAmount` edits it. The draft is combined with balance
 * and minimum, run through the validation chain and shared as `transaction`. A collector started
 * in the init block watches that shared flow, fetches a quote for each settled amount and writes
 * it back into the draft, which triggers validation again. `executeTransaction` submits the
 * current unvalidated draft.
 */
package com.blockchain.predictions.domain.withdrawals

import com.blockchain.coincore.SingleAccount
import com.blockchain.markets.domain.marketsFiat
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.getOrElse
import com.blockchain.predictions.domain.liveservice.PredictionsLiveService
import info.blockchain.balance.AssetCatalogue
import info.blockchain.balance.CoinNetwork
import info.blockchain.balance.FiatCurrency
import info.blockchain.balance.Money
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class PredictionsWithdrawalTransactionProcessor(
    private val liveService: PredictionsLiveService,
    private val withdrawalService: PredictionsWithdrawalsService,
    private val assetCatalogue: AssetCatalogue,
    val scope: CoroutineScope
) {
    private val fiatCurrency: FiatCurrency
        get() = assetCatalogue.marketsFiat()

    private val balance: MutableStateFlow<Money> = MutableStateFlow(Money.zero(fiatCurrency))
    private val minAmount: MutableStateFlow<Money> = MutableStateFlow(Money.zero(fiatCurrency))
    private val _transaction: MutableStateFlow<PredictionsWithdrawalTransaction?> =
        MutableStateFlow(null)
    private val _isFetchingQuote: MutableStateFlow<Boolean> = MutableStateFlow(false)

    /**
     * `combine` waits until `_transaction` is non-null, so nothing is emitted before `init`.
     * Replay of 1 gives late collectors the latest validated draft. The quote collector below
     * stays subscribed, which keeps this upstream running.
     */
    private val transactionSharedFlow: SharedFlow<PredictionsWithdrawalTransaction> = combine(
        _transaction.filterNotNull(),
        balance,
        minAmount
    ) { tx, bal, min ->
        TransactionWithBalance(tx, bal, min)
    }
        .validate()
        .flowOn(Dispatchers.IO)
        .shareIn(scope, SharingStarted.WhileSubscribed(1000), 1)

    init {
        scope.launch(Dispatchers.IO) {
            // After an error, `catch` emits a zero balance and the flow completes, so no later
            // live balances arrive and the draft gets `NoBalanceAvailable`.
            liveService.liveUser
                .map { it.balance }
                .catch { emit(Money.zero(fiatCurrency)) }
                .collect {
                    balance.value = it
                }
        }

        scope.launch(Dispatchers.IO) {
            // This reads the validated flow, so local errors such as `NotEnoughFunds` set
            // `hasErrors` and stop a quote request. The 250 ms debounce collapses rapid amount
            // edits. `collectLatest` cancels an in-flight fetch when new args arrive.
            transaction
                .map { it.toQuoteArgs() }
                .distinctUntilChanged()
                .debounce(250)
                .collectLatest { args ->
                    if (!args.isValid()) {
                        // Covers a zero or negative amount, or any recorded error.
                        clearQuote()
                        return@collectLatest
                    }

                    _isFetchingQuote.update { true }

                    try {
                        // The draft may have moved on during the fetch, so the quote is applied
                        // only if the amount still matches.
                        applyQuoteIfUnchanged(args, fetchQuote(args))
                    } catch (e: CancellationException) {
                        // Cancellation is rethrown so `collectLatest` can abandon a stale fetch.
                        // If it were caught here, it would be recorded as a quote error.
                        throw e
                    } catch (e: Exception) {
                        // The added `QuoteError` makes the next args invalid, so the quote stays
                        // cleared until `updateAmount` changes the amount and strips the error.
                        clearQuoteIfUnchanged(args, e)
                    }

                    _isFetchingQuote.update { false }
                }
        }
    }

    val transaction: Flow<PredictionsWithdrawalTransaction>
        get() = transactionSharedFlow

    val isFetchingQuote: Flow<Boolean>
        get() = _isFetchingQuote

    /**
     * Replaces any existing draft with a zero amount. `minAmount` stays zero until the service
     * returns, and while it is zero the minimum check is skipped.
     */
    fun init(account: SingleAccount, network: CoinNetwork) {
        _transaction.update {
            PredictionsWithdrawalTransaction(
                amount = Money.zero(fiatCurrency),
                account = account,
                network = network,
                receiveAmount = null,
                txErrors = emptyList()
            )
        }

        scope.launch(Dispatchers.IO) {
            minAmount.update { withdrawalService.minWithdrawal(account, network) }
        }
    }

    /**
     * Errors are cleared first so local errors don't pile up across emissions. Only `QuoteError`
     * carries over, because it lives in `_transaction` itself.
     */
    private fun Flow<TransactionWithBalance>.validate(): Flow<PredictionsWithdrawalTransaction> = this
        .map { it.clearLocalValidationErrors() }
        .map { it.validateAvailableBalance() }
        .map { it.validateSufficientFunds() }
        .map { it.validateAboveMinLimit() }
        .map { it.tx }

    /**
     * Comparing as `BigDecimal` with `compareTo` treats 1.0 and 1.00 as the same amount. A real
     * change drops the old quote and its error. Before `init`, the draft stays null.
     */
    fun updateAmount(amount: Money) {
        _transaction.update { tx ->
            val sameAmount = tx?.amount?.toBigDecimal()?.compareTo(amount.toBigDecimal()) == 0

            tx?.copy(
                amount = amount,
                receiveAmount = if (sameAmount) tx.receiveAmount else null,
                txErrors = if (sameAmount) {
                    tx.txErrors
                } else {
                    tx.txErrors.filterNot { it is PredictionsWithdrawalTxError.QuoteError }
                }
            )
        }
    }

    /**
     * This uses the raw draft, so validation errors shown in `transaction` do not block execution
     * here.
     */
    suspend fun executeTransaction(): Outcome<*, *> {
        val tx = _transaction.value
            ?: return Outcome.Failure(IllegalStateException("Transaction not initialised"))

        return try {
            withdrawalService.executeWithdrawal(tx.amount, tx.network, tx.account)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Outcome.Failure(e)
        }
    }

    private fun clearQuote() {
        _isFetchingQuote.update { false }
        _transaction.update { tx -> tx?.copy(receiveAmount = null) }
    }

    private fun clearQuoteIfUnchanged(
        args: QuoteArgs,
        error: Exception
    ) {
        // If the amount has changed since the request, the draft is returned unchanged.
        _transaction.update { tx ->
            tx?.takeIf { it.matches(args) }
                ?.copy(
                    receiveAmount = null,
                    txErrors = tx.txErrors +
                        PredictionsWithdrawalTxError.QuoteError(error)
                ) ?: tx
        }
    }

    private fun applyQuoteIfUnchanged(
        args: QuoteArgs,
        quote: WithdrawQuote
    ) {
        // `_transaction` only ever holds `QuoteError`s, so this skips applying the quote when a
        // quote error was already recorded for this amount.
        _transaction.update { tx ->
            tx?.takeIf { it.matches(args) && it.txErrors.isEmpty() }
                ?.copy(
                    receiveAmount = quote.receiveAmount
                ) ?: tx
        }
    }

    private fun PredictionsWithdrawalTransaction.toQuoteArgs(): QuoteArgs =
        QuoteArgs(
            amount = amount,
            account = account,
            network = network,
            hasErrors = txErrors.isNotEmpty()
        )

    private fun QuoteArgs.isValid(): Boolean = amount.isPositive && !hasErrors

    /**
     * A failure value is thrown here and then caught by the quote collector.
     */
    private suspend fun fetchQuote(args: QuoteArgs): WithdrawQuote =
        withdrawalService.quote(
            amount = args.amount,
            network = args.network,
            account = args.account
        ).getOrElse { throw it }

    /**
     * Keeps only `QuoteError`.
     */
    private fun TransactionWithBalance.clearLocalValidationErrors(): TransactionWithBalance =
        this.copy(
            tx = this.tx.copy(
                txErrors = this.tx.txErrors.filter { it is PredictionsWithdrawalTxError.QuoteError }
            )
        )

    private fun TransactionWithBalance.validateAvailableBalance(): TransactionWithBalance =
        this.copy(
            tx = this.tx.copy(
                txErrors = this.tx.txErrors +
                    when {
                        // Applies to a zero or negative balance, including the zero fallback after
                        // a live-service error.
                        !balance.isPositive -> listOf(PredictionsWithdrawalTxError.NoBalanceAvailable)
                        else -> emptyList()
                    }
            )
        )

    private fun TransactionWithBalance.validateSufficientFunds(): TransactionWithBalance =
        this.copy(
            tx = this.tx.copy(
                txErrors = this.tx.txErrors +
                    when {
                        // For example, an amount of 50 against a balance of 30 adds
                        // `NotEnoughFunds`. A zero amount is never flagged.
                        tx.amount.isPositive && tx.amount > this.balance -> {
                            listOf(PredictionsWithdrawalTxError.NotEnoughFunds)
                        }

                        else -> emptyList()
                    }
            )
        )

    private fun TransactionWithBalance.validateAboveMinLimit(): TransactionWithBalance {
        return this.copy(
            tx = this.tx.copy(
                txErrors = this.tx.txErrors +
                    when {
                        // With a minimum of 10, an amount of 5 adds `BelowMin(10)`. If the balance
                        // is 0 the same draft also carries `NoBalanceAvailable` and
                        // `NotEnoughFunds`, because the checks add errors independently.
                        tx.amount.isPositive && min.isPositive &&
                            tx.amount < min -> listOf(
                            PredictionsWithdrawalTxError.BelowMin(min)
                        )

                        else -> emptyList()
                    }
            )
        )
    }

    companion object
}

/**
 * Only the amount is compared, not the account or network.
 */
internal fun PredictionsWithdrawalTransaction.matches(request: QuoteArgs): Boolean =
    amount.toBigDecimal().compareTo(request.amount.toBigDecimal()) == 0
