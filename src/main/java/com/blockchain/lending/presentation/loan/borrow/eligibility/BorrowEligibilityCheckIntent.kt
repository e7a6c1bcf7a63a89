/*
 * Actions the borrow eligibility check screen sends: submitting a filled dynamic form, or starting
 * to borrow, both acting on BorrowEligibilityCheckModelState.
 */
package com.blockchain.lending.presentation.loan.borrow.eligibility

import com.blockchain.commonarch.presentation.mviv2.Intent
import com.blockchain.domain.dynamicform.DynamicFormSubmission

sealed interface BorrowEligibilityCheckIntent : Intent<BorrowEligibilityCheckModelState> {

    data class Submit(val submission: DynamicFormSubmission) : BorrowEligibilityCheckIntent

    data object StartBorrowing : BorrowEligibilityCheckIntent
}
