package com.blockchain.api.auth

import com.blockchain.nabu.models.responses.tokenresponse.NabuSessionTokenResponse
import com.blockchain.network.interceptor.AuthenticationNotRequired
import retrofit2.Call
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * A backend session for a user's lasting credentials (its id, and its lifetime token as bearer).
 * A plain call, run on the caller's thread: it is made from inside other calls' interceptors.
 */
interface NabuSessionApi {
    @POST("auth")
    @AuthenticationNotRequired
    fun sessionToken(
        @Query("userId") userId: String,
        @Header("Authorization") lifetimeToken: String,
    ): Call<NabuSessionTokenResponse>
}
