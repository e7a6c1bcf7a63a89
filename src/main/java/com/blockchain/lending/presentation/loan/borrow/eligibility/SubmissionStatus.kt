package com.blockchain.lending.presentation.loan.borrow.eligibility

/**
 * Submission outcome, always one of three stateless singletons.
 */
sealed interface SubmissionStatus {
    data object Error : SubmissionStatus

    data object Submitting : SubmissionStatus

    data object Success : SubmissionStatus
}
