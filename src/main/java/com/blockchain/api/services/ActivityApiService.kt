/*
 * Passes activity queries to ActivityApi. Each currency object is reduced to its networkTicker
 * string before the call, and the api's Outcome comes back untouched.
 */
package com.blockchain.api.services

import com.blockchain.api.activity.ActivityApi
import com.blockchain.api.activity.data.ActivityTransactionDto
import com.blockchain.api.activity.data.ActivityTransactionsResponseDto
import com.blockchain.outcome.Outcome

import info.blockchain.balance.Currency
import info.blockchain.balance.FiatCurrency

class ActivityApiService(
    private val api: ActivityApi
) {
    /**
     * Only displayCurrency is required. A null currency becomes a null ticker. afterId,
     * afterValue, search and categories are forwarded as given, nulls included, and pendingOnly
     * defaults to false.
     */
    suspend fun getActivities(
        displayCurrency: FiatCurrency,
        currency: Currency? = null,
        afterId: String? = null,
        afterValue: String? = null,
        pendingOnly: Boolean = false,
        search: String? = null,
        categories: List<String>? = null
    ): Outcome<Exception, ActivityTransactionsResponseDto> =
        api.getActivities(displayCurrency.networkTicker, currency?.networkTicker, afterId, afterValue, pendingOnly, search, categories)

    suspend fun getActivity(
        transactionId: String,
        displayCurrency: FiatCurrency
    ): Outcome<Exception, ActivityTransactionDto> =
        api.getActivity(transactionId, displayCurrency.networkTicker)
}
