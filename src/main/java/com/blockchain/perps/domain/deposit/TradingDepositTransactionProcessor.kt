/*
 * Drives a deposit from a trading account to an on-chain deposit address through a
 * TradingToOnChainTxEngine. initTransaction must run first: it fetches the deposit address and
 * fees, picks the coin network, builds and starts the engine, and seeds the transaction state and
 * the minimum deposit. updateAmount then re-resolves the pending transaction for each new amount,
 * and executeDeposit submits it. Observers read a shared flow that combines the state with the
 * minimum and runs it through validate, which adds TxError entries. The engine target's completion
 * callback registers the finished deposit with DepositService.
 */
package com.blockchain.perps.domain.deposit

import com.blockchain.coincore.CryptoAddress
import com.blockchain.coincore.PendingTx
import com.blockchain.coincore.SingleAccount
import com.blockchain.coincore.TxResult
import com.blockchain.coincore.ValidationState
import com.blockchain.coincore.impl.txEngine.TradingToOnChainTxEngine
import com.blockchain.core.price.ExchangeRatesDataManager
import com.blockchain.data.asSingle
import com.blockchain.data.firstOutcome
import com.blockchain.unifiedcryptowallet.domain.balances.CoinNetworksService
import com.blockchain.koin.payloadScope
import com.blockchain.markets.domain.marketsFiat
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.getOrNull
import com.blockchain.outcome.map
import com.blockchain.perps.domain.positions.TxError
import com.blockchain.perps.domain.providers.ProvidersService
import com.blockchain.utils.awaitOutcome
import com.raltarex.domain.DepositInfo.TradingDeposit
import com.raltarex.domain.TxTokenInfo
import info.blockchain.balance.AssetCatalogue
import info.blockchain.balance.AssetInfo
import info.blockchain.balance.Money
import io.reactivex.rxjava3.core.Completable
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx3.rxCompletable
import org.koin.core.component.KoinComponent

/**
 * updateAmount and executeDeposit return early while pendingTx is null. That stays true until
 * initTransaction succeeds, so the lateinit txEngine is never read before it is set.
 */
