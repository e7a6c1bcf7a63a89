/*
 * Sends typed eligibility requests as JSON. The caller's request serializer turns the request into
 * a JsonElement, EligibilityActionApi sends it, and on success the returned element is decoded
 * with the response serializer. The rollout call needs no encoding and is forwarded as is.
 */
package com.blockchain.api.services

import com.blockchain.api.eligibilityaction.EligibilityActionApi
import com.blockchain.api.eligibilityaction.EligibilityRequest
import com.blockchain.api.eligibilityaction.EligibilityResponse
import com.blockchain.api.eligibilityaction.data.EligibilityRolloutResponseDto
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.map

import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json

class EligibilityActionApiService(
    private val api: EligibilityActionApi,
    private val json: Json
) {
    suspend fun <REQUEST : EligibilityRequest, RESPONSE : EligibilityResponse> getEligibilityAction(
        request: REQUEST,
        requestSerializer: KSerializer<REQUEST>,
        responseSerializer: KSerializer<RESPONSE>
    ): Outcome<Exception, RESPONSE> {
        // Both encoding and decoding use the injected Json, so one configuration applies in both
        // directions.
        val body = json.encodeToJsonElement(requestSerializer, request)
        return api.getEligibilityAction(body).map {
            json.decodeFromJsonElement(responseSerializer, it)
        }
    }

    suspend fun getEligibilityRollout(): Outcome<Exception, EligibilityRolloutResponseDto> =
        api.getEligibilityRollout()
}
