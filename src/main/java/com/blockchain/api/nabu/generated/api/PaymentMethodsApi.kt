/*
 * Declares Retrofit endpoints for eligible payment methods, single payments, deposits, dynamic
 * beneficiary forms and beneficiary creation. Each suspend call returns an Outcome that holds
 * either an Exception or the decoded model. The nested enums carry string values that can fill the
 * rail and type path segments.
 */
package com.blockchain.api.nabu.generated.api

import com.blockchain.api.nabu.generated.model.BeneficiaryForm
import com.blockchain.api.nabu.generated.model.CreateBeneficiaryResponse
import com.blockchain.api.nabu.generated.model.PaymentDepositRequest
import com.blockchain.api.nabu.generated.model.PaymentDepositResponse
import com.blockchain.api.nabu.generated.model.PaymentMethod
import com.blockchain.api.nabu.generated.model.TransactionPublicResponse
import com.blockchain.outcome.Outcome

import kotlinx.serialization.SerialName

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface PaymentMethodsApi {

    @GET("eligible/payment-methods")
    suspend fun getEligiblePaymentMethods(
        @Query("currency")
        currency: String? = null,
        @Query("eligibleOnly")
        eligibleOnly: Boolean? = null,
        @Query("onlyEligible")
        onlyEligible: Boolean? = null,
        @Query("tier")
        tier: Int? = null,
    ): Outcome<Exception, List<PaymentMethod>>

    /**
     * Retrieves a payment
     * 
     * @path id Payment ID (UUID)
     */
    @Suppress("EnumEntryName", "UNUSED_PARAMETER")
    @GET("payments/payment/{id}")
    suspend fun getPayment(
        @Path("id")
        id: String,
    ): Outcome<Exception, TransactionPublicResponse>

    /**
     * Creates deposit
     * @param paymentDepositRequest
     * @path beneficiary-id Beneficiary ID (UUID)
     */
    @Suppress("EnumEntryName", "UNUSED_PARAMETER")
    @POST("payments/deposit/{beneficiary-id}")
    suspend fun initiateDeposit(
        @Path("beneficiary-id")
        beneficiaryId: String,
        @Body
        paymentDepositRequest: PaymentDepositRequest,
    ): Outcome<Exception, PaymentDepositResponse>

    /**
     * Retrieve dynamic form by payment rail
     */
    @Suppress("EnumEntryName", "UNUSED_PARAMETER")
    @GET("payment/dynamic-form/{rail}")
    suspend fun getPaymentDynamicForm(
        @Path("rail")
        rail: String,
    ): Outcome<Exception, BeneficiaryForm>

    /**
     * Create a Beneficiary
     * 
     * @param requestBody
     */
    @Suppress("EnumEntryName", "UNUSED_PARAMETER")
    @POST("payments/beneficiaries/{type}")
    suspend fun createBeneficiary(
        @Path("type")
        type: String,
        @Body
        requestBody: Map<String, String>,
    ): Outcome<Exception, CreateBeneficiaryResponse>

    enum class RailGetPaymentDynamicForm(val `value`: String) {
        @SerialName(value = "SEPA")
        SEPA("SEPA"),

        @SerialName(value = "WIRE")
        WIRE("WIRE"),

        @SerialName(value = "FPS")
        FPS("FPS"),

        @SerialName(value = "SWIFT")
        SWIFT("SWIFT"),
    }

    enum class TypeCreateBeneficiary(val `value`: String) {
        @SerialName(value = "bank_account")
        ACCOUNT("bank_account"),

        @SerialName(value = "bank_transfer_account")
        TRANSFER_ACCOUNT("bank_transfer_account"),
    }
}
