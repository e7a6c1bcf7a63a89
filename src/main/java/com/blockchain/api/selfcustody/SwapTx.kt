/*
 * Serializable swap transaction payload whose data, value and gas limit are all held as strings.
 */
package com.blockchain.api.selfcustody

import kotlinx.serialization.Serializable

@Serializable
data class SwapTx(
    val data: String,
    val value: String,
    val gasLimit: String
)
