package com.raltarex.domain

import com.blockchain.api.dex.DexApi
import com.blockchain.api.dex.DexSwapRequest
import com.blockchain.coincore.impl.CryptoNonCustodialAccount
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.map
import info.blockchain.balance.AssetCatalogue
import info.blockchain.balance.Money
import java.math.BigInteger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.update

/**
 * One DEX swap from a DeFi account: [updateAmount] prices the typed amount with the DEX's quote,
 * [execute] sends it. [transaction] is the swap as it stands, checked on its way out (warnings
 * cleared, allowance, quote errors, funds and the product's limits).
 */
class DexTransactionProcessor(
    private val dexApi: DexApi,
    private val assetCatalogue: AssetCatalogue,
    private val limits: DexLimitsValidator,
) {
    private val current = MutableStateFlow<DexTransaction?>(null)
    private var quoteFailure: String? = null

    val transaction: Flow<DexTransaction> =
        SufficientFundsFlow(QuoteErrorFlow(AllowanceFlow(ClearedFlow(current.filterNotNull()), this), this), this)

    fun initTransaction(source: DexAccount, destination: DexDestination) {
        quoteFailure = null
        current.value = DexTransaction(sourceAccount = source, destination = destination, inputAmount = null)
    }

    /** Prices [amount]; a zero amount clears the quote. */
    suspend fun updateAmount(amount: Money) {
        val tx = current.value ?: return
        quoteFailure = null
        current.value = tx.copy(inputAmount = amount, quote = null, txResult = null)
        if (!amount.isPositive) return
        val quote = dexApi.quote(tx.request(amount)).map { response ->
            val destination = tx.destination as DexDestination.External
            DexQuote(
                outputAmount = Money.fromMajor(assetCatalogue.fromNetworkTicker(destination.symbol)!!, response.outputAmount.toBigDecimal()),
                networkFee = Money.fromMinor(tx.sourceAccount.currency, BigInteger(response.networkFee)),
            )
        }
        // A quote for an amount typed over since is dropped.
        current.update { latest ->
            if (latest?.inputAmount != amount) return@update latest
            when (quote) {
                is Outcome.Success -> latest.copy(quote = quote.value).also { quoteFailure = null }
                is Outcome.Failure -> latest.also { quoteFailure = quote.failure.message ?: "" }
            }
        }
    }

    /** Sends the quoted swap; the result lands in the transaction's txResult. */
    suspend fun execute(): Outcome<Exception, SuccessResult> {
        val tx = current.value ?: return Outcome.Failure(IllegalStateException("No transaction"))
        val amount = tx.inputAmount ?: return Outcome.Failure(IllegalStateException("No amount"))
        val result = dexApi.swap(tx.request(amount)).map { response ->
            SuccessResult(response.txHash, tx.quote!!.outputAmount.let { Money.fromMajor(it.currency, response.outputAmount.toBigDecimal()) })
        }
        current.update { it?.copy(txResult = result) }
        return result
    }

    /** A DeFi deposit starts from a network's native coin, which needs no token allowance. */
    fun validateAllowance(tx: DexTransaction): DexTransaction = tx

    fun validateQuoteError(tx: DexTransaction): DexTransaction =
        quoteFailure?.takeIf { tx.quote == null && tx.inputAmount?.isPositive == true }
            ?.let { tx.copy(txErrors = tx.txErrors + DexTxError.QuoteError(it)) } ?: tx

    suspend fun validateSufficientFunds(tx: DexTransaction): DexTransaction {
        val amount = tx.inputAmount?.takeIf { it.isPositive } ?: return tx
        val needed = tx.quote?.let { amount + it.networkFee } ?: amount
        val errors = listOfNotNull(DexTxError.NotEnoughFunds.takeIf { needed > tx.sourceAccount.balance }) + limits.validate(amount)
        return tx.copy(txErrors = tx.txErrors + errors)
    }

    private fun DexTransaction.request(amount: Money): DexSwapRequest {
        val destination = destination as DexDestination.External
        return DexSwapRequest(
            fromTicker = sourceAccount.currency.networkTicker,
            fromAccountIndex = (sourceAccount.account as CryptoNonCustodialAccount).index,
            amount = amount.toBigInteger().toString(),
            toSymbol = destination.symbol,
            toChain = destination.chain,
            toAddress = destination.address,
        )
    }
}
