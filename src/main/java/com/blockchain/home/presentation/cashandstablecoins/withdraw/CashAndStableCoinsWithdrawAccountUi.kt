/*
 * Holds one currency's display row; the crypto and fiat balances may each be null.
 */
package com.blockchain.home.presentation.cashandstablecoins.withdraw

import info.blockchain.balance.Currency
import info.blockchain.balance.Money

data class CashAndStableCoinsWithdrawAccountUi(val currency: Currency, val cryptoBalance: Money?, val fiatBalance: Money?)
