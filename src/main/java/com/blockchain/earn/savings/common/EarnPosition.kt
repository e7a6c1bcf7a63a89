package com.blockchain.earn.savings.common

import com.blockchain.savings.FixedTermSavingsMaturity

/**
 * One Earn holding row.
 */
data class EarnPosition(
    val id: String,
    val assetId: String,
    val assetTicker: String,
    val logoUrl: String,
    val kind: EarnProductKind,
    val status: EarnContractStatus,
    val title: String,
    val cryptoBalanceDisplay: String,
    val fiatBalanceDisplay: String,
    val ratePercentDisplay: String,
    val boostPercentDisplay: String? = null,
    val maturity: FixedTermSavingsMaturity? = null,
    val durationRangeDisplay: String? = null,
    val autoRenew: EarnAutoRenewUi? = null,
    val initialCryptoDisplay: String? = null,
    val initialFiatDisplay: String? = null,
    val accruedInterestDisplay: String? = null,
    val accruedInterestFiatDisplay: String? = null,
    val accruedInterestLogoUrl: String? = null,
    val isEligibleToDeposit: Boolean = true,
)
