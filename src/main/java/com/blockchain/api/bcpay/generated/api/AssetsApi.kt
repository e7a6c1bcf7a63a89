/*
 * Retrofit interface for three read-only asset lookups that take no parameters. Each result is
 * declared as an Outcome pairing an Exception failure with the parsed response body.
 */
package com.blockchain.api.bcpay.generated.api

import com.blockchain.api.bcpay.generated.model.GetAssetsList200Response
import com.blockchain.api.bcpay.generated.model.GetAssetsNetworks200Response
import com.blockchain.outcome.Outcome

import retrofit2.http.GET

/**
 * The mapping endpoint is typed as a plain string-to-string map rather than a generated model, so
 * its keys and values are used as the server sends them.
 */
interface AssetsApi {

    /**
     * @return [Outcome<Exception, GetAssetsList200Response>]
     */
    @GET("v1/assets")
    suspend fun getAssetsList(
        
    ): Outcome<Exception, GetAssetsList200Response>


    /**
     * @return [Outcome<Exception, GetAssetsNetworks200Response>]
     */
    @GET("v1/assets/networks")
    suspend fun getAssetsNetworks(
        
    ): Outcome<Exception, GetAssetsNetworks200Response>


    /**
     * @return [Outcome<Exception, kotlin.collections.Map<kotlin.String, kotlin.String>>]
     */
    @GET("v1/assets/mapping")
    suspend fun getAssetsSymbolMapping(
        
    ): Outcome<Exception, Map<String, String>>

}
