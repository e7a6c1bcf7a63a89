/*
 * Serializable term length: a numeric value with its unit, both nullable.
 */
package com.blockchain.fixedterm.fixedterm

import kotlinx.serialization.Serializable

@Serializable
data class Term(
    val value: Int?,
    val unit: String?
)
