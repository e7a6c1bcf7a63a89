package com.blockchain.coincore.balance

import com.blockchain.coincore.CryptoAccount
import com.blockchain.coincore.SingleAccount
import com.blockchain.outcome.Outcome
import com.blockchain.coincore.AccountBalance
import com.blockchain.utils.awaitOutcome
import info.blockchain.balance.Currency
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

/** An account with its balance as loaded (a failure when it could not be loaded). */
data class AccountWithBalance<out T : SingleAccount>(
    val account: T,
    val balance: Outcome<Exception, AccountBalance>
) {
    val currency: Currency
        get() = account.currency
}

typealias CryptoAccountWithBalance = AccountWithBalance<CryptoAccount>

fun AccountWithBalance<*>.getCurrency(): Currency = currency

suspend fun <T : SingleAccount> T.withBalance(): AccountWithBalance<T> =
    AccountWithBalance(this, balanceRx().firstOrError().awaitOutcome())

/** Loads the balances of all accounts at once, keeping their order. */
suspend fun <T : SingleAccount> List<T>.withBalance(): List<AccountWithBalance<T>> = coroutineScope {
    map { async { it.withBalance() } }.awaitAll()
}
