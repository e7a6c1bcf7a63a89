package com.blockchain.api.kyc

import com.blockchain.api.bcpay.generated.model.OnboardingTaxbitCompleteRequest
import com.blockchain.api.flows.models.FlowRequestDto
import com.blockchain.api.flows.models.FlowResponseDto
import com.blockchain.api.kyc.model.KycAddressDto
import com.blockchain.api.kyc.model.KycEmailDto
import com.blockchain.api.kyc.model.KycSsnDto
import com.blockchain.api.kyc.model.KycUserDataDto
import com.blockchain.api.kyc.model.ProveCodeDto
import com.blockchain.api.kyc.model.ProveInstantLinkResponseDto
import com.blockchain.api.kyc.model.ProvePhoneAndChallengeRequestDto
import com.blockchain.api.kyc.model.ProvePhoneStateDto
import com.blockchain.api.kyc.model.SumsubDto
import com.blockchain.api.kyc.model.SumsubRequestTokenDto
import com.blockchain.outcome.Outcome
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.PUT

/** The KYC endpoints of the main backend (nabu): the next step of the flow and each step's submission. */
interface KycApi {

    /** 200 with the next step, or 204 when there is none left. */
    @POST("flows/kyc/next")
    suspend fun getNextDestination(@Body body: FlowRequestDto): Response<FlowResponseDto>

    @POST("kyc/email")
    suspend fun verifyEmail(@Body body: KycEmailDto): Outcome<Exception, Unit>

    @PUT("kyc/address")
    suspend fun saveAddress(@Body body: KycAddressDto): Outcome<Exception, Unit>

    @PUT("kyc/ssn")
    suspend fun saveSsn(@Body body: KycSsnDto): Outcome<Exception, Unit>

    @PUT("kyc/user-data")
    suspend fun saveUserData(@Body body: KycUserDataDto): Outcome<Exception, Unit>

    @POST("kyc/prove/instant-link")
    suspend fun sendSms(@Body body: ProvePhoneAndChallengeRequestDto): Outcome<Exception, ProveInstantLinkResponseDto>

    @POST("kyc/prove/instant-link/resend")
    suspend fun resendSms(): Outcome<Exception, ProveInstantLinkResponseDto>

    @POST("kyc/prove/instant-link/verify")
    suspend fun verifySmsCode(@Body body: ProveCodeDto): Outcome<Exception, ProvePhoneStateDto>

    @POST("kyc/sumsub/token")
    suspend fun getSumsubToken(@Body body: SumsubRequestTokenDto): Outcome<Exception, SumsubDto>

    @POST("kyc/taxbit/complete")
    suspend fun completeTaxbit(@Body body: OnboardingTaxbitCompleteRequest): Outcome<Exception, Unit>
}
