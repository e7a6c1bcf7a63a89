package com.blockchain.api.lending

import com.blockchain.outcome.Outcome
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Every call returns an Outcome, so failures reach callers as values to handle.
 */
interface DefiLendingApi {

    @GET("tranches")
    suspend fun tranches(): Outcome<Exception, List<LendingTrancheDto>>

    /**
     * The query key is account, though the value passed is an EVM address.
     */
    @GET("positions/openLoans")
    suspend fun openLoans(
        @Query("account") evmAddress: String
    ): Outcome<Exception, List<LoanDto.OpenLoanDto>>

    @GET("positions/closedLoans")
    suspend fun closedLoans(
        @Query("account") evmAddress: String
    ): Outcome<Exception, List<LoanDto.ClosedLoanDto>>

    @GET("tranches/{trancheAddress}/estimateBorrowAmount")
    suspend fun estimatedBorrowAmount(
        @Path("trancheAddress") trancheAddress: String,
        @Query("collateralAmount") collateralAmount: String
    ): Outcome<Exception, EstimateAmountsDto>

    /**
     * Same path as repayTransactionData; only PUT versus GET tells the two apart.
     */
    @PUT("transactions/{trancheAddress}/repay/{loanId}")
    suspend fun submitRepaidTransactionHash(
        @Path("trancheAddress") trancheAddress: String,
        @Path("loanId") loanId: String,
        @Body data: SubmitRepaidTransactionHashDto
    ): Outcome<Exception, Unit>

    /**
     * Borrower and loan destination are separate parameters, so they may be different addresses.
     */
    @GET("transactions/{trancheAddress}/borrow")
    suspend fun loanTransactionData(
        @Path("trancheAddress") trancheAddress: String,
        @Query("amount") amount: String,
        @Query("borrowerEvmAddress") evmAddress: String,
        @Query("loanDestinationAddress") destinationAddress: String,
    ): Outcome<Exception, LoanTransactionDataDto>

    @GET("transactions/{trancheAddress}/repay/{loanId}")
    suspend fun repayTransactionData(
        @Path("trancheAddress") trancheAddress: String,
        @Path("loanId") loanId: String,
    ): Outcome<Exception, LoanTransactionDataDto>

    @GET("tranches/{trancheAddress}/estimateWithdrawalFees")
    suspend fun estimateWithdrawalFees(
        @Path("trancheAddress") trancheAddress: String,
    ): Outcome<Exception, EstimateWithdrawalFeesDto>

    /**
     * Inverse of estimatedBorrowAmount: takes a borrow amount, returns the collateral estimate.
     */
    @GET("tranches/{trancheAddress}/estimateCollateralAmount")
    suspend fun estimatedCollateralAmount(
        @Path("trancheAddress") trancheAddress: String,
        @Query("borrowAmount") borrowAmount: String
    ): Outcome<Exception, EstimateAmountsDto>
}
