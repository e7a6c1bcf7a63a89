package com.blockchain.api.tradingoptions.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A user's option position.
 */
@Serializable
data class ApiOptionPosition(
    /**
     * Position ID.
     */
    @SerialName("positionId")
    val positionId: String,
    /**
     * Instrument name.
     */
    @SerialName("instrumentName")
    val instrumentName: String,
    /**
     * Quantity.
     */
    @SerialName("quantity")
    val quantity: String,
    /**
     * Premium paid.
     */
    @SerialName("premiumPaid")
    val premiumPaid: String,
    /**
     * Total paid.
     */
    @SerialName("totalPaid")
    val totalPaid: String,
    /**
     * Currency used for settlement.
     */
    @SerialName("settlementCurrency")
    val settlementCurrency: String,
    /**
     * Position status.
     */
    @SerialName("status")
    val status: String,
    /**
     * Open timestamp.
     */
    @SerialName("openedAt")
    val openedAt: Long,
    /**
     * Option kind.
     */
    @SerialName("kind")
    val kind: String,
    /**
     * Expiry timestamp.
     */
    @SerialName("expiry")
    val expiry: Long,
    /**
     * Asset symbol.
     */
    @SerialName("asset")
    val asset: String,
    /**
     * Break-even price.
     */
    @SerialName("breakeven")
    val breakeven: String,
    /**
     * Target price.
     */
    @SerialName("targetPrice")
    val targetPrice: String,
    /**
     * Strike price.
     * Optional field.
     */
    @SerialName("strike")
    val strike: String? = null,
    /**
     * Current market value.
     * Optional field.
     */
    @SerialName("marketValue")
    val marketValue: String? = null,
    /**
     * Unrealized PNL.
     * Optional field.
     */
    @SerialName("unrealizedPnl")
    val unrealizedPnl: String? = null,
    /**
     * Return percentage.
     * Optional field.
     */
    @SerialName("returnPct")
    val returnPct: String? = null,
    /**
     * Distance to target.
     * Optional field.
     */
    @SerialName("distanceToTarget")
    val distanceToTarget: String? = null,
    /**
     * Estimated return.
     * Optional field.
     */
    @SerialName("estimatedReturn")
    val estimatedReturn: String? = null,
    /**
     * Estimated profit amount.
     * Optional field.
     */
    @SerialName("estimatedProfit")
    val estimatedProfit: String? = null,
    /**
     * Fee.
     * Optional field.
     */
    @SerialName("fee")
    val fee: String? = null,
    /**
     * Settlement details.
     * Optional field.
     */
    @SerialName("settlement")
    val settlement: ApiSettlement? = null
)
