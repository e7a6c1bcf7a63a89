/*
 * Retrofit endpoints for an authorization call, tool and model listings marked as needing no
 * authentication, and a POST that runs a named tool; each returns an Outcome.
 */
package com.blockchain.api.ai

import com.blockchain.network.interceptor.AuthenticationNotRequired
import com.blockchain.outcome.Outcome
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface AiApiInterface {

    @GET("auth/authorize")
    suspend fun auth(): Outcome<Exception, Unit>

    @GET("tools")
    @AuthenticationNotRequired
    suspend fun tools(): Outcome<Exception, ToolsResponse>

    @GET("models")
    @AuthenticationNotRequired
    suspend fun models(): Outcome<Exception, ModelResponse>

    /**
     * The name fills the path segment, and the RequestBody is sent as given, so the caller sets
     * its encoding and content type.
     */
    @POST("tools/{name}")
    suspend fun tool(
        @Path("name") name: String,
        @Body parameters: RequestBody
    ): Outcome<Exception, ToolResponse>
}
