/*
 * Fetches crypto accounts with balances for the given stable coin currencies, passing them as a
 * set so duplicates collapse before the lookup.
 */
package com.blockchain.centralizedtrading.data

import com.blockchain.coincore.CryptoAccount
import com.blockchain.coincore.balance.AccountWithBalance
import com.blockchain.outcome.Outcome
import info.blockchain.balance.Currency

suspend fun CentralizedTradingRepository.cryptoAccountsForStableCoins(
    currencies: List<Currency>
): Outcome<Exception, List<AccountWithBalance<CryptoAccount>>> =
    cryptoAccounts(currencies.toSet())
