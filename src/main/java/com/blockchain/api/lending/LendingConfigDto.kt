/*
 * Holds lending settings decoded with kotlinx.serialization: loan-to-value limits, an early
 * repayment fee threshold in days, and the collateral and principal configuration lists.
 */
package com.blockchain.api.lending

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The threshold property is read from the key earlyRepaymentFeeThresholdInDays, while every other
 * property uses its own name as key.
 */
@Serializable
internal data class LendingConfigDto(
    val liquidationLtv: Double,
    val marginCallLtv: Double,
    val withdrawalCollateralMaxLtv: Double,
    @SerialName("earlyRepaymentFeeThresholdInDays")
    val earlyRepaymentFeeThresholdDays: Int,
    val collaterals: List<CollateralConfigurationDto>,
    val principals: List<PrincipalConfigurationDto>
)
