/*
 * Retrofit declaration of a single POST to user/auth/ that sends an AuthRequest and returns only
 * success or an Exception.
 */
package com.blockchain.api.perps

import com.blockchain.api.selfcustody.AuthRequest
import com.blockchain.outcome.Outcome
import kotlin.Unit
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Auth-only surface for the perps API.
 */
interface PerpsAuthApi {
    @POST("user/auth/")
    suspend fun auth(@Body request: AuthRequest): Outcome<Exception, Unit>
}
