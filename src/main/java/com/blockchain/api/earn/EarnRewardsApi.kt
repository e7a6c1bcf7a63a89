package com.blockchain.api.earn

import com.blockchain.api.autoearn.generated.model.FlexibleSavingAccountsResponse
import com.blockchain.api.earn.staking.data.StakingRatesDto
import com.blockchain.outcome.Outcome
import retrofit2.http.GET
import retrofit2.http.Query

/** Rates and the user's accounts of the staking and active rewards products (`product` STAKING or EARN_CC1W). */
interface EarnRewardsApi {
    @GET("v1/earn/rates")
    suspend fun rates(@Query("product") product: String): Outcome<Exception, StakingRatesDto>

    @GET("v1/earn/accounts")
    suspend fun accounts(@Query("product") product: String): Outcome<Exception, FlexibleSavingAccountsResponse>
}
