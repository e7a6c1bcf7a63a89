/*
 * Turns a withdrawal QuoteResponse into a WithdrawQuote that pairs the quoted token amount, in the
 * account's currency, with the amount fixed at construction.
 */
package com.blockchain.predictions.data.withdrawals

import com.blockchain.api.predictions.generated.model.QuoteResponse
import com.blockchain.coincore.SingleAccount
import com.blockchain.predictions.domain.withdrawals.WithdrawQuote
import info.blockchain.balance.Money

class WithdrawQuoteMapper(
    private val account: SingleAccount,
    private val amount: Money
) {
    /**
     * tokenAmount is read in major units, so "1.5" becomes 1.5 of the account currency. If
     * fromMajor returns null, the payout is zero as well.
     */
    suspend operator fun invoke(response: QuoteResponse): WithdrawQuote {
        // A missing or unparsable token amount falls back to zero
        val payoutToken = response.tokenAmount?.toBigDecimalOrNull()?.let { major ->
            Money.fromMajor(account.currency, major) ?: Money.zero(account.currency)
        } ?: Money.zero(account.currency)

        return WithdrawQuote(payoutToken, amount)
    }
}
