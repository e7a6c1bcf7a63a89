/*
 * Serializable request with no fields, so JSON encoding yields an empty object.
 */
package com.blockchain.api.lending.limits

import kotlinx.serialization.Serializable

@Serializable
class LendingLimitsAllAssetsRequestDto
