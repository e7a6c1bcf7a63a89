package com.blockchain.bcpay.data.paymentmethods

import kotlinx.serialization.Serializable

/**
 * DTO mapping to a single eligible payment method returned by the BC Pay API.
 */
@Serializable
internal data class BcPayEligiblePaymentMethodDto(
    val type: String,
    val capabilities: List<String> = emptyList(),
    val beneficiaryId: String? = null
)
