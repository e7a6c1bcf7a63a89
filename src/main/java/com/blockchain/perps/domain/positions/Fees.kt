/*
 * Fee breakdown and its total, with the total kept as a string.
 */
package com.blockchain.perps.domain.positions

data class Fees(
    val components: List<FeeComponent>,
    val total: String,
)
