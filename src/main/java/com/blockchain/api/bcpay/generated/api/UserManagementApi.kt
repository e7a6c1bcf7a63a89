/*
 * Declares one Retrofit suspend GET endpoint that fetches user info, typed as an Outcome with an
 * Exception failure side.
 */
package com.blockchain.api.bcpay.generated.api

import com.blockchain.api.bcpay.generated.model.GetUserInfo200Response
import com.blockchain.outcome.Outcome
import retrofit2.http.GET

@Suppress("UNUSED_PARAMETER")
interface UserManagementApi {
    
    @GET("v1/user")
    suspend fun getUserInfo(
    ): Outcome<Exception, GetUserInfo200Response>
}
