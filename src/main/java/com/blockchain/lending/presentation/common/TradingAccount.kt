/*
 * Resolves the first trading account for a currency and attaches its balance, all wrapped in an
 * Outcome.
 */
package com.blockchain.lending.presentation.common

import com.blockchain.coincore.AssetFilter
import com.blockchain.coincore.Coincore
import com.blockchain.coincore.balance.withBalance
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.flatMap
import com.blockchain.outcome.map
import com.blockchain.utils.awaitOutcome
import info.blockchain.balance.Currency

suspend fun tradingAccount(
    coincore: Coincore,
    currency: Currency
) =
    coincore[currency].accountGroup(AssetFilter.Trading).toSingle().awaitOutcome().flatMap {
        // An empty trading group becomes a Failure carrying a bare Exception with no message.
        it.accounts.firstOrNull()?.let { account ->
            Outcome.Success(
                account
            )
        } ?: Outcome.Failure(Exception())
    }.map {
        // Reached only when an account was found.
        it.withBalance()
    }
