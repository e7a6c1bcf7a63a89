package com.blockchain.paymentmethods.dynamicform

import com.blockchain.commonarch.presentation.mviv2.ModelState
import com.blockchain.data.DataResource
import com.blockchain.domain.dynamicform.DynamicForm

data class PaymentDynamicFormModelState(
    val form: DataResource<DynamicForm> = DataResource.Loading,
    val submissionStatus: PaymentDynamicFormSubmissionStatus? = null
) : ModelState

sealed interface PaymentDynamicFormSubmissionStatus {
    data object Submitting : PaymentDynamicFormSubmissionStatus
    data object Success : PaymentDynamicFormSubmissionStatus
    data class Error(val id: String?, val title: String?, val description: String?) : PaymentDynamicFormSubmissionStatus
}
