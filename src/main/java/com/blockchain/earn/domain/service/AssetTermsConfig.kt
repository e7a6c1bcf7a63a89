package com.blockchain.earn.domain.service

import com.blockchain.savings.FixedTermSavingsTermOffering
import info.blockchain.balance.Currency

/** The fixed terms one asset is offered on. */
data class AssetTermsConfig(
    val currency: Currency,
    val baseRatePercent: Double,
    val terms: List<FixedTermSavingsTermOffering>
)
