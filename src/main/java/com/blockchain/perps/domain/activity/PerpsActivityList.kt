/*
 * One page of perps activities together with a Long cursor for the next page.
 */
package com.blockchain.perps.domain.activity


data class PerpsActivityList(
    val items: List<PerpsActivity>,
    val nextCursor: Long
)
