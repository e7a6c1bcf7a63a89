/*
 * Suspending extension that hands a currency straight to the view model's resolveInterestAccount.
 */
package com.blockchain.earn.savings.detail.flexible

import info.blockchain.balance.Currency

private suspend fun EarnFlexibleDetailViewModel.earnAccountDeferred(currency: Currency) =
    resolveInterestAccount(currency)
