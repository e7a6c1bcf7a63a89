package com.blockchain.core.recurringbuy.domain.model

import com.blockchain.domain.paymentmethods.model.PaymentMethod
import com.blockchain.domain.paymentmethods.model.PaymentMethodType

/** A recurring-buy frequency, when its next buy would run, and the payment types that may pay for it. */
data class EligibleAndNextPaymentRecurringBuy(
    val frequency: RecurringBuyFrequency,
    val nextPaymentDate: String,
    val eligiblePaymentMethodType: List<PaymentMethodType>,
)

/** Whether any frequency can be paid for with [paymentMethod]'s type. */
fun List<EligibleAndNextPaymentRecurringBuy>.isPaymentMethodEligible(paymentMethod: PaymentMethod): Boolean =
    any { paymentMethod.type in it.eligiblePaymentMethodType }