class TradingDepositTransactionProcessor(
    private val depositService: DepositService,
    private val providersService: ProvidersService,
    private val assetCatalogue: AssetCatalogue,
    private val coroutineContext: CoroutineContext,
    val scope: CoroutineScope,
) : KoinComponent {

    /**
     * Set by initTransaction; a second call replaces it with a fresh engine.
     */
    private lateinit var txEngine: TradingToOnChainTxEngine

    // Highest of the engine's minimum limit and the provider's minimum deposit amount
    private val minDepositValue = MutableStateFlow<Money?>(null)
    /**
     * Starts with no pending transaction, so nothing can be updated or executed yet.
     */
    private val _transaction = MutableStateFlow(TradingDepositTransaction(null, emptyList(), null))

    /**
     * Nothing is emitted until initTransaction sets the minimum, because of filterNotNull. Any
     * change to either source is validated again. The upstream stays alive for one second after
     * the last subscriber leaves, and the latest value is replayed to new subscribers. Errors
     * added by validate live only in the emitted copies, never in _transaction.
     */
    private val transactionSharedFlow: SharedFlow<TradingDepositTransaction> = _transaction
        .combine(minDepositValue.filterNotNull()) { transaction, money ->
            TransactionWithLimits(
                transaction,
                money
            )
        }
        .validate()
        .flowOn(Dispatchers.IO)
        .shareIn(scope, SharingStarted.WhileSubscribed(1000), 1)

    val transaction: Flow<TradingDepositTransaction> = transactionSharedFlow

    private var updateAmountJob: Job? = null

    /**
     * Returns Failure when the address, the coin network or engine initialisation fails. A missing
     * provider or provider token is not a failure; it only drops the provider minimum.
     */
    suspend fun initTransaction(sourceAccount: SingleAccount): Outcome<Exception, Unit> {
        // A failed provider call or no token with the same network ticker gives null.
        val tradingDepositToken = providersService
            .provider()
            .getOrNull()
            ?.tradingDepositTokens
            ?.find { it.asset.networkTicker == sourceAccount.currency.networkTicker }

        // The fees come with the address and are stored in the state alongside the pending
        // transaction.
        val depositFees = depositService.depositAddress(sourceAccount.currency)
            .getOrNull() ?: return Outcome.Failure(IllegalStateException("Failed to get deposit address"))

        // A coin that is no token of another network is sent on its own network.
        val networkCoin = (sourceAccount.currency as? AssetInfo)?.coinNetwork
            ?: payloadScope.get<CoinNetworksService>().allCoinNetworks().firstOutcome().getOrNull()
                ?.find { it.nativeAssetTicker == sourceAccount.currency.networkTicker }
            ?: return Outcome.Failure(IllegalStateException("Missing coin network"))

        // The engine's collaborators come from payloadScope.
        txEngine = TradingToOnChainTxEngine(
            tradingStore = payloadScope.get(),
            custodialWalletManager = payloadScope.get(),
            userIdentity = payloadScope.get(),
            limitsDataManager = payloadScope.get(),
            networkCoin = networkCoin
        ).apply {
            start(
                sourceAccount = sourceAccount,
                txTarget = object : CryptoAddress {
                    override val address: String = depositFees.address
                    override val label: String = ""
                    override val asset: AssetInfo = sourceAccount.currency as AssetInfo
                    // The work is deferred until the Completable is subscribed. Only an
                    // UnHashedTxResult with an order ID is registered; any other result completes
                    // with a "Missing order ID" error. amountUsd is the sent amount converted at
                    // the current rate to the markets fiat.
                    override val onTxCompleted: (TxResult) -> Completable = { result ->
                        Completable.defer {
                            (result as? TxResult.UnHashedTxResult)
                                ?.orderId?.let { orderId ->
                                    val amount = result.amount
                                    val assetInfo = sourceAccount.currency as AssetInfo

                                    payloadScope.get<ExchangeRatesDataManager>()
                                        .exchangeRate(asset = assetInfo, fiatCurrency = assetCatalogue.marketsFiat())
                                        .asSingle()
                                        .flatMapCompletable { rate ->
                                            rxCompletable {
                                                depositService.registerDeposit(
                                                    TradingDeposit(
                                                        txId = orderId,
                                                        token = TxTokenInfo(
                                                            symbol = assetInfo.networkTicker,
                                                            address = assetInfo.l2identifier,
                                                            coinNetworkTicker = networkCoin.networkTicker,
                                                            amount = amount,
                                                            amountUsd = rate.convert(amount)
                                                        ),
                                                        depositAddress = depositFees.address
                                                    )
                                                )
                                            }
                                        }
                                }
                                ?: Completable.error(IllegalStateException("Missing order ID"))

                        }
                    }

                    override val isDomain: Boolean = false
                },
                exchangeRates = payloadScope.get()
            )
        }

        // The state and the minimum are written only when initialisation succeeds.
        return txEngine.doInitialiseTx().awaitOutcome()
            .map { pendingTx ->
                _transaction.update { it.copy(pendingTx = pendingTx, depositFee = depositFees.fees) }
                // Example: an engine minimum of 5 and a provider minimum of 20 give 20. A missing
                // provider token leaves only the engine minimum; with neither, the minimum is zero.
                minDepositValue.value = listOfNotNull(pendingTx.limits?.min?.amount, tradingDepositToken?.minDepositAmount).maxOrNull()
                    ?: Money.zero(sourceAccount.currency)
            }
    }

    fun updateAmount(amount: Money) {
        // A newer amount cancels the pending update, so a slower earlier result cannot overwrite
        // it: a cancelled update that has already resolved writes nothing.
        updateAmountJob?.cancel()

        // Amounts given before initTransaction succeeds are dropped.
        val pendingTx = _transaction.value.pendingTx ?: return

        // Each update starts from the pending transaction stored when the call was made.
        updateAmountJob = scope.launch(coroutineContext) {
            val updatedTx = resolveUpdatedPendingTx(amount, pendingTx)

            _transaction.update { if (isActive) it.copy(pendingTx = updatedTx) else it }
        }
    }

    /**
     * Checks run in order, so the cheap local ones skip the engine. Example: balance 100, minimum
     * 20. An amount of 150 gives INSUFFICIENT_FUNDS, 10 gives UNDER_MIN_LIMIT, and 50 goes to the
     * engine. If the engine fails, the new amount is kept with the old validation state.
     */
    private suspend fun resolveUpdatedPendingTx(
        amount: Money,
        originalPendingTx: PendingTx
    ): PendingTx = when {
        // Zero resets the state so that neither validate step reports an error.
        amount.isZero -> originalPendingTx.copy(
            amount = amount,
            validationState = ValidationState.UNINITIALISED,
        )

        amount > originalPendingTx.availableBalance -> originalPendingTx.copy(
            amount = amount,
            validationState = ValidationState.INSUFFICIENT_FUNDS
        )

        (amount.isPositive && minDepositValue.value?.let { amount < it } == true) -> originalPendingTx.copy(
            amount = amount,
            validationState = ValidationState.UNDER_MIN_LIMIT
        )

        else -> txEngine
            .doUpdateAmount(
                amount,
                originalPendingTx,
                false
            )
            .flatMap { transactionWithAmount ->
                txEngine.doValidateAmount(
                    pendingTx = transactionWithAmount
                )
            }
            .awaitOutcome()
            .getOrNull()
            ?: originalPendingTx.copy(amount = amount)
    }

    /**
     * Fails when there is no pending transaction or doExecute fails. Post-execute errors are
     * dropped, so an executed deposit still reports success.
     */
    suspend fun executeDeposit(): Outcome<Exception, Unit> {
        val pendingTx = _transaction.value.pendingTx ?: return Outcome.Failure(IllegalStateException("No pending transaction"))
        return txEngine.doExecute(pendingTx)
            .flatMapCompletable {
                txEngine.doPostExecute(pendingTx, it)
                    .onErrorComplete()
            }
            .awaitOutcome()
    }
}

