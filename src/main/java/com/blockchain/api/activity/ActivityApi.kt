package com.blockchain.api.activity

import com.blockchain.api.activity.data.ActivityTransactionDto
import com.blockchain.api.activity.data.ActivityTransactionsResponseDto
import com.blockchain.outcome.Outcome
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/** The user's custodial activity, amounts also in [displayCurrency]. */
interface ActivityApi {
    @GET("activity")
    suspend fun getActivities(
        @Query("displayCurrency") displayCurrency: String,
        @Query("currency") currency: String?,
        @Query("afterId") afterId: String?,
        @Query("afterValue") afterValue: String?,
        @Query("pendingOnly") pendingOnly: Boolean,
        @Query("search") search: String?,
        @Query("categories") categories: List<String>?
    ): Outcome<Exception, ActivityTransactionsResponseDto>

    @GET("activity/{id}")
    suspend fun getActivity(
        @Path("id") transactionId: String,
        @Query("displayCurrency") displayCurrency: String
    ): Outcome<Exception, ActivityTransactionDto>
}
