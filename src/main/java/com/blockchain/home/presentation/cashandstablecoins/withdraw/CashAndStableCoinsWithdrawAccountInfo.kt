/*
 * Pairs a crypto account and its balance with a flag saying whether it may be withdrawn from.
 */
package com.blockchain.home.presentation.cashandstablecoins.withdraw

import com.blockchain.coincore.CryptoAccount
import com.blockchain.coincore.balance.AccountWithBalance

data class CashAndStableCoinsWithdrawAccountInfo(val account: AccountWithBalance<CryptoAccount>, val canWithdraw: Boolean)
