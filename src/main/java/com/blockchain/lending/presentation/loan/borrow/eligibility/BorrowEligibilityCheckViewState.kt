package com.blockchain.lending.presentation.loan.borrow.eligibility

import com.blockchain.commonarch.presentation.mviv2.ViewState
import com.blockchain.data.DataResource

/**
 * Copied straight from model state by reduce.
 */
data class BorrowEligibilityCheckViewState(
    val form: DataResource,
    val submissionStatus: SubmissionStatus?,
) : ViewState
