/*
 * Models one page of order history read from JSON, and any key that is absent leaves its field
 * null.
 */
package com.blockchain.api.bcpay.generated.model

import java.math.BigDecimal
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding size into propertySize needs a BigDecimal serializer registered as contextual in the
 * serializers module.
 */
@Serializable
data class History(
    @SerialName(value = "until")
    val until: String? = null,
    @SerialName(value = "size")
    @Contextual
    val propertySize: BigDecimal? = null,
    @SerialName(value = "orders")
    val orders: List<Order>? = null
)
