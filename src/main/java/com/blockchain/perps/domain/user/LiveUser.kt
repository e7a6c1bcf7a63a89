/*
 * Groups a user's list of positions with one Summary value.
 */
package com.blockchain.perps.domain.user

data class LiveUser(
    val positions: List<PerpsPosition>,
    val summary: Summary,
)
