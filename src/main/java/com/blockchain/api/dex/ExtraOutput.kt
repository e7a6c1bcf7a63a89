/*
 * Serializable pair of a `to` string and a `value` string.
 */
package com.blockchain.api.dex

import kotlinx.serialization.Serializable

@Serializable
data class ExtraOutput(
    val to: String,
    val value: String
)
