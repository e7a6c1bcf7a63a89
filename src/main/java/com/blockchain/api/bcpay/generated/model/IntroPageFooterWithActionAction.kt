/*
 * Holds a footer action: a type and a url. The url field has no default, so JSON without it fails
 * to decode, even for NEXT_PAGE.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class IntroPageFooterWithActionAction(

    @SerialName("type")
    val type: Type,

    @SerialName("url")
    val url: String

) {
    @Serializable
    enum class Type(
        val value: String
    ) {
        @SerialName(value = "OPEN_URL")
        OPEN_URL("OPEN_URL"),

        @SerialName(value = "NEXT_PAGE")
        NEXT_PAGE("NEXT_PAGE");
    }
}
