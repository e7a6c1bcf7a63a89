package com.blockchain.paymentmethods.dynamicform

import com.blockchain.commonarch.presentation.mviv2.Intent
import com.blockchain.domain.dynamicform.DynamicFormSubmission

sealed interface PaymentDynamicFormIntent : Intent<PaymentDynamicFormModelState> {
    data class Submit(val submission: DynamicFormSubmission) : PaymentDynamicFormIntent
}
