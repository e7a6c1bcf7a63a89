package com.blockchain.api.auth

import com.blockchain.network.interceptor.AuthenticationNotRequired
import com.blockchain.outcome.Outcome
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Both endpoints carry AuthenticationNotRequired, so they can be called before the user has a
 * session. Failures come back on the Exception side of Outcome. Callers must always supply
 * appVersion; forceNewUser and clientType fall back to false and "APP".
 */
interface GoogleAuthApi {
    /**
     * Sends the Google verification token and authenticates with the Blockchain API.
     *
     * @param forceNewUser Sent as the testForceNewUser query parameter
     * @param clientType Client type header, "APP" by default
     * @param appVersion The user's current version of the app
     * @param request Token and nonce from the user's google credential
     */
    @POST("auth/google/callback")
    @AuthenticationNotRequired
    suspend fun authenticateWithGoogle(
        @Query("testForceNewUser") forceNewUser: Boolean = false,
        @Header("X-CLIENT-TYPE") clientType: String = "APP",
        @Header("X-APP-VERSION") appVersion: String,
        @Body request: GoogleAuthRequestDto,
    ): Outcome<Exception, GoogleAuthResponseDto>

    /**
     * Gets the configuration for third party auth methods
     *
     * @return ThirdPartyAuthConfigurationDto
     */
    @GET("auth/configuration")
    @AuthenticationNotRequired
    suspend fun getAuthConfiguration(): Outcome<Exception, ThirdPartyAuthConfigurationDto>
}
