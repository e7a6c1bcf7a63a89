/*
 * Defines a serializable sealed hierarchy of asset sections in two branches, custodial and DeFi,
 * where each section pairs a section type with its list of entries. kotlinx.serialization encodes
 * these polymorphically and tags each record with its concrete subclass, so a decoded section
 * comes back as the same variant.
 */
package piuk.blockchain.android.data.assetscache

import com.blockchain.nfts.domain.models.ArtifactAsset
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed class AssetSectionDto {

    @Serializable
    sealed class CustodialDto : AssetSectionDto() {
        /**
         * The property is named type, so it is serialized as sectionType to avoid clashing with
         * the default type class discriminator.
         */
        @Serializable
        data class BasicAssetsDto(
            @SerialName("sectionType")
            val type: AssetSectionTypeDto,
            val items: List<HomeAssetUiDto>,
        ) : CustodialDto()

        @Serializable
        data class AssetsWithValueChangeDto(
            @SerialName("sectionType")
            val type: AssetSectionTypeDto,
            val items: List<CustodialAssetStateDto>,
        ) : CustodialDto()

        @Serializable
        data class AssetGroupDto(
            @SerialName("sectionType")
            val type: AssetSectionTypeDto,
            val items: List<HomeAssetUiDto>,
        ) : CustodialDto()
    }

    @Serializable
    sealed class DefiDto : AssetSectionDto() {
        /**
         * This holds domain ArtifactAsset values directly, so that class must itself be
         * serializable.
         */
        @Serializable
        data class ArtifactsDto(
            @SerialName("sectionType")
            val type: AssetSectionTypeDto,
            val artifacts: List<ArtifactAsset>,
        ) : DefiDto()

        /**
         * This shares its simple name with the custodial variant, but default serial names are
         * fully qualified, so the two stay distinct.
         */
        @Serializable
        data class AssetsWithValueChangeDto(
            @SerialName("sectionType")
            val type: AssetSectionTypeDto,
            val items: List<NonCustodialAssetStateDto>,
        ) : DefiDto()
    }
}
