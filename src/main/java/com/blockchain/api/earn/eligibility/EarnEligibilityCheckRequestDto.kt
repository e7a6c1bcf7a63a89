package com.blockchain.api.earn.eligibility

import kotlinx.serialization.Serializable

/**
 * Request body without fields; it serializes to an empty object.
 */
@Serializable
class EarnEligibilityCheckRequestDto