// Adds deposit limit and engine validation errors, then unwraps the transaction
fun Flow<TransactionWithLimits>.validate(): Flow<TradingDepositTransaction> =
    map { it.validateWithinLimits() }
        .map { it.mapEngineError() }
        .map { it.tx }

/**
 * A transaction that already has errors, or has no positive amount, passes through unchanged.
 * Example: minimum 20 and amount 15 add BelowMin(20).
 */
fun TransactionWithLimits.validateWithinLimits(): TransactionWithLimits {
    if (tx.txErrors.isNotEmpty()) {
        return this
    }
    val errors = mutableListOf<TxError>()
    val amount = tx.pendingTx?.amount?.takeIf { it.isPositive } ?: return this
    if (amount < minDeposit) {
        errors += TxError.BelowMin(min = minDeposit)
    }
    return copy(tx = tx.copy(txErrors = tx.txErrors + errors))
}

/**
 * Runs after validateWithinLimits and skips when it already added an error, so a low amount gives
 * a single BelowMin.
 */
fun TransactionWithLimits.mapEngineError(): TransactionWithLimits {
    if (tx.txErrors.isNotEmpty()) {
        return this
    }
    val pendingTx = tx.pendingTx ?: return this
    val engineState = pendingTx.validationState
    val error: TxError = when (engineState) {
        ValidationState.INSUFFICIENT_FUNDS -> TxError.NotEnoughFunds
        ValidationState.UNDER_MIN_LIMIT -> {
            val coreMin = pendingTx.limits?.min?.amount
            // The stricter of the engine minimum and the deposit minimum
            val combinedMin = listOfNotNull(coreMin, minDeposit).max()
            TxError.BelowMin(combinedMin)
        }
        // Without a known maximum, the state is left without an error.
        ValidationState.OVER_GOLD_TIER_LIMIT, ValidationState.OVER_SILVER_TIER_LIMIT -> TxError.AboveMax(
            max = pendingTx.limits?.maxAmount ?: return this
        )
        else -> return this
    }
    // Only engine states listed above add an error; all others return the input unchanged.
    return copy(tx = tx.copy(txErrors = tx.txErrors + error))
}
