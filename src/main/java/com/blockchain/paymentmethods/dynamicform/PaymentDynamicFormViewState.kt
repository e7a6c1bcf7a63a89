/*
 * Immutable snapshot the screen renders: the form's load state, plus a nullable submission status.
 */
package com.blockchain.paymentmethods.dynamicform

import com.blockchain.commonarch.presentation.mviv2.ViewState
import com.blockchain.data.DataResource
import com.blockchain.domain.dynamicform.DynamicForm

data class PaymentDynamicFormViewState(
    val form: DataResource<DynamicForm>,
    val submissionStatus: PaymentDynamicFormSubmissionStatus?
) : ViewState
