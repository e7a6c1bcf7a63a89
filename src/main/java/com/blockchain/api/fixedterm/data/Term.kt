/*
 * Serializable pair of an integer amount and a unit string.
 */
package com.blockchain.api.fixedterm.data

import kotlinx.serialization.Serializable

@Serializable
data class Term(
    val value: Int,
    val unit: String,
)
