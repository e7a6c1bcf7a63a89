/*
 * Holds one serializable Boolean read from a JSON reply saying whether to use the action endpoint.
 */
package com.blockchain.api.eligibilityaction.data

import kotlinx.serialization.Serializable

@Serializable
data class EligibilityRolloutResponseDto(val useActionEndpoint: Boolean)
