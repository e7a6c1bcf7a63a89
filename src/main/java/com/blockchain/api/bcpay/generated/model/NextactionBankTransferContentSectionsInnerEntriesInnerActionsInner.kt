/*
 * Models one action in a bank-transfer next-action entry, read by kotlinx.serialization from the
 * JSON keys text, type and url.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing url decodes to null through its default, but a missing text or type makes decoding
 * fail.
 */
@Serializable

data class NextactionBankTransferContentSectionsInnerEntriesInnerActionsInner (

    @SerialName(value = "text")
    val text: kotlin.String,

    @SerialName(value = "type")
    val type: NextactionBankTransferContentSectionsInnerEntriesInnerActionsInner.Type,

    @SerialName(value = "url")
    val url: kotlin.String? = null

) {

    /**
     * 
     *
     * Values: BUTTON,NOTE
     */
    @Serializable
    enum class Type(val value: kotlin.String){

        /**
         * Each SerialName string is the JSON form, and value repeats it for code that needs the
         * raw string.
         */
        @SerialName(value = "BUTTON") BUTTON("BUTTON"),
        @SerialName(value = "NOTE") NOTE("NOTE")
    }

}
