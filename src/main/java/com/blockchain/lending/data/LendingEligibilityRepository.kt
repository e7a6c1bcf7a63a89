package com.blockchain.lending.data

import com.blockchain.api.lending.LendingEligibilityLendingResultDto
import com.blockchain.api.lending.LendingEligibilityResponseDto
import com.blockchain.data.firstOutcome
import com.blockchain.lending.LendingActionEligibility
import com.blockchain.lending.LendingEligibility
import com.blockchain.lending.LendingEligibilityService
import com.blockchain.lending.borrowCanBeEligible
import com.blockchain.lending.store.LendingEligibilityStore
import com.blockchain.lending.toBorrowActionEligibility
import com.blockchain.lending.toSimpleActionEligibility
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.map
import info.blockchain.balance.Currency

/**
 * The lending actions the user may take, from the eligibility-action answer for every lending
 * action and asset; an action the answer leaves out is not eligible.
 */
internal class LendingEligibilityRepository(
    private val eligibilityStore: LendingEligibilityStore
) : LendingEligibilityService {

    override suspend fun eligibility(): Outcome<Exception, LendingEligibility> =
        lending().map { it.toEligibility(currency = null) }

    override suspend fun assetEligibility(currency: Currency): Outcome<Exception, LendingEligibility> =
        lending().map { it.toEligibility(currency) }

    private suspend fun lending(): Outcome<Exception, LendingEligibilityLendingResultDto?> =
        eligibilityStore.stream().firstOutcome().map { response: LendingEligibilityResponseDto ->
            response.results.firstNotNullOfOrNull { it.wallet?.lending }
        }

    private fun LendingEligibilityLendingResultDto?.toEligibility(currency: Currency?) = LendingEligibility(
        addCollateral = this?.collateral?.deposit?.toSimpleActionEligibility(currency) ?: LendingActionEligibility.Ineligible(),
        removeCollateral = this?.collateral?.withdraw?.toSimpleActionEligibility(currency) ?: LendingActionEligibility.Ineligible(),
        borrowLoan = this?.loan?.borrow?.toBorrowActionEligibility(currency) ?: LendingActionEligibility.Ineligible(),
        repayLoan = this?.loan?.repay?.toSimpleActionEligibility(currency) ?: LendingActionEligibility.Ineligible(),
        borrowCanBeEligible = this?.loan?.borrow?.borrowCanBeEligible(currency) ?: false
    )
}
