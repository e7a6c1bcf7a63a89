/*
 * Carries partner details decoded from a JSON body, with each property bound to the key of the
 * same name.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only name is required; the other properties fall back to null when their key is missing.
 */
@Serializable
data class PartnerInfo200Response(

    @SerialName(value = "name")
    val name: kotlin.String,

    @SerialName(value = "isInternal")
    val isInternal: kotlin.Boolean? = null,

    @SerialName(value = "showUkFinPromsBanner")
    val showUkFinPromsBanner: kotlin.Boolean? = null,

    @SerialName(value = "uiTheme")
    val uiTheme: kotlin.String? = null,

    @SerialName(value = "isAutoRedirect")
    val isAutoRedirect: kotlin.Boolean? = null
)
