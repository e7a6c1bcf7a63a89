/*
 * Serializable marker type with no properties, so it encodes as an empty JSON object.
 */
package com.blockchain.api.earn.eligibility

import kotlinx.serialization.Serializable

@Serializable
class EarnEligibilityAllAssetsRequestDto
