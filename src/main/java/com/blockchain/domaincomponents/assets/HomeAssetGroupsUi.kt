package com.blockchain.domaincomponents.assets

import com.blockchain.componentlib.tablerow.ValueChange
import com.blockchain.data.DataResource

/**
 * What a home asset list holds: single crypto assets, with their price change over 24 hours, or
 * groups of them.
 */
sealed interface HomeAssetGroupsUi {
    sealed interface CryptoAsset : HomeAssetGroupsUi {
        val asset: HomeAssetUi
        val change: DataResource<ValueChange>

        data class CustodialAssetState(
            override val asset: HomeAssetUi,
            override val change: DataResource<ValueChange>,
        ) : CryptoAsset

        data class NonCustodialAssetState(
            override val asset: HomeAssetUi,
            override val change: DataResource<ValueChange>,
            val networkName: String?,
        ) : CryptoAsset
    }

    /** The custodial fiat balances and stablecoins, shown as one row that opens their own list. */
    data class CashAndStableCoinsAssetGroupState(
        val assets: List<HomeAssetUi>,
    ) : HomeAssetGroupsUi
}
