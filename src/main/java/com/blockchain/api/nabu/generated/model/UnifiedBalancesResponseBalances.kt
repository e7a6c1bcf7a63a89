/*
 * Maps three uppercase JSON keys to the balances held for each category.
 */
package com.blockchain.api.nabu.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UnifiedBalancesResponseBalances(

    @SerialName("SIMPLEBUY")
    val SIMPLEBUY: UnifiedCategoryBalances? = null,

    @SerialName("EXTERNAL_BROKERAGE")
    val EXTERNAL_BROKERAGE: UnifiedCategoryBalances? = null,

    @SerialName("LENDING")
    val LENDING: UnifiedCategoryBalances? = null,
)
