package com.blockchain.api.services

import com.blockchain.api.NabuApiExceptionFactory
import com.blockchain.api.flows.models.FlowRequestDto
import com.blockchain.api.flows.models.FlowResponseDto
import com.blockchain.api.kyc.KycApi
import com.blockchain.outcome.Outcome
import retrofit2.HttpException

class FlowsApiService(private val api: KycApi) {

    /** The next step of the KYC flow among [body]'s slugs, or null when the flow is done. */
    suspend fun getNextDestination(body: FlowRequestDto): Outcome<Exception, FlowResponseDto?> =
        try {
            val response = api.getNextDestination(body)
            if (response.isSuccessful) {
                Outcome.Success(response.body())
            } else {
                Outcome.Failure(NabuApiExceptionFactory.fromResponseBody(HttpException(response)))
            }
        } catch (e: Exception) {
            Outcome.Failure(e)
        }
}
