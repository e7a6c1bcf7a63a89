/*
 * Models a manual bank-deposit next action with its amount and content; a missing expiry timestamp
 * deserializes as null.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public data class NextactionBankTransfer (

    @SerialName(value = "type")
    val type: Type,

    @SerialName(value = "amount")
    val amount: NextactionBankTransferAmount,

    @SerialName(value = "content")
    val content: NextactionBankTransferContent,

    @SerialName(value = "paymentDetailsExpiryTimestamp")
    val paymentDetailsExpiryTimestamp: kotlin.String? = null

) {

    @Serializable
    public enum class Type(val value: String) {

        /**
         * This is the only value the enum accepts, so any other type string fails deserialization.
         */
        @SerialName(value = "manual_deposit") MANUAL_DEPOSIT("manual_deposit");
    }
}
