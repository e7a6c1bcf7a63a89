/*
 * Holds the domain argument decoded from a tool call for ENS resolution.
 */
package com.blockchain.home.presentation.juneai

import kotlinx.serialization.Serializable

@Serializable
internal data class ResolveEnsDomainArgs(
    val domain: String
)
