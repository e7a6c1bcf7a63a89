/*
 * Wraps a nullable fee as a successful Outcome, or fails with NoSuchElementException when the fee
 * is null.
 */
package com.blockchain.advancedtrading

import com.blockchain.outcome.Outcome
import java.util.NoSuchElementException

internal fun advTradingRepositoryFeePercent3(fee: Double?): Outcome<Exception, Double> =
    fee?.let {
        Outcome.Success(it)
    } ?: run {
        Outcome.Failure(NoSuchElementException(""))
    }
