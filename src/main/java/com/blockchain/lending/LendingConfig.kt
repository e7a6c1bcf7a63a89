/*
 * Groups lending settings: ltv configuration, a withdrawal ltv ceiling, an early-repayment fee day
 * threshold, and the collateral and principal configurations.
 */
package com.blockchain.lending

data class LendingConfig(
    val ltv: LtvConfiguration,
    val withdrawalCollateralMaxLtv: Double,
    val earlyRepaymentFeeThresholdDays: Int,
    val collaterals: List<CollateralConfiguration>,
    val principals: List<PrincipalConfiguration>
)
