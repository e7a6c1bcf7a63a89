/*
 * Suspending extension that forwards a currency to the view model's loadFlexibleRate.
 */
package com.blockchain.earn.savings.detail.flexible

import info.blockchain.balance.Currency

private suspend fun EarnFlexibleDetailViewModel.rateDeferred(currency: Currency) =
    loadFlexibleRate(currency)
