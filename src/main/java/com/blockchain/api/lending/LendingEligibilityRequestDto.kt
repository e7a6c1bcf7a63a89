/*
 * Describes the serializable body of a lending eligibility request. It is an EligibilityRequest
 * holding a list of actions, and the factory below builds one action covering both collateral and
 * loan operations.
 */
package com.blockchain.api.lending

import com.blockchain.api.eligibilityaction.EligibilityRequest
import kotlinx.serialization.Serializable

@Serializable
data class LendingEligibilityRequestDto(val actions: List<LendingEligibilityActionDto>) : EligibilityRequest {
    companion object {
        /**
         * Builds exactly one action whose wallet lending request names collateral deposit and
         * withdraw plus loan borrow and repay, each created with only its default arguments;
         * borrow uses its own loan direction type.
         */
        fun allProductsAllAssets() = LendingEligibilityRequestDto(
            actions = listOf(
                LendingEligibilityActionDto(
                    LendingEligibilityWalletRequestDto(
                        lending = LendingEligibilityLendingRequestDto(
                            collateral = LendingEligibilityCollateralRequestDto(
                                deposit = LendingEligibilityDirectionRequestDto(),
                                withdraw = LendingEligibilityDirectionRequestDto()
                            ),
                            loan = LendingEligibilityLoanRequestDto(
                                borrow = LendingEligibilityLoanDirectionRequestDto(),
                                repay = LendingEligibilityDirectionRequestDto()
                            )
                        )
                    )
                )
            )
        )
    }
}
