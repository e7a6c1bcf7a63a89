/*
 * Serializable request type with no properties, so it encodes as an empty JSON object.
 */
package com.blockchain.api.lending

import kotlinx.serialization.Serializable

@Serializable
class LendingEligibilityAllAssetsRequestDto
