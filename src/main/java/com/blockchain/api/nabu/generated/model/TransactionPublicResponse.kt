/*
 * Holds one transaction record decoded from or encoded to JSON with kotlinx.serialization, each
 * key bound to its property through SerialName.
 */
package com.blockchain.api.nabu.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is nullable with a null default, so a payload missing any key still decodes;
 * amountMinor and feeMinor stay strings, and nested fields need their own serializable types.
 */
@Serializable
data class TransactionPublicResponse(
    @SerialName(value = "id") val id: String? = null,

    @SerialName(value = "amount") val amount: Money? = null,

    @SerialName(value = "amountMinor") val amountMinor: String? = null,

    @SerialName(value = "state") val state: String? = null,

    @SerialName(value = "type") val type: PaymentType? = null,

    @SerialName(value = "extraAttributes") val extraAttributes: TransactionPublicResponseExtraAttributes? = null,

    @SerialName(value = "content") val content: Content? = null,

    @SerialName(value = "insertedAt") val insertedAt: String? = null,

    @SerialName(value = "txHash") val txHash: String? = null,

    @SerialName(value = "beneficiaryId") val beneficiaryId: String? = null,

    @SerialName(value = "feeMinor") val feeMinor: String? = null,

    @SerialName(value = "error") val error: String? = null,

    @SerialName(value = "ux") val ux: Ux? = null,
    @SerialName(value = "user") val user: String? = null
)
