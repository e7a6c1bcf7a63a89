/*
 * Fetches a withdrawal quote through the processor. Invalid arguments clear the quote without a
 * request. Otherwise the fetching flag is raised and the quote is requested. The flag is lowered
 * in doFinally, a success is applied and a failure clears the quote, each through the processor's
 * IfUnchanged methods.
 */
package com.blockchain.predictions.domain.withdrawals

import com.blockchain.outcome.doFinally
import com.blockchain.outcome.doOnFailure
import com.blockchain.outcome.doOnSuccess
import kotlinx.coroutines.flow.updateAndGet

internal class FetchQuoteAction(
    private val processor: PredictionsWithdrawalTransactionProcessor,
) {

    suspend operator fun invoke(args: QuoteArgs) {
        // Returning here means the fetching flag is never raised for invalid arguments.
        if (processor.isValid(args).not()) {
            processor.clearQuote()
            return
        }

        processor._isFetchingQuote.updateAndGet { true }

        processor.fetchQuote(args)
            .doFinally { processor._isFetchingQuote.updateAndGet { false } }
            .doOnSuccess { quote ->
                processor.applyQuoteIfUnchanged(args, quote)
            }.doOnFailure { error ->
                processor.clearQuoteIfUnchanged(args, error)
            }
    }
}
