package com.blockchain.api.payments

import com.blockchain.api.paymentmethods.models.AddNipBankAccountRequest
import com.blockchain.api.paymentmethods.models.AddNipBankAccountResponse
import com.blockchain.api.payments.data.SettlementResponse
import com.blockchain.outcome.Outcome
import kotlinx.serialization.Serializable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** A deposit's fee and terms, a linked bank's settlement check and a NIP bank account's linking (`nabu-api`); amounts in minor units. */
interface BankTransferApi {
    @GET("payments/deposit/fees")
    suspend fun depositFee(
        @Query("paymentMethod") paymentMethod: String,
        @Query("currency") currency: String,
        @Query("amount") amount: String,
    ): Outcome<Exception, DepositFeeResponse>

    @GET("payments/deposit/terms")
    suspend fun depositTerms(
        @Query("paymentMethodId") paymentMethodId: String,
        @Query("currency") currency: String,
        @Query("amount") amount: String,
    ): Outcome<Exception, DepositTermsResponse>

    @POST("payments/banktransfer")
    suspend fun addNipBankAccount(@Body body: AddNipBankAccountRequest): Outcome<Exception, AddNipBankAccountResponse>

    @POST("payments/banktransfer/{id}/update")
    suspend fun checkSettlement(
        @Path("id") id: String,
        @Body body: SettlementRequestBody,
    ): Outcome<Exception, SettlementResponse>
}

@Serializable
data class DepositFeeResponse(val currency: String, val fee: String)

@Serializable
data class DepositTermsResponse(val availableToTradeDays: Int, val availableToWithdrawDays: Int)

@Serializable
data class SettlementRequestBody(val attributes: Attributes) {
    @Serializable
    data class Attributes(val settlementRequest: SettlementRequest)

    @Serializable
    data class SettlementRequest(val amount: String, val currency: String)
}
