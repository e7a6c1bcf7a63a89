/*
 * Forwards AI requests to the injected AiApiInterface and returns each call's Outcome unchanged.
 * Only the tool call does extra work: it wraps the caller's parameters in a JSON request body
 * first.
 */
package com.blockchain.api.ai.service

import com.blockchain.api.ai.AiApiInterface
import com.blockchain.api.ai.ModelResponse
import com.blockchain.api.ai.ToolResponse
import com.blockchain.api.ai.ToolsResponse
import com.blockchain.outcome.Outcome
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

class AiApiService(
    private val api: AiApiInterface,
) {
    suspend fun models(): Outcome<Exception, ModelResponse> = api.models()
    suspend fun tools(): Outcome<Exception, ToolsResponse> = api.tools()
    suspend fun tool(name: String, parameters: String): Outcome<Exception, ToolResponse> {
        val mediaType = "application/json".toMediaType()
        // The parameters string is sent as-is with a JSON media type. It is not parsed or
        // validated here.
        val requestBody = parameters.toRequestBody(mediaType)
        return api.tool(name, requestBody)
    }

    suspend fun auth(): Outcome<Exception, Unit> = api.auth()
}
