/*
 * Fetches one account by id and currency through Coincore and publishes it to a Compose state.
 */
package com.blockchain.predictions.presentation

import androidx.compose.runtime.MutableState
import com.blockchain.coincore.Coincore
import com.blockchain.coincore.SingleAccount
import com.blockchain.outcome.getOrNull
import info.blockchain.balance.Currency

internal suspend fun loadAccount(
    coincore: Coincore,
    accountId: String,
    currency: Currency,
    accountState: MutableState<SingleAccount?>
) {
    // A null from getOrNull is written too, replacing any earlier account.
    accountState.value = coincore.account(accountId, currency).getOrNull()
}
