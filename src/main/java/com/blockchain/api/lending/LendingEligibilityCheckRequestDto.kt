/*
 * Serializable eligibility-check request that has no fields, so it encodes with no properties.
 */
package com.blockchain.api.lending

import kotlinx.serialization.Serializable

@Serializable
class LendingEligibilityCheckRequestDto()
