/*
 * Declares one parameterless GET of derivative/v1/providers, returning an Outcome of Exception or
 * ProvidersResponse.
 */
package com.blockchain.api.tradingoptions.generated.api

import com.blockchain.api.tradingoptions.generated.model.ProvidersResponse
import com.blockchain.outcome.Outcome

import retrofit2.http.GET as m4f

interface ProvidersApi {
    @m4f("derivative/v1/providers")
    suspend fun providers(): Outcome<Exception, ProvidersResponse>
}
