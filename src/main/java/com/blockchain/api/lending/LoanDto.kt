/*
 * Models lending loans for kotlinx.serialization as two shapes, open and closed, under one sealed
 * interface that carries the fields both share. When decoding as LoanDto, a class discriminator in
 * the input picks the subclass.
 */
package com.blockchain.api.lending

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed interface LoanDto {
    val loanId: String
    val borrowedAmount: String
    val collateralAmount: String
    val trancheAddress: String
    val loanExpirationTimestampSeconds: Long

    @Serializable
    data class OpenLoanDto(
        val status: String,
        val interestFee: InterestFeeDto,
        override val borrowedAmount: String,
        override val collateralAmount: String,
        val collateralReturnAddress: String,
        override val loanExpirationTimestampSeconds: Long,
        override val loanId: String,
        override val trancheAddress: String,
        val pendingTransaction: PendingTransactionDto? = null
    ) : LoanDto {
        /**
         * Fee amount and apr stay as text; the amount is read from the "collateralTokenAmount"
         * key.
         */
        @Serializable
        data class InterestFeeDto(
            @SerialName("collateralTokenAmount")
            val amount: String,
            val apr: String
        )

        @Serializable
        data class PendingTransactionDto(
            val status: String,
            @SerialName("latestTransactionExplorerUrl")
            val explorerUrl: String
        )

        /**
         * Named status values to compare against; status is a plain String, so any other value
         * still decodes.
         */
        companion object {
            const val STATUS_OPEN = "OPEN"
            const val STATUS_REPAYMENT_PENDING = "REPAYMENT_PENDING"
        }
    }

    /**
     * repaidAtTimestampSeconds defaults to null, so input that lacks it still decodes.
     */
    @Serializable
    data class ClosedLoanDto(
        override val borrowedAmount: String,
        override val collateralAmount: String,
        override val loanExpirationTimestampSeconds: Long,
        val repaidAtTimestampSeconds: Long? = null,
        override val loanId: String,
        val status: String,
        override val trancheAddress: String
    ) : LoanDto
}
