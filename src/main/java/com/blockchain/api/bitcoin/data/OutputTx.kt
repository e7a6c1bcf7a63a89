/*
 * Holds one transaction output for kotlinx.serialization; only address may be null.
 */
package com.blockchain.api.bitcoin.data

import kotlinx.serialization.Serializable

@Serializable
data class OutputTx(
    val address: String?,
    val pkscript: String,
    val value: Long,
    val spent: Boolean
)
