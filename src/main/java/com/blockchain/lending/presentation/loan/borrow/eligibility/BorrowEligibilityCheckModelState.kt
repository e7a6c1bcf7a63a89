/*
 * State behind the eligibility check: the dynamic form starts as Loading, while the notice version
 * and submission status default to null.
 */
package com.blockchain.lending.presentation.loan.borrow.eligibility

import com.blockchain.commonarch.presentation.mviv2.ModelState
import com.blockchain.data.DataResource
import com.blockchain.domain.dynamicform.DynamicForm

data class BorrowEligibilityCheckModelState(
    val noticeVersion: String? = null,
    val form: DataResource<DynamicForm> = DataResource.Loading,
    val submissionStatus: SubmissionStatus? = null,
) : ModelState
