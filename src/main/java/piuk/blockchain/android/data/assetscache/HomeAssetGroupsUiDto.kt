/*
 * A kotlinx.serialization sealed hierarchy of asset groups: single crypto assets in custodial or
 * non-custodial form, an artifact list, and a cash-and-stablecoin list; polymorphic encoding tags
 * each value with its class's serial name, so renaming or moving a subclass breaks decoding of
 * earlier output.
 */
package piuk.blockchain.android.data.assetscache

import com.blockchain.nfts.domain.models.ArtifactAsset
import kotlinx.serialization.Serializable

@Serializable
sealed class HomeAssetGroupsUiDto {
    @Serializable
    sealed class CryptoAsset : HomeAssetGroupsUiDto() {
        /**
         * Shared by both crypto states, so callers can read the asset without matching on the
         * subclass.
         */
        abstract val asset: HomeAssetUiDto

        @Serializable
        data class CustodialAssetState(
            override val asset: HomeAssetUiDto,
            val change: Double?,
        ) : CryptoAsset()

        @Serializable
        data class NonCustodialAssetState(
            override val asset: HomeAssetUiDto,
            val change: Double?,
            val networkName: String?,
        ) : CryptoAsset()
    }

    @Serializable
    data class ArtifactsAssetsGroupState(
        val artifacts: List<ArtifactAsset>,
    ) : HomeAssetGroupsUiDto()

    @Serializable
    data class CashAndStableCoinsAssetGroupState(
        val assets: List<HomeAssetUiDto>,
    ) : HomeAssetGroupsUiDto()
}
