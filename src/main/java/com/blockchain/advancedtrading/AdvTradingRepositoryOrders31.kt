/*
 * Returns an empty order list as success and ignores the exception passed in.
 */
package com.blockchain.advancedtrading

import com.blockchain.outcome.Outcome

private suspend fun ordersFallback(e: Exception): Outcome<Exception, List<AdvTradingOrder>> = Outcome.Success(
    emptyList()
)
