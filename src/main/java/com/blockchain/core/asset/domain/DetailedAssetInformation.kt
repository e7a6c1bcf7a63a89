/*
 * Collects an asset's description, links, risks, AI info and stats; only the risk list is
 * non-null, so it can be empty but never absent.
 */
package com.blockchain.core.asset.domain

import com.blockchain.domain.risks.InvestmentRisk

data class DetailedAssetInformation(
    val description: String?,
    val website: String?,
    val whitepaper: String?,
    val risks: List<InvestmentRisk>,
    val aiInfo: AiInfo?,
    val stats: Stats?
)
