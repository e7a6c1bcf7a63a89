package com.blockchain.api.payments

import com.blockchain.outcome.Outcome
import kotlinx.serialization.Serializable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Withdrawals from the custodial trading account (`nabu-api`): fiat to a linked bank, crypto to an
 * on-chain address (the beneficiary, with its [WithdrawRequestBody.network]).
 */
interface WithdrawalsApi {
    @POST("payments/withdrawals")
    suspend fun withdraw(@Body body: WithdrawRequestBody): Outcome<Exception, WithdrawResponse>

    /** The user's limits and the fee of a crypto withdrawal of [currency] on [network]. */
    @GET("payments/withdrawals/limits")
    suspend fun limits(@Query("currency") currency: String, @Query("network") network: String): Outcome<Exception, WithdrawalLimitsResponse>
}

/** Amounts in the currency's minor units; no [maxAmount] is no most. */
@Serializable
data class WithdrawalLimitsResponse(
    val minAmount: String,
    val maxAmount: String? = null,
    val fee: String,
)

/**
 * [amount] in the currency's minor units; [settlementType] as the method settles, if asked for;
 * [network] for a crypto withdrawal, whose beneficiary is the address.
 */
@Serializable
data class WithdrawRequestBody(
    val beneficiary: String,
    val currency: String,
    val amount: String,
    val settlementType: String? = null,
    val network: String? = null,
)

@Serializable
data class WithdrawResponse(
    val id: String,
    val state: String? = null,
)
