/*
 * Runs a deposit from a trading account to an on-chain deposit address through a
 * trading-to-on-chain engine. initTransaction must succeed first: it resolves the supported asset
 * and deposit address, starts the engine, stores the initial pending transaction and then sets the
 * minimum-deposit limits. updateAmount rechecks each new amount and writes the result into the
 * same state, which the shared flow pairs with the limits and runs through validate to attach
 * deposit errors. executeDeposit submits the current pending transaction, and the target's
 * completion callback registers the deposit with its fiat value.
 */
package com.blockchain.predictions.domain.deposit

import com.blockchain.coincore.CryptoAddress
import com.blockchain.coincore.PendingTx
import com.blockchain.coincore.SingleAccount
import com.blockchain.coincore.TxResult
import com.blockchain.coincore.ValidationState
import com.blockchain.coincore.impl.txEngine.TradingToOnChainTxEngine
import com.blockchain.core.price.ExchangeRatesDataManager
import com.blockchain.data.asSingle
import com.blockchain.data.firstOutcome
import com.blockchain.koin.getPayloadScope
import com.blockchain.markets.domain.marketsFiat
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.getOrNull
import com.blockchain.utils.awaitOutcome
import com.raltarex.domain.DepositInfo
import com.raltarex.domain.TxTokenInfo
import info.blockchain.balance.AssetCatalogue
import info.blockchain.balance.AssetInfo
import info.blockchain.balance.CoinNetwork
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
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx3.rxCompletable
import org.koin.core.component.KoinComponent

