/*
 * Wraps a crypto account that carries its balance as a crypto trading source.
 */
package com.blockchain.centralizedtrading.enteramount

import com.blockchain.centralizedtrading.domain.CentralizedTradingSource
import com.blockchain.coincore.CryptoAccount
import com.blockchain.coincore.balance.AccountWithBalance

/**
 * The receiver itself, with its balance, becomes the wrapped account.
 */
private fun AccountWithBalance<out CryptoAccount>.toCryptoSource(): CentralizedTradingSource.CryptoAccount =
    CentralizedTradingSource.CryptoAccount(
        account = this,
    )
