/*
 * Carries three optional strings mapped to same-named JSON keys through kotlinx.serialization.
 */
package com.blockchain.api.nabu.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Null defaults let any key be absent.
 */
@Serializable
data class BeneficiaryFormComponentConditionsInner(

    @SerialName("field")
    val field: String? = null,

    @SerialName("value")
    val value: String? = null,

    @SerialName("pageId")
    val pageId: String? = null

)
