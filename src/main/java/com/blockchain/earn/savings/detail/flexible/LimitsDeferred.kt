/*
 * Suspending extension that forwards a currency to the view model's loadInterestLimits.
 */
package com.blockchain.earn.savings.detail.flexible

import info.blockchain.balance.Currency

private suspend fun EarnFlexibleDetailViewModel.limitsDeferred(currency: Currency) =
    loadInterestLimits(currency)
