/*
 * Holds a domain's details, decoded via kotlinx.serialization.
 */
package com.blockchain.api.unstoppabledomains.data

import kotlinx.serialization.Serializable

/**
 * Decoding requires name and freeToClaim; id may be null.
 */
@Serializable
data class DomainDetailsResponse(
    val id: String?,
    val name: String,
    val freeToClaim: Boolean
)
