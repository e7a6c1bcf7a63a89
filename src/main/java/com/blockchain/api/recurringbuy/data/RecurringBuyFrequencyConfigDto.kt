/*
 * Serializable data for one recurring-buy frequency option, whose allowed payment methods arrive
 * as raw strings and are mapped to enum types when read.
 */
package com.blockchain.api.recurringbuy.data

import com.blockchain.domain.paymentmethods.model.PaymentMethodType
import kotlinx.serialization.Serializable

@Serializable
data class RecurringBuyFrequencyConfigDto(
    val period: String,
    val nextPayment: String,
    val eligibleMethods: List<String>
) {
    /**
     * Recomputed on every read; strings that match no constant name exactly (case-sensitive) are
     * silently dropped.
     */
    val eligiblePaymentMethodTypes: List<PaymentMethodType>
        get() = eligibleMethods.mapNotNull { method ->
            PaymentMethodType.values().find { it.name == method }
        }
}
