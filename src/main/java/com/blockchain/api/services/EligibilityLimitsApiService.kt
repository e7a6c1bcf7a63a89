/*
 * Follows the same encode, send and decode path against EligibilityLimitsApi. A typed request
 * becomes a JsonElement, the api answers with a JsonElement, and map decodes it only on success,
 * leaving failures as they came.
 */
package com.blockchain.api.services

import com.blockchain.api.eligibilityaction.EligibilityRequest
import com.blockchain.api.eligibilityaction.EligibilityResponse
import com.blockchain.api.eligibilitylimits.EligibilityLimitsApi
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.map

import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json

class EligibilityLimitsApiService(
    private val api: EligibilityLimitsApi,
    private val json: Json
) {
    suspend fun <REQUEST : EligibilityRequest, RESPONSE : EligibilityResponse> getEligibilityLimits(
        request: REQUEST,
        requestSerializer: KSerializer<REQUEST>,
        responseSerializer: KSerializer<RESPONSE>
    ): Outcome<Exception, RESPONSE> {
        val body = json.encodeToJsonElement(requestSerializer, request)
        return api.getEligibilityLimits(body).map {
            // The concrete response type is chosen entirely by responseSerializer.
            json.decodeFromJsonElement(responseSerializer, it)
        }
    }
}
