/*
 * Immutable snapshot that reduce builds for the view: the notice form's load state and a
 * submission status that may be null.
 */
package com.blockchain.lending.presentation.loan.borrow.eligibility

import com.blockchain.commonarch.presentation.mviv2.ViewState
import com.blockchain.data.DataResource
import com.blockchain.domain.dynamicform.DynamicForm

data class BorrowEligibilityCheckViewState(
    val form: DataResource<DynamicForm>,
    val submissionStatus: SubmissionStatus?,
) : ViewState
