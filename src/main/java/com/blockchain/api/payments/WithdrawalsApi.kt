package com.blockchain.api.payments

import com.blockchain.outcome.Outcome
import kotlinx.serialization.Serializable
import retrofit2.http.Body
import retrofit2.http.POST

/** Withdrawals of fiat from the custodial cash account to a linked bank (`nabu-api`). */
interface WithdrawalsApi {
    @POST("payments/withdrawals")
    suspend fun withdraw(@Body body: WithdrawRequestBody): Outcome<Exception, WithdrawResponse>
}

/** [amount] in the currency's minor units; [settlementType] as the method settles, if asked for. */
@Serializable
data class WithdrawRequestBody(
    val beneficiary: String,
    val currency: String,
    val amount: String,
    val settlementType: String? = null,
)

@Serializable
data class WithdrawResponse(
    val id: String,
    val state: String? = null,
)
