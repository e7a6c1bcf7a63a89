/*
 * Runs loadAccount on the given scope without suspending the caller, so accountState is filled
 * later with the account matching accountId and currency.
 */
package com.blockchain.predictions.presentation

import androidx.compose.runtime.MutableState
import com.blockchain.coincore.Coincore
import com.blockchain.coincore.SingleAccount
import info.blockchain.balance.Currency
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun launchLoadAccount(
    scope: CoroutineScope,
    coincore: Coincore,
    accountId: String,
    currency: Currency,
    accountState: MutableState<SingleAccount?>
) {
    scope.launch {
        loadAccount(coincore, accountId, currency, accountState)
    }
}
