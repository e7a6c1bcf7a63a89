package com.blockchain.api.recurringbuy

import com.blockchain.api.recurringbuy.data.RecurringBuyFrequencyConfigListDto
import com.blockchain.outcome.Outcome
import retrofit2.http.GET

/** The recurring-buy periods the user may schedule, each with its next buy's date and what may pay for it. */
interface RecurringBuyApi {
    @GET("recurring-buy/next-payment")
    suspend fun nextPayments(): Outcome<Exception, RecurringBuyFrequencyConfigListDto>
}
