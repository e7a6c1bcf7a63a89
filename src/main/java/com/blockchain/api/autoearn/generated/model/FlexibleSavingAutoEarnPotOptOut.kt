/*
 * Models, for kotlinx.serialization, the JSON result of opting a currency's flexible-saving pot
 * out of auto earn. The result holds an outcome plus optional details of the movement, the
 * interest paid and the unpaid interest left in the pot.
 */
package com.blockchain.api.autoearn.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only currency and outcome must be present when decoding; the three other fields fall back to
 * null when the JSON omits them.
 */
@Serializable
data class FlexibleSavingAutoEarnPotOptOut (

    @SerialName(value = "currency")
    val currency: String,

    @SerialName(value = "outcome")
    val outcome: FlexibleSavingAutoEarnPotOptOut.Outcome,

    @SerialName(value = "movedToTrading")
    val movedToTrading: FlexibleSavingMovement? = null,

    @SerialName(value = "interestPaid")
    val interestPaid: Money? = null,

    @SerialName(value = "unpaidInterestLeftInPot")
    val unpaidInterestLeftInPot: Money? = null

) {

    /**
    * Values: MOVED_TO_TRADING,NOTHING_TO_MOVE,IN_PROGRESS
    */

    @Serializable
    enum class Outcome(val value: kotlin.String) {
        /**
         * SerialName sets the wire string, so renaming a constant leaves the JSON unchanged; value
         * repeats that string for use outside serialization.
         */
        @SerialName(value = "MOVED_TO_TRADING") MOVED_TO_TRADING("MOVED_TO_TRADING"),
        @SerialName(value = "NOTHING_TO_MOVE") NOTHING_TO_MOVE("NOTHING_TO_MOVE"),
        @SerialName(value = "IN_PROGRESS") IN_PROGRESS("IN_PROGRESS");
    }

}
