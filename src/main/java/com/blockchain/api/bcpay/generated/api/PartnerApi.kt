/*
 * Retrofit interface with a single parameterless GET that returns partner information.
 */
package com.blockchain.api.bcpay.generated.api

import com.blockchain.api.bcpay.generated.model.PartnerInfo200Response
import com.blockchain.outcome.Outcome

import retrofit2.http.GET

interface PartnerApi {

    /**
     * @return [Outcome<Exception, PartnerInfo200Response>]
     */
    @GET("v1/partner/info")
    suspend fun partnerInfo(
        
    ): Outcome<Exception, PartnerInfo200Response>

}
