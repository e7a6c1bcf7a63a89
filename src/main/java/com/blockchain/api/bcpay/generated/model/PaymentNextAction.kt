package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Next action required to complete a payment
 */
@Serializable
data class PaymentNextAction(
    /**
     * Type of required action
     */
    val type: Type,
    
    val cardAcquirerName: CardAcquirerName? = null,
    
    val cardAcquirerAccountCode: String? = null,
    /**
     * 3DS link
     */
    val paymentLink: String? = null,
    /**
     * Public payment intent key
     */
    val publishableApiKey: String? = null,
    /**
     * Payment intent client secret
     */
    val clientSecret: String? = null,
    
    val amount: NextactionBankTransferAmount? = null,
    
    val content: NextactionBankTransferContent? = null,
    
    val paymentDetailsExpiryTimestamp: String? = null
) {
    /**
     * Type of required action
     */
    @Serializable
    enum class Type(val value: String) {
        @SerialName(value = "3ds")
        _3DS("3ds"),
        @SerialName(value = "manual_deposit")
        MANUAL_DEPOSIT("manual_deposit");
    }
    
    @Serializable
    enum class CardAcquirerName(val value: String) {
        /**
         * This is the only constant, so any other acquirer name in the payload fails enum
         * decoding.
         */
        @SerialName(value = "FAKE_CARD_ACQUIRER")
        FAKE_CARD_ACQUIRER("FAKE_CARD_ACQUIRER");
    }
}
