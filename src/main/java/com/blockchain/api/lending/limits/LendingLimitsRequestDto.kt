/*
 * Serializable request body that carries a list of lending limit queries and implements
 * EligibilityRequest, so it can be passed wherever that interface is expected; the companion
 * builds one ready-made instance.
 */
package com.blockchain.api.lending.limits

import com.blockchain.api.eligibilityaction.EligibilityRequest
import kotlinx.serialization.Serializable

@Serializable
data class LendingLimitsRequestDto(
    val limits: List<LendingLimitsDto>
) : EligibilityRequest {
    companion object {
        /**
         * Builds a one-element list whose entry nests wallet, lending, then collateral and loan
         * requests; each of the last two holds a pair of direction requests built with no
         * arguments, so they carry only their default values.
         */
        fun allProductsAllAssets(): LendingLimitsRequestDto =
            LendingLimitsRequestDto(
                limits = listOf(
                    LendingLimitsDto(
                        LendingLimitsWalletRequestDto(
                            LendingLimitsLendingRequestDto(
                                LendingLimitsCollateralRequestDto(
                                    LendingLimitsDirectionRequestDto(),
                                    LendingLimitsDirectionRequestDto(),
                                ),
                                LendingLimitsLoanRequestDto(
                                    LendingLimitsDirectionRequestDto(),
                                    LendingLimitsDirectionRequestDto(),
                                )
                            )
                        ),
                    )
                )
            )
    }
}
