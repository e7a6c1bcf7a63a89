/*
 * Holds a list of titled sections together with their last-update instant.
 */
package com.blockchain.core.asset.domain

import java.time.Instant

data class AiInfo(
    val sections: List<AiSection>,
    val lastUpdated: Instant
)
