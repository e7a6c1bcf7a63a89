/*
 * Declares Retrofit suspend POST endpoints that validate a crypto address and verify an HMAC. Each
 * sends its request model as the body and returns an Outcome.
 */
package com.blockchain.api.bcpay.generated.api

import com.blockchain.api.bcpay.generated.model.ValidateCryptoAddressRequest
import com.blockchain.api.bcpay.generated.model.VerifyHmac200Response
import com.blockchain.api.bcpay.generated.model.VerifyHmacRequest
import com.blockchain.outcome.Outcome
import retrofit2.http.Body
import retrofit2.http.POST

@Suppress("UNUSED_PARAMETER")
interface ValidationApi {
    
    /**
     * The success type is Unit, so whether the Outcome succeeded or failed is the whole result.
     */
    @POST("v1/crypto/validate-address")
    suspend fun validateCryptoAddress(
          @Body validateCryptoAddressRequest: ValidateCryptoAddressRequest
    ): Outcome<Exception, Unit>

    
    @POST("v1/hmac/verify")
    suspend fun verifyHmac(
          @Body verifyHmacRequest: VerifyHmacRequest
    ): Outcome<Exception, VerifyHmac200Response>
}
