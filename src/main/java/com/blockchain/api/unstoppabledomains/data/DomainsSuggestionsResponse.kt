/*
 * Holds the result for the searched domain alongside a list of suggested alternative domains.
 */
package com.blockchain.api.unstoppabledomains.data

import kotlinx.serialization.Serializable

@Serializable
data class DomainsSuggestionsResponse(
    val searchedDomain: SearchedDomainResponse,
    val suggestions: List<DomainSuggestionResponse>
)
