/*
 * Serializable holder for one optional virtualBeneficiaryId, null when absent.
 */
package com.blockchain.api.nabu.generated.model

import kotlinx.serialization.Serializable

@Serializable
public data class PaymentMethodExtraAttributes (

    val virtualBeneficiaryId: String? = null
)
