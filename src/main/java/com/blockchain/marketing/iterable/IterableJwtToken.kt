/*
 * Holds a raw Iterable JWT with its parsed exp in epoch seconds.
 */
package com.blockchain.marketing.iterable

internal data class IterableJwtToken(
    val rawJwt: String,
    val expEpochSeconds: Long
)
