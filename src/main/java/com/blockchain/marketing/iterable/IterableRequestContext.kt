/*
 * Pairs an Iterable API key with the user identifier for a request.
 */
package com.blockchain.marketing.iterable

import com.blockchain.api.marketing.IterableUserIdentifier

data class IterableRequestContext(
    val apiKey: String,
    val userIdentifier: IterableUserIdentifier
)
