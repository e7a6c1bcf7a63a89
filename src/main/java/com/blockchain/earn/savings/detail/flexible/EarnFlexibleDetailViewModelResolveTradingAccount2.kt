/*
 * Keeps only the CryptoAccount elements of a list, in their original order.
 */
package com.blockchain.earn.savings.detail.flexible

import com.blockchain.coincore.CryptoAccount

internal suspend fun List<*>.filterCryptoAccounts(): List<CryptoAccount> = filterIsInstance<CryptoAccount>()
