/*
 * Models one flexible savings account as kotlinx.serialization decodes it: currency, pot and rate
 * are required, and the money fields stay null when they are absent.
 */
package com.blockchain.api.autoearn.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing currency, pot or rate makes decoding fail.
 */
@Serializable
data class FlexibleSavingAccount(

    @SerialName(value = "currency")
    val currency: kotlin.String,

    @SerialName(value = "pot")
    val pot: Pot,

    @SerialName(value = "rate")
    val rate: kotlin.Double,

    @SerialName(value = "balance")
    val balance: Money? = null,
    @SerialName(value = "available")
    val available: Money? = null,
    @SerialName(value = "pendingDeposits")
    val pendingDeposits: Money? = null,
    @SerialName(value = "pendingWithdrawals")
    val pendingWithdrawals: Money? = null,
    @SerialName(value = "interestPaid")
    val interestPaid: Money? = null,
    @SerialName(value = "interestPaidDisplay")
    val interestPaidDisplay: Money? = null,

) {

    /**
     * 
     *
     * Values: STANDARD,AUTO_EARN
     */
    @Serializable
    enum class Pot(val value: kotlin.String) {
        /**
         * The SerialName, not value, sets the JSON text for each constant.
         */
        @SerialName(value = "STANDARD")
        STANDARD("STANDARD"),
        /**
         * Under default Json settings, a pot string that is not listed here fails decoding.
         */
        @SerialName(value = "AUTO_EARN")
        AUTO_EARN("AUTO_EARN"),
    }

}