class TradingDepositTransactionProcessor(
    private val depositService: PredictionsDepositService,
    private val assetCatalogue: AssetCatalogue,
    private val coroutineContext: CoroutineContext,
    val scope: CoroutineScope
) : KoinComponent {

    /**
     * Assigned in initTransaction before any pendingTx is stored, so the null-pendingTx guards in
     * updateAmount and executeDeposit stop them from reaching it beforehand.
     */
    private lateinit var txEngine: TradingToOnChainTxEngine
    /**
     * Kept so that a newer amount can cancel the validation still running for the previous one.
     */
    private var updateAmountJob: Job? = null
    /**
     * Null until initTransaction reaches its last step; filterNotNull below means subscribers get
     * no transaction until then.
     */
    private val minDepositLimits = MutableStateFlow<MinDepositLimits?>(null)

    private val _transaction = MutableStateFlow(TradingDepositTransaction(null, emptyList()))

    /**
     * Every change to either the transaction or the limits is re-validated on the IO dispatcher;
     * sharing stays alive 1000 ms after the last subscriber leaves and replays the latest value to
     * new collectors.
     */
    private val transactionSharedFlow: SharedFlow<TradingDepositTransaction> = _transaction
        .combine(minDepositLimits.filterNotNull()) { transaction, limits ->
            TransactionWithLimits(transaction, limits)
        }.validate()
        .flowOn(Dispatchers.IO)
        .shareIn(scope, SharingStarted.WhileSubscribed(1000), 1)

    val transaction: Flow<TradingDepositTransaction>
        get() = transactionSharedFlow

    private fun getFiatCurrency() = assetCatalogue.marketsFiat()

    /**
     * Unsupported assets and missing addresses fail before any state changes, but an engine
     * initialisation failure returns after txEngine has been assigned and without storing a
     * pendingTx.
     */
    suspend fun initTransaction(sourceAccount: SingleAccount, network: CoinNetwork): Outcome<Exception, Unit> {
        val sourceCurrency = depositService.tradingDepositSupportedAsset(sourceAccount, network)
            ?: return Outcome.Failure(IllegalStateException("Asset not supported for network"))

        // A failed address request becomes null here, so it produces the same error as a network
        // with no address.
        val depositAddresses = depositService.generateDepositAddresses().getOrNull()

        val depositAddress = depositAddresses?.addressFor(network)
            ?: return Outcome.Failure(IllegalStateException("Failed to get deposit address"))

        txEngine = TradingToOnChainTxEngine(
            tradingStore = getPayloadScope().get(),
            custodialWalletManager = getPayloadScope().get(),
            userIdentity = getPayloadScope().get(),
            limitsDataManager = getPayloadScope().get(),
            network
        ).apply {
            start(
                sourceAccount = sourceAccount,
                txTarget = object : CryptoAddress {
                    override val address: String = depositAddress

                    // The target carries the deposit address with an empty label.
                    override val label: String = ""

                    override val asset: AssetInfo
                        get() = sourceAccount.currency as AssetInfo

                    override val isDomain: Boolean = false

                    // Once the order is placed, register the deposit with its fiat value
                    override val onTxCompleted: (TxResult) -> Completable
                        get() = {
                            Completable.defer {
                                // Only an UnHashedTxResult can supply an orderId; any other
                                // result, or a null id, fails the callback instead of registering
                                // a deposit.
                                val txResult = (it as? TxResult.UnHashedTxResult)
                                val orderId = txResult?.orderId
                                if (orderId == null)
                                    Completable.error(IllegalStateException("Missing order ID"))
                                else {
                                    val txAmount = it.amount
                                    val currency = sourceAccount.currency as AssetInfo

                                    // The rate is fetched when the callback runs, not reused from
                                    // initialisation, so the registered fiat value uses the rate
                                    // at completion.
                                    getPayloadScope().get<ExchangeRatesDataManager>().exchangeRate(
                                        asset = currency,
                                        fiatCurrency = getFiatCurrency()
                                    ).asSingle().flatMapCompletable { exchangeRate ->
                                        rxCompletable {
                                            val tradingDeposit = DepositInfo.TradingDeposit(
                                                txId = orderId,
                                                token =
                                                TxTokenInfo(
                                                    symbol = sourceCurrency.symbol,
                                                    coinNetworkTicker = network.networkTicker,
                                                    address = sourceCurrency.address.ifBlank { currency.l2identifier },
                                                    amount = txAmount,
                                                    amountUsd = exchangeRate.convert(txAmount)
                                                ),
                                                depositAddress = depositAddress,
                                            )
                                            // Called inside rxCompletable, so the returned
                                            // Completable finishes only after this suspending
                                            // registration does.
                                            depositService.registerDeposit(tradingDeposit)
                                        }
                                    }
                                }
                            }
                        }
                },
                exchangeRates = getPayloadScope().get()
            )
        }

        // Converts the engine's reactive result into an Outcome so a failure can be returned
        // instead of thrown.
        val pendingTxOutcome = txEngine.doInitialiseTx().awaitOutcome()

        val pendingTx = when (pendingTxOutcome) {
            is Outcome.Success -> {
                pendingTxOutcome.value
            }

            is Outcome.Failure -> {
                return Outcome.Failure(pendingTxOutcome.failure)
            }
        }

        // Stored before the limits exist; the shared flow still holds it back until
        // minDepositLimits is set below.
        _transaction.update {
            it.copy(pendingTx = pendingTx)
        }

        // A failed rate lookup leaves cryptoToUsd null rather than failing initialisation.
        val currentExchangeRate = getPayloadScope().get<ExchangeRatesDataManager>()
            .exchangeRate(
                asset = sourceAccount.currency,
                fiatCurrency = getFiatCurrency()
            ).firstOutcome().getOrNull()

        minDepositLimits.update {
            MinDepositLimits(
                engineMinCrypto = pendingTx.limits?.min?.amount,
                checkoutMinUsd = depositService.minDepositUsd(
                    account = sourceAccount,
                    network = network,
                ).takeIf {
                    // A non-positive checkout minimum becomes null, e.g. a minDepositUsd of 0
                    // yields no USD minimum.
                    it.isPositive
                },
                cryptoToUsd = currentExchangeRate
            )
        }

        return Outcome.Success(Unit)
    }

    /**
     * The previous job is cancelled even when this call then returns early because no pendingTx
     * exists yet.
     */
    fun updateAmount(amount: Money) {
        updateAmountJob?.cancel()
        val pendingTx = _transaction.value.pendingTx ?: return

        updateAmountJob = scope.launch(coroutineContext) {
            // Cases are tried in order: zero resets to UNINITIALISED, so it is never reported as
            // insufficient; with 0.5 available, an amount of 0.6 gets INSUFFICIENT_FUNDS without
            // asking the engine.
            val newTx = when {
                amount.isZero ->
                    pendingTx.copy(
                        amount = amount,
                        validationState = ValidationState.UNINITIALISED
                    )

                amount > pendingTx.availableBalance ->
                    pendingTx.copy(
                        amount = amount,
                        validationState = ValidationState.INSUFFICIENT_FUNDS
                    )

                // Only positive amounts are compared with the limits; while the limits are still
                // null this branch is skipped and the engine decides.
                amount.isPositive && minDepositLimits.value?.isBelowMin(amount) == true -> {
                    pendingTx.copy(
                        amount = amount,
                        validationState = ValidationState.UNDER_MIN_LIMIT
                    )
                }

                else ->
                    txEngine.doUpdateAmount(
                        amount,
                        pendingTx,
                        false
                    ).flatMap { updatedTx ->
                        txEngine.doValidateAmount(updatedTx)
                    }.awaitOutcome().getOrNull() ?: pendingTx.copy(
                        amount = amount,
                    )
            }

            // This write triggers the shared flow to re-run validate against the current limits.
            _transaction.update {
                it.copy(pendingTx = newTx)
            }
        }
    }

    /**
     * Errors from doPostExecute are dropped by onErrorComplete, so only a doExecute failure yields
     * Failure.
     */
    suspend fun executeDeposit(): Outcome<Exception, Unit> {
        val pendingTx = _transaction.value.pendingTx
            ?: return Outcome.Failure(IllegalStateException("No pending transaction"))
        return txEngine.doExecute(pendingTx).flatMapCompletable { txResult ->
            txEngine.doPostExecute(pendingTx, txResult).onErrorComplete()
        }.awaitOutcome()
    }
}

