package unnamed

import com.blockchain.core.price.ExchangeRatesDataManager
import com.blockchain.data.firstOutcome
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.getOrNull
import com.blockchain.perps.domain.deposit.DepositService
import com.raltarex.domain.DepositInfo
import com.raltarex.domain.DexAccount
import com.raltarex.domain.DexDestination
import com.raltarex.domain.DexQuote
import com.raltarex.domain.DexTransaction
import com.raltarex.domain.DexTransactionProcessor
import com.raltarex.domain.SuccessResult
import com.raltarex.domain.TxTokenInfo
import info.blockchain.balance.FiatCurrency
import info.blockchain.balance.Money
import java.math.BigDecimal
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * One DeFi deposit of the markets amount step (DefiDepositEnterAmountViewModel): the app's DEX
 * swap ([dex]) of the source's token into the product's collateral token, priced again while it
 * is shown, and registered with the product ([depositService]) once it is sent.
 */
class DepositTxProcessor(
    private val dex: DexTransactionProcessor,
    private val exchangeRates: ExchangeRatesDataManager,
    private val depositService: DepositService,
) {
    private var source: DepositSource? = null
    private var target: DexDestination? = null
    private var amount: Money? = null
    private var quote: DexQuote? = null
    private var quotedAt = 0L

    /** The quote poller started by [pollQuotes]. */
    var pollingJob: Job? = null
        private set

    val transactionUpdates: Flow<DepositTransaction> = dex.transaction.map { tx -> deposit(tx) }

    /** Starts a deposit from [source] to [target]. The app's DEX takes no slippage, so [settings] change nothing. */
    fun initialise(source: DepositSource, target: DexDestination, settings: TransactionSettings) {
        this.source = source
        this.target = target
        startTransaction()
    }

    /** A fresh transaction of the source and target, with no amount. */
    fun startTransaction() {
        val source = source ?: return
        val target = target ?: return
        amount = null
        dex.initTransaction(DexAccount(source.account, source.token.currency, source.actionable ?: source.balance), target)
    }

    /** A fresh transaction, priced again for the amount typed. */
    suspend fun restartTransaction() {
        val typed = amount
        startTransaction()
        typed?.let { dex.updateAmount(it) }
        amount = typed
    }

    /** Prices [cryptoAmount] of the source's token. */
    suspend fun updateAmount(cryptoAmount: BigDecimal) {
        val source = source ?: return
        val typed = Money.fromMajor(source.token.currency, cryptoAmount)
        amount = typed
        dex.updateAmount(typed)
    }

    /** An approval done: the amount is priced and checked again. */
    suspend fun refreshAfterAllowance() {
        amount?.let { dex.updateAmount(it) }
    }

    /** Prices the amount again every [QUOTE_TTL_MS], until cancelled. */
    suspend fun pollQuotes() = coroutineScope {
        pollingJob?.cancel()
        pollingJob = launch {
            while (true) {
                delay(QUOTE_TTL_MS)
                amount?.takeIf { it.isPositive }?.let { dex.updateAmount(it) }
            }
        }
    }

    /** Sends the swap and, once it is sent, registers the deposit with the product. */
    suspend fun executeTransaction(): Outcome<Exception, SuccessResult> {
        val result = dex.execute()
        val source = source
        val destination = target as? DexDestination.External
        val sent = amount
        if (result is Outcome.Success && source != null && destination != null && sent != null) {
            val currency = source.token.currency
            depositService.registerDeposit(
                DepositInfo.DefiDeposit(
                    fromToken = TxTokenInfo(
                        symbol = currency.networkTicker,
                        address = null,
                        coinNetworkTicker = currency.coinNetwork?.networkTicker ?: currency.networkTicker,
                        amount = sent,
                        amountUsd = usdValue(sent) ?: Money.zero(FiatCurrency.dollars),
                    ),
                    // The collateral token is a dollar stablecoin: its amount is its value.
                    toToken = TxTokenInfo(
                        symbol = destination.symbol,
                        address = destination.address,
                        coinNetworkTicker = destination.chain,
                        amount = result.value.outputAmount,
                        amountUsd = Money.fromMajor(FiatCurrency.dollars, result.value.outputAmount.toBigDecimal()),
                    ),
                    txId = result.value.txId,
                )
            )
        }
        return result
    }

    private suspend fun deposit(tx: DexTransaction): DepositTransaction {
        val dexQuote = tx.quote
        if (dexQuote != null && dexQuote !== quote) {
            quote = dexQuote
            quotedAt = System.currentTimeMillis()
        }
        val source = checkNotNull(source)
        return DepositTransaction(
            source = source,
            amount = tx.inputAmount,
            quote = dexQuote?.let { priced ->
                DepositQuote(
                    outputAmount = priced.outputAmount,
                    networkFee = DepositFee(priced.networkFee),
                    priceImpact = priceImpact(tx.inputAmount, priced.outputAmount),
                    // The DEX swaps from a network's native coin, which needs no approval.
                    allowanceSpender = null,
                    isOutdated = System.currentTimeMillis() - quotedAt > QUOTE_TTL_MS,
                )
            },
            errors = tx.txErrors,
        )
    }

    /** The share of the input's dollar value the output (a dollar stablecoin) falls short of; 0 without a price. */
    private suspend fun priceImpact(input: Money?, output: Money): Double {
        val inputUsd = input?.let { usdValue(it) }?.toBigDecimal()?.takeIf { it.signum() > 0 } ?: return 0.0
        return (1.0 - output.toBigDecimal().toDouble() / inputUsd.toDouble()).coerceAtLeast(0.0)
    }

    private suspend fun usdValue(amount: Money): Money? =
        exchangeRates.exchangeRate(amount.currency, FiatCurrency.dollars).firstOutcome().getOrNull()?.convert(amount)

    private companion object {
        const val QUOTE_TTL_MS = 15_000L
    }
}
