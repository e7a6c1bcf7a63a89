/*
 * Declares the referral HTTP endpoints as a Retrofit interface: eligibility, the hub for a
 * currency, affiliate code lookup, referee status, referee pre-attribution lookup and creating an
 * affiliate referral. Each method is a suspend call typed as an Outcome of Exception and the
 * matching response DTO. Paths have no leading slash, so they resolve against the Retrofit
 * instance's base URL.
 */
package com.blockchain.api.referral

import com.blockchain.api.referral.data.AffiliateCodeLookupDto
import com.blockchain.api.referral.data.CreateAffiliateReferralRequest
import com.blockchain.api.referral.data.CreateAffiliateReferralResponseDto
import com.blockchain.api.referral.data.RefereePreAttributionLookupDto
import com.blockchain.api.referral.data.RefereePreAttributionLookupRequest
import com.blockchain.api.referral.data.RefereeStatusDto
import com.blockchain.api.referral.data.ReferralEligibilityResponse
import com.blockchain.api.referral.data.ReferralHubDto
import com.blockchain.outcome.Outcome

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.POST
import retrofit2.http.Query
import com.blockchain.api.RequiresAuth

interface ReferralHubApi {
    @GET("v1/eligibility")
    suspend fun getEligibility(): Outcome<Exception, ReferralEligibilityResponse>

    /**
     * The currency argument becomes a query parameter, so getHub("USD") requests
     * v1/hub?currency=USD.
     */
    @GET("v1/hub")
    suspend fun getHub(
        @Query("currency") currency: String,
    ): Outcome<Exception, ReferralHubDto>

    /**
     * The code fills the {code} segment and is URL-encoded by default, so a code with a slash
     * stays one segment.
     */
    @RequiresAuth
    @GET("v1/affiliate/codes/{code}")
    suspend fun lookupAffiliateCode(
        @Path("code") code: String,
    ): Outcome<Exception, AffiliateCodeLookupDto>

    @GET("v1/referee/status")
    suspend fun getRefereeStatus(): Outcome<Exception, RefereeStatusDto>

    /**
     * The request object is converted by the Retrofit converter and sent as the POST body.
     */
    @RequiresAuth
    @POST("v1/referee/pre-attribution/lookup")
    suspend fun lookupRefereePreAttribution(
        @Body body: RefereePreAttributionLookupRequest,
    ): Outcome<Exception, RefereePreAttributionLookupDto>

    @POST("v1/affiliate/referrals")
    suspend fun createAffiliateReferral(
        @Body body: CreateAffiliateReferralRequest,
    ): Outcome<Exception, CreateAffiliateReferralResponseDto>
}