/**
 * Limit errors are added first; mapEngineError then adds an error only when none exists, and the
 * limits wrapper is dropped at the end.
 */
fun Flow<TransactionWithLimits>.validate(): Flow<TradingDepositTransaction> =
    map(::validateWithinLimits).map(::mapEngineError).map { it.tx }

/**
 * Leaves a transaction that already has errors unchanged; otherwise a positive amount under the
 * limits adds one BelowMin, and a zero or missing amount adds nothing.
 */
fun validateWithinLimits(
    transactionWithLimits: TransactionWithLimits
): TransactionWithLimits =
    if (transactionWithLimits.tx.txErrors.isNotEmpty())
        transactionWithLimits
    else {
        mutableListOf<TradingDepositTxError>().apply {
            transactionWithLimits.tx.pendingTx?.amount?.takeIf { it.isPositive }?.also { money ->
                if (transactionWithLimits.minDeposit.isBelowMin(money)) {
                    add(TradingDepositTxError.BelowMin(transactionWithLimits.minDeposit.belowMinAmount(money)))
                }
            }
        }
            .let {
                transactionWithLimits.copy(
                    tx = transactionWithLimits.tx.copy(
                        txErrors = transactionWithLimits.tx.txErrors + it
                    )
                )
            }
    }

/**
 * Converts the engine's validation state into at most one deposit error, and only when no error
 * has been recorded yet.
 */
fun mapEngineError(transactionWithLimits: TransactionWithLimits): TransactionWithLimits =
    if (transactionWithLimits.tx.txErrors.isNotEmpty())
        transactionWithLimits
    else {
        transactionWithLimits.tx.pendingTx?.validationState?.let { validationState ->
            val pendingTxAmount = transactionWithLimits.tx.pendingTx.amount
            when (validationState) {

                ValidationState.INSUFFICIENT_FUNDS ->
                    TradingDepositTxError.NotEnoughFunds
                // Reached only when validateWithinLimits added nothing, so the engine's own
                // minimum check is what reports this case.
                ValidationState.UNDER_MIN_LIMIT ->
                    TradingDepositTxError.BelowMin(
                        transactionWithLimits.minDeposit.belowMinAmount(
                            pendingTxAmount
                        )
                    )
                // Either tier limit becomes AboveMax with the engine's maxAmount; with no
                // maxAmount the transaction returns unchanged.
                ValidationState.OVER_GOLD_TIER_LIMIT,
                ValidationState.OVER_SILVER_TIER_LIMIT -> {
                    transactionWithLimits.tx.pendingTx.limits?.maxAmount?.let { maxAmount ->
                        TradingDepositTxError.AboveMax(maxAmount)
                    } ?: return transactionWithLimits
                }
                else -> {
                    // Any other state, including CAN_EXECUTE and UNINITIALISED, adds no error.
                    return transactionWithLimits
                }
            }.let { error ->
                transactionWithLimits.copy(
                    tx = transactionWithLimits.tx.copy(txErrors = transactionWithLimits.tx.txErrors + error)
                )
            }
        } ?: transactionWithLimits
    }
