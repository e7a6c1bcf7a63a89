/*
 * Serializable request body with three required strings, email, gRecaptchaResponse and siteKey,
 * whose JSON keys match the property names.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public data class SendCodeRequest (

    @SerialName(value = "email")
    val email: String,

    @SerialName(value = "gRecaptchaResponse")
    val gRecaptchaResponse: String,

    @SerialName(value = "siteKey")
    val siteKey: String,

)
