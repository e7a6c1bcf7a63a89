/*
 * Serializable wrapper whose allAssets value is null when the field is absent.
 */
package com.blockchain.api.earn.eligibility

import kotlinx.serialization.Serializable

@Serializable
data class EarnEligibilityDirectionResultDto(
    val allAssets: EarnEligibilityAllAssetsResultDto? = null
)
