/*
 * Models an intro page as one header plus an ordered list of footer entries, serialized under JSON
 * keys header and footer.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable

data class IntroPageType (

    @SerialName(value = "header")
    val header: IntroPageTypeHeader,

    @SerialName(value = "footer")
    val footer: kotlin.collections.List<IntroPageTypeFooterInner>

) {

}
