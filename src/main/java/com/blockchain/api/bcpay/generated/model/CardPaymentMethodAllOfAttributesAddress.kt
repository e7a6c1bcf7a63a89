/*
 * Holds a card's postal address as serializable data, with every part optional.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.Serializable

/**
 * Each field defaults to null, so any key may be absent when decoding.
 */
@Serializable
public data class CardPaymentMethodAllOfAttributesAddress(
    public val line1: String? = null,
    public val line2: String? = null,
    public val postCode: String? = null,
    public val city: String? = null,
    public val state: String? = null,
    public val country: String? = null
)
