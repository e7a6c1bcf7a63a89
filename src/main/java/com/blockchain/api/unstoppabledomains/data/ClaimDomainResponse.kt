/*
 * Holds a kotlinx-serializable domain-claim reply: a free flag and a redirect URL that may be
 * null.
 */
package com.blockchain.api.unstoppabledomains.data

import kotlinx.serialization.Serializable

@Serializable
data class ClaimDomainResponse(
    val isFree: Boolean,
    val redirectUrl: String?
)
