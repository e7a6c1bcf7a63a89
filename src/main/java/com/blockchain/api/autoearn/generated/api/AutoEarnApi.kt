/*
 * Declares the HTTP calls for flexible savings accounts, their auto-earn eligibility and
 * subscription, and disclosures, for Retrofit to implement. Each call is a suspend function whose
 * result is an Outcome holding either an Exception or the response model. The three subscription
 * calls share one path and differ only by method: GET reads, POST creates and DELETE opts out.
 */
package com.blockchain.api.autoearn.generated.api

import com.blockchain.api.autoearn.generated.model.AcknowledgeDisclosureRequest
import com.blockchain.api.autoearn.generated.model.DisclosureAcknowledgement
import com.blockchain.api.autoearn.generated.model.DisclosureResponse
import com.blockchain.api.autoearn.generated.model.FlexibleSavingAccountsResponse
import com.blockchain.api.autoearn.generated.model.FlexibleSavingAutoEarnEligibility
import com.blockchain.api.autoearn.generated.model.FlexibleSavingAutoEarnOptOut
import com.blockchain.api.autoearn.generated.model.FlexibleSavingAutoEarnSubscription
import com.blockchain.outcome.Outcome
import retrofit2.http.Body
import retrofit2.http.DELETE as Delete
import retrofit2.http.GET as Get
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.POST as Post
import retrofit2.http.Query

interface AutoEarnApi {
    /**
     * The path has no leading slash, so Retrofit resolves it against the base URL; a null
     * displayCurrency leaves the query parameter out.
     */
    @Get("v1/flexible/accounts")
    suspend fun getFlexibleSavingAccounts(
        @Query("displayCurrency") displayCurrency: String? = null
    ): Outcome<Exception, FlexibleSavingAccountsResponse>

    @Get("v1/flexible/auto-earn/eligibility")
    suspend fun getFlexibleSavingAutoEarnEligibility(): Outcome<Exception, FlexibleSavingAutoEarnEligibility>

    @Get("v1/flexible/auto-earn/subscriptions")
    suspend fun getFlexibleSavingAutoEarnSubscription(): Outcome<Exception, FlexibleSavingAutoEarnSubscription>

    @Post("v1/flexible/auto-earn/subscriptions")
    suspend fun createFlexibleSavingAutoEarnSubscription(): Outcome<Exception, FlexibleSavingAutoEarnSubscription>

    /**
     * The caller must supply the Idempotency-Key value; no other call here takes one.
     */
    @Delete("v1/flexible/auto-earn/subscriptions")
    suspend fun deleteFlexibleSavingAutoEarnSubscription(
        @Header("Idempotency-Key") idempotencyKey: String
    ): Outcome<Exception, FlexibleSavingAutoEarnOptOut>

    @Get("v1/disclosures/{disclosureId}")
    suspend fun getDisclosure(
        @Path("disclosureId") disclosureId: String,
        @Header("Accept-Language") acceptLanguage: String? = null
    ): Outcome<Exception, DisclosureResponse>

    /**
     * Uses the same disclosureId path segment as getDisclosure, with the acknowledgement details
     * sent as the request body.
     */
    @Post("v1/disclosures/{disclosureId}/acknowledgements")
    suspend fun acknowledgeDisclosure(
        @Path("disclosureId") disclosureId: String,
        @Body acknowledgeDisclosureRequest: AcknowledgeDisclosureRequest
    ): Outcome<Exception, DisclosureAcknowledgement>
}
