/*
 * Holds one category's balances keyed by string, plus a nullable Ux value.
 */
package com.blockchain.api.nabu.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UnifiedCategoryBalances(

    @SerialName("balances")
    val balances: Map<String, UnifiedBalance>?,

    @SerialName("ux")
    val ux: Ux?,
)
