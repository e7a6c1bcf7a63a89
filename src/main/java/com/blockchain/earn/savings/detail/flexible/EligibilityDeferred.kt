/*
 * Suspending extension that passes a currency unchanged to the view model's
 * loadInterestEligibility.
 */
package com.blockchain.earn.savings.detail.flexible

import info.blockchain.balance.Currency

private suspend fun EarnFlexibleDetailViewModel.eligibilityDeferred(currency: Currency) =
    loadInterestEligibility(currency)
