/*
 * Suspending extension that hands a currency straight to the view model's resolveTradingAccount.
 */
package com.blockchain.earn.savings.detail.flexible

import info.blockchain.balance.Currency

private suspend fun EarnFlexibleDetailViewModel.tradingAccountDeferred(currency: Currency) =
    resolveTradingAccount(currency)
