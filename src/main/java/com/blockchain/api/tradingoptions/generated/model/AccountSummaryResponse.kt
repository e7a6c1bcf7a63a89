/*
 * Holds an account summary for kotlinx.serialization, each property bound to the serial name given
 * in its annotation.
 */
package com.blockchain.api.tradingoptions.generated.model

import kotlinx.serialization.SerialName as g1t
import kotlinx.serialization.Serializable as h1t

/**
 * The first three Strings are required, and the last two may be absent and then default to null.
 */
@h1t
data class AccountSummaryResponse(
    @g1t("optionsValue")
    val optionsValue: String,
    @g1t("availableToTrade")
    val availableToTrade: String,
    @g1t("unrealizedPnl")
    val unrealizedPnl: String,
    @g1t("unrealizedPnlPercent")
    val unrealizedPnlPercent: String? = null,
    @g1t("hasFeeDiscount")
    val hasFeeDiscount: Boolean? = null,
)
