/*
 * Declares a Retrofit endpoint that reads unified account balances with a suspending GET, typed as
 * an Outcome of Exception or UnifiedBalancesResponse.
 */
package com.blockchain.api.nabu.generated.api

import com.blockchain.api.nabu.generated.model.UnifiedBalancesResponse
import com.blockchain.outcome.Outcome
import retrofit2.http.GET as Get
import retrofit2.http.Header
import retrofit2.http.Query

@SuppressWarnings(
    "LongMethod",
)
/**
 * Both arguments default to null, and Retrofit leaves out a null header or query value, so a bare
 * call sends neither.
 */
interface BalancesApi {

    /**
     * @param acceptLanguage
     * @param category
     * @return [Outcome]<[Exception], [UnifiedBalancesResponse]>
     */
    @Get("accounts/unified/balances")
    public suspend fun getUnifiedBalances(
        @Header("Accept-Language")
        acceptLanguage: String? = null,
        @Query("category")
        category: String? = null,
    ): Outcome<Exception, UnifiedBalancesResponse>
}
