/*
 * Declares the Retrofit endpoints of the lending service, all under the lending/ path. Each
 * endpoint is a suspend function whose result is typed as Outcome<Exception, T>, where T is a
 * serializable DTO or, for limits, a raw JsonElement. Reads use GET and often take a fiat currency
 * query. Every POST sends a LendingAmountRequestDto body, so previews and the matching borrow,
 * repay and collateral actions share one request shape. Interest history and activity page through
 * results with an afterId cursor.
 */
package com.blockchain.api.lending

import com.blockchain.outcome.Outcome
import kotlinx.serialization.json.JsonElement
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The custodial lending account: configuration, capacity, collateral, loans, their interest and the
 * account's activity.
 */
internal interface LendingApi {
    @GET("lending/config")
    suspend fun config(): Outcome<Exception, LendingConfigDto>

    @GET("lending/capacity")
    suspend fun capacity(@Query("currency") fiatCurrency: String): Outcome<Exception, LendingCapacityDto>

    @GET("lending/collaterals")
    suspend fun collaterals(): Outcome<Exception, List<CollateralDto>>

    @GET("lending/loans")
    suspend fun loans(): Outcome<Exception, List<LendingLoanDto>>

    /**
     * The id fills the {id} path segment, which Retrofit URL-encodes as a path value.
     */
    @GET("lending/loans/{id}")
    suspend fun loan(@Path("id") id: String): Outcome<Exception, LendingLoanDto>

    @GET("lending/loans/{id}/interest")
    suspend fun interestHistory(
        @Path("id") loanId: String,
        @Query("currency") fiatCurrency: String,
        @Query("afterId") afterId: String?,
        @Query("limit") limit: Int
    ): Outcome<Exception, List<LoanInterestDto>>

    /**
     * Either loanId or afterId may be null, and Retrofit then leaves it out. With both null, the
     * request carries only currency.
     */
    @GET("lending/activity")
    suspend fun activity(
        @Query("currency") fiatCurrency: String,
        @Query("loanId") loanId: String?,
        @Query("afterId") afterId: String?
    ): Outcome<Exception, LoanActivityResponseDto>

    @GET("lending/activity/{id}")
    suspend fun activityDetail(
        @Path("id") id: String,
        @Query("currency") fiatCurrency: String
    ): Outcome<Exception, LoanActivityDto>

    @GET("lending/disclosure")
    suspend fun disclosure(): Outcome<Exception, LendingDisclosureDto>

    /**
     * The body comes back as an untyped JsonElement, so callers must read its fields themselves.
     * Any valid JSON shape decodes here without error.
     */
    @GET("lending/limits")
    suspend fun eligibilityLimits(@Query("currency") currency: String): Outcome<Exception, JsonElement>

    @GET("lending/borrow/notice")
    suspend fun borrowNoticeCheck(@Query("currency") currency: String): Outcome<Exception, BorrowNoticeCheckResponseDto>

    /**
     * Takes the same body type as borrow, so one request object can serve for both the preview and
     * the committing call.
     */
    @POST("lending/borrow/preview")
    suspend fun borrowPreview(@Body amount: LendingAmountRequestDto): Outcome<Exception, BorrowPreviewDto>

    @POST("lending/borrow")
    suspend fun borrow(@Body amount: LendingAmountRequestDto): Outcome<Exception, LendingLoanDto>

    @POST("lending/repay/preview")
    suspend fun repayPreview(@Body amount: LendingAmountRequestDto): Outcome<Exception, RepayPreviewDto>

    /**
     * Unlike the other repay calls, this returns a bare LendingAmountDto rather than a preview or
     * a loan.
     */
    @POST("lending/repay/fee")
    suspend fun earlyRepaymentFee(@Body amount: LendingAmountRequestDto): Outcome<Exception, LendingAmountDto>

    @POST("lending/repay")
    suspend fun repay(@Body amount: LendingAmountRequestDto): Outcome<Exception, LendingLoanDto>

    /**
     * This is the only POST that also takes a query parameter. The preview's direction travels in
     * the body's direction field, while add and remove below choose the direction by their path.
     */
    @POST("lending/collaterals/preview")
    suspend fun collateralPreview(
        @Query("currency") fiatCurrency: String,
        @Body amount: LendingAmountRequestDto
    ): Outcome<Exception, CollateralActionPreviewDto>

    @POST("lending/collaterals/add")
    suspend fun addCollateral(@Body amount: LendingAmountRequestDto): Outcome<Exception, CollateralDto>

    @POST("lending/collaterals/remove")
    suspend fun removeCollateral(@Body amount: LendingAmountRequestDto): Outcome<Exception, CollateralDto>
}

/** An amount sent to the lending service, with the direction of a collateral preview (ADD or REMOVE). */
@kotlinx.serialization.Serializable
internal data class LendingAmountRequestDto(val amount: LendingAmountDto, val direction: String? = null)
