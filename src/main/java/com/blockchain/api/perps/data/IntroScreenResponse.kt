/*
 * Serializable wrapper that holds the list of intro screens decoded from a response.
 */
package com.blockchain.api.perps.data

import kotlinx.serialization.Serializable

@Serializable
data class IntroScreenResponse(
    val screens: List<IntroResponse>
)
