/*
 * Retrofit interface for the authentication endpoints, all of which are POSTs. Only approveAuth
 * and sendCode send a JSON body. refreshSession and signout send none, so they rely on whatever
 * headers the client attaches. The signout result is typed as Any, so its body is not bound to a
 * model.
 */
package com.blockchain.api.bcpay.generated.api

import com.blockchain.api.bcpay.generated.model.ApproveAuth200Response
import com.blockchain.api.bcpay.generated.model.ApproveAuthRequest
import com.blockchain.api.bcpay.generated.model.RefreshSession200Response
import com.blockchain.api.bcpay.generated.model.SendCode200Response
import com.blockchain.api.bcpay.generated.model.SendCodeRequest
import com.blockchain.outcome.Outcome

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Each method returns an Outcome with an Exception on the failure side, matching the other
 * generated interfaces.
 */
interface AuthenticationApi {

    /**
     * @param approveAuthRequest (required)
     * @return [Outcome<Exception, ApproveAuth200Response>]
     */
    @POST("v1/auth/approve")
    suspend fun approveAuth(
        @Body approveAuthRequest: ApproveAuthRequest,
    ): Outcome<Exception, ApproveAuth200Response>


    /**
     * @return [Outcome<Exception, RefreshSession200Response>]
     */
    @POST("v1/auth/refresh")
    suspend fun refreshSession(
        
    ): Outcome<Exception, RefreshSession200Response>


    /**
     * @param sendCodeRequest (required)
     * @return [Outcome<Exception, SendCode200Response>]
     */
    @POST("v1/auth/send-code")
    suspend fun sendCode(
        @Body sendCodeRequest: SendCodeRequest,
    ): Outcome<Exception, SendCode200Response>


    /**
     * @return [Outcome<Exception, kotlin.Any>]
     */
    @POST("v1/auth/signout")
    suspend fun signout(
        
    ): Outcome<Exception, Any>

}
