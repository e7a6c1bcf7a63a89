/*
 * Holds one entry of a user account's positions list as decoded by kotlinx.serialization, with
 * each property bound to its JSON key through @SerialName, so the JSON key "size" fills
 * propertySize.
 */
package com.blockchain.api.predictions.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is nullable and defaults to null, so a missing or null key decodes as null.
 * Values, prices, percentages and size stay strings, and callers must parse them.
 */
@Serializable
public data class UserAccountPositionsInner(
    @SerialName(value = "conditionId")
    val conditionId: kotlin.String? = null,
    @SerialName(value = "outcomeId")
    val outcomeId: kotlin.String? = null,
    @SerialName(value = "outcomeName")
    val outcomeName: kotlin.String? = null,
    @SerialName(value = "outcomeColor")
    val outcomeColor: kotlin.String? = null,
    @SerialName(value = "outcomeColorDark")
    val outcomeColorDark: kotlin.String? = null,
    @SerialName(value = "currentValue")
    val currentValue: kotlin.String? = null,
    @SerialName(value = "currentPrice")
    val currentPrice: kotlin.String? = null,
    @SerialName(value = "percentPnl")
    val percentPnl: kotlin.String? = null,
    @SerialName(value = "size")
    val propertySize: kotlin.String? = null,
    @SerialName(value = "title")
    val title: kotlin.String? = null,
    @SerialName(value = "icon")
    val icon: kotlin.String? = null,
)
