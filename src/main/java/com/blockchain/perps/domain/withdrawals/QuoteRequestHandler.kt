/*
 * Handles one quote request: arguments the processor rejects clear the quote, and valid ones start
 * a quote fetch while the fetching flag is set.
 */
package com.blockchain.perps.domain.withdrawals

import com.blockchain.outcome.doFinally
import com.blockchain.outcome.doOnFailure
import com.blockchain.outcome.doOnSuccess

class QuoteRequestHandler(
    private val processor: WithdrawalTransactionProcessor
) : suspend (QuoteArgs) -> Unit {

    override suspend fun invoke(args: QuoteArgs) {
        if (!processor.isValid(args)) {
            processor.clearQuote()
            return
        }
        processor._isFetchingQuote.value = true
        // doFinally resets the fetching flag after success or failure, and the quote or error goes
        // back to the processor with the same args.
        processor.fetchQuote(args)
            .doFinally { processor._isFetchingQuote.value = false }
            .doOnSuccess { quote -> processor.applyQuoteIfUnchanged(args, quote) }
            .doOnFailure { error -> processor.clearQuoteIfUnchanged(args, error) }
    }
}
