package com.blockchain.api.selfcustody

import com.blockchain.outcome.Outcome
import kotlinx.serialization.Serializable
import retrofit2.http.Body
import retrofit2.http.POST

/** The unified self-custody balance service: the balances of all DeFi accounts of the wallet. */
interface SelfCustodyBalancesApi {
    @POST("balance")
    suspend fun getBalances(@Body request: BalancesRequest): Outcome<Exception, BalancesResponse>
}

@Serializable
data class BalancesRequest(
    val auth: AuthInfo
)

@Serializable
data class BalancesResponse(
    val currencies: List<BalanceEntry>
)

/** One account's balance of one currency; [amount] in the currency's smallest unit. */
@Serializable
data class BalanceEntry(
    val ticker: String,
    val account: SubscribeAccountInfo,
    val amount: String
)
