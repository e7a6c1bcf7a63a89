/*
 * Turns an asset's offers into a list row for one filter: it keeps offers of the chosen kind,
 * builds a rate range label from their display rates, and marks the row eligible when any kept
 * offer passes requiresKycUpgrade. No matching offers, or any unparsable rate, yields null.
 */
package com.blockchain.earn.savings.common

fun EarnExploreAsset.toExploreAssetUi(
    filter: EarnExploreFilter,
    fixedAll: Boolean = false,
    flexibleAll: Boolean = false,
    stakingAll: Boolean = false,
    activeAll: Boolean = false,
    fixedAssets: Set<String> = emptySet(),
    flexibleAssets: Set<String> = emptySet(),
    stakingAssets: Set<String> = emptySet(),
    activeAssets: Set<String> = emptySet()
): EarnExploreAssetUi? {
    // Each filter except ALL keeps only offers whose kind matches it; ALL keeps every offer.
    val selectedOffers = offers.filter { offer ->
        when (filter) {
            EarnExploreFilter.ALL -> true
            EarnExploreFilter.FLEXIBLE -> offer.kind == EarnProductKind.FLEXIBLE
            EarnExploreFilter.FIXED -> offer.kind == EarnProductKind.FIXED
            EarnExploreFilter.STAKING -> offer.kind == EarnProductKind.STAKING
            EarnExploreFilter.ACTIVE -> offer.kind == EarnProductKind.ACTIVE
        }
    }
    if (selectedOffers.isEmpty()) return null

    // Because map is inline, this return null exits toExploreAssetUi itself, so one unparsable
    // display rate drops the whole asset.
    val displayRates = selectedOffers.map { offer ->
        offer.ratePercentDisplay.toBigDecimalOrNull() ?: return null
    }
    val minRate = displayRates.minOrNull() ?: return null
    val maxRate = displayRates.maxOrNull() ?: return null
    // compareTo ignores scale, unlike equals, so "4.50" and "4.5" show as "4.5%"; rates 3 and 5.25
    // show "3% - 5.25%".
    val rateDisplay = if (minRate.compareTo(maxRate) == 0) {
        "${minRate.stripTrailingZeros().toPlainString()}%"
    } else {
        "${minRate.stripTrailingZeros().toPlainString()}% - ${maxRate.stripTrailingZeros().toPlainString()}%"
    }

    // Set entries are matched against the upper-cased ID, so lower-case entries never match.
    val normalizedAssetId = assetId.uppercase()
    // Eligible as long as at least one offer can be used without a KYC upgrade
    val isEligible = selectedOffers.any { offer ->
        !requiresKycUpgrade(
            offer = offer,
            assetId = normalizedAssetId,
            fixedAll = fixedAll,
            flexibleAll = flexibleAll,
            stakingAll = stakingAll,
            activeAll = activeAll,
            fixedAssets = fixedAssets,
            flexibleAssets = flexibleAssets,
            stakingAssets = stakingAssets,
            activeAssets = activeAssets
        )
    }

    return EarnExploreAssetUi(
        asset = this,
        rateDisplay = rateDisplay,
        filteredOffers = selectedOffers,
        isEligible = isEligible
    )
}

fun requiresKycUpgrade(
    offer: EarnOffer,
    assetId: String,
    fixedAll: Boolean,
    flexibleAll: Boolean,
    stakingAll: Boolean,
    activeAll: Boolean,
    fixedAssets: Set<String>,
    flexibleAssets: Set<String>,
    stakingAssets: Set<String>,
    activeAssets: Set<String>
): Boolean {
    val normalizedAssetId = assetId.uppercase()
    // True when the flag for the offer's kind is set or the asset is in that kind's set; e.g.
    // STAKING, "eth", stakingAssets {"ETH"} gives true.
    return when (offer.kind) {
        EarnProductKind.FIXED -> fixedAll || normalizedAssetId in fixedAssets
        EarnProductKind.FLEXIBLE -> flexibleAll || normalizedAssetId in flexibleAssets
        EarnProductKind.STAKING -> stakingAll || normalizedAssetId in stakingAssets
        EarnProductKind.ACTIVE -> activeAll || normalizedAssetId in activeAssets
    }
}
