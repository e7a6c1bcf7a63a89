package com.blockchain.domaincomponents.assets

/**
 * A titled section of the custodial asset list: crypto assets with their price change, or the cash
 * and stablecoins group.
 */
sealed interface AssetSection : HomeAssetGroupsUi {
    val type: AssetSectionType

    sealed interface Custodial : AssetSection {
        data class AssetsWithValueChange(
            override val type: AssetSectionType,
            val items: List<HomeAssetGroupsUi.CryptoAsset.CustodialAssetState>,
        ) : Custodial

        data class AssetGroup(
            override val type: AssetSectionType,
            val items: List<HomeAssetUi>,
        ) : Custodial
    }
}

enum class AssetSectionType {
    Crypto,
    CashAndStableCoins,
}
