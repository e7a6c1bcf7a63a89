package unnamed

import com.blockchain.coincore.Coincore
import com.blockchain.coincore.SingleAccount
import com.blockchain.domaincomponents.dex.DexUiError
import com.blockchain.outcome.Outcome
import com.blockchain.tokenallowance.domain.AllowanceService
import com.blockchain.tokenallowance.domain.AllowanceTransactionState
import com.raltarex.domain.DexTxError

/*
 * Services of the markets DeFi deposit's amount step (DefiDepositEnterAmountViewModel), over the
 * app's coincore and its ERC-20 allowance service.
 */

/** The deposit's source accounts, read again from coincore. */
class DexAccountsService(private val coincore: Coincore) {
    suspend fun fetchAccount(account: SingleAccount): Outcome<Exception, SingleAccount> =
        coincore.account(account.id, account.currency)
}

/** The ERC-20 allowances a deposit's token needs before the DEX may spend it. */
class DexAllowanceService(private val allowanceService: AllowanceService) {
    /**
     * Reads what [spender] may take of [token] until it is a positive allowance that [until] takes
     * (Completed), for a while at most (Pending), or a read fails (Failed).
     */
    suspend fun pollAllowance(
        token: DexCurrency,
        spender: String,
        until: (AllowanceTransactionState) -> Boolean,
    ): AllowanceTransactionState =
        allowanceService.allowanceTransactionProgress(token.currency, spender) { allowance ->
            allowance.hasAnySufficiency && until(AllowanceTransactionState.Completed(allowance))
        }

    /**
     * Asks for an approval of [token]. The app's DEX swaps from a network's native coin, which
     * needs none, and has no approval call: the request is refused.
     */
    suspend fun requestAllowance(token: DexCurrency): Outcome<Exception, Unit> =
        Outcome.Failure(UnsupportedOperationException("No token approval for ${token.currency.networkTicker}"))
}

/** The error a deposit shows: the first of its transaction's errors. */
class TransactionUiErrorMapper {
    fun map(transaction: DepositTransaction): DexUiError? =
        when (val error = transaction.errors.firstOrNull()) {
            null -> null
            DexTxError.NotEnoughFunds -> DexUiError.InsufficientFunds(transaction.source().token.currency)
            is DexTxError.QuoteError -> DexUiError.CommonUiError(error.message)
            is DexTxError.FiatAmountBelowMin -> DexUiError.CommonUiError(error.min.toStringWithSymbol())
        }
}
