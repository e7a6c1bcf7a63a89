/*
 * Pairs a searched domain's details with its availability.
 */
package com.blockchain.api.unstoppabledomains.data

import kotlinx.serialization.Serializable

@Serializable
data class SearchedDomainResponse(
    val domain: DomainDetailsResponse,
    val availability: DomainAvailability
)
