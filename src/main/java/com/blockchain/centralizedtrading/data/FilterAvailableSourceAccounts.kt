/*
 * Keeps, in input order, the crypto accounts whose isAvailableAsSource check passes for the given
 * currency pairs.
 */
package com.blockchain.centralizedtrading.data

import com.blockchain.coincore.CryptoAccount
import info.blockchain.balance.CurrencyPair

fun filterAvailableSourceAccounts(
    accounts: List<CryptoAccount>,
    sourceCurrencies: List<CurrencyPair>
): List<CryptoAccount> =
    accounts.filter { account ->
        account.isAvailableAsSource(sourceCurrencies)
    }
