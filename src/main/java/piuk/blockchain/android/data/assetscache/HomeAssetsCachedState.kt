/*
 * Holds balance, asset groups, networks, section size and locks in one serializable value;
 * balance, assets and locks may be null.
 */
package piuk.blockchain.android.data.assetscache

import com.blockchain.presentation.screensections.SectionSize
import info.blockchain.balance.CoinNetwork
import kotlinx.serialization.Serializable

/**
 * The kotlinx.serialization plugin generates the serializer, so each property type must itself be
 * serializable.
 */
@Serializable
internal data class HomeAssetsCachedState(
    val balance: WalletCachedBalance?,
    val assets: List<HomeAssetGroupsUiDto>?,
    val showNoResults: Boolean,
    val allNetworks: List<CoinNetwork>,
    val sectionSize: SectionSize,
    val locks: FundsLocksDto?
)
