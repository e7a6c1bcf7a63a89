package com.blockchain.domain.risks

/** One risk of investing in an asset, as its detailed information lists them. */
data class InvestmentRisk(
    val title: String,
    val description: String
)
