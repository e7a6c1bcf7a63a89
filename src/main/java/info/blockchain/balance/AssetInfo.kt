package info.blockchain.balance

import java.math.BigInteger
import kotlinx.serialization.Serializable

/** A group an asset is listed under, e.g. "MEME" or "STOCK", with the asset's subcategories in it; one group per id. */
class AssetCategory(val id: String, val subCategories: List<AssetSubCategory> = emptyList()) {
    override fun equals(other: Any?): Boolean = other is AssetCategory && other.id == id
    override fun hashCode(): Int = id.hashCode()
}

/** A finer group within a category, e.g. a sector of stocks. */
@Serializable
@JvmInline
value class AssetSubCategory(val id: String)

/** A product an asset can be used with. */
enum class AssetProduct {
    CUSTODIAL_DEPOSIT,
    CUSTODIAL_WALLET_BALANCE,
}

/** A crypto asset. */
sealed interface AssetInfo : Currency {
    val categories: Set<AssetCategory>
    val products: Set<AssetProduct>
    val l1chainTicker: String?

    /** The token's contract address on its network; null for a network's own coin. */
    val l2identifier: String?
    val coinNetwork: CoinNetwork?
    val colour: String
    val txExplorerUrlBase: String
    val score: BigInteger

    /** Listed by the backend as a checked, genuine asset. */
    val isVerified: Boolean

    val isMeme: Boolean
        get() = AssetCategory("MEME") in categories

    val isStock: Boolean
        get() = AssetCategory("STOCK") in categories
}

/**
 * A crypto asset as the asset list describes it. Open, so that fixed assets (the previews) can
 * extend it.
 */
open class CryptoCurrency(
    override val displayTicker: String,
    override val networkTicker: String,
    override val name: String,
    override val categories: Set<AssetCategory>,
    override val products: Set<AssetProduct>,
    override val precisionDp: Int,
    val startDate: Long? = null,
    val requiredConfirmations: Int = 0,
    override val l1chainTicker: String? = null,
    override val colour: String = "",
    override val logo: String = "",
    override val txExplorerUrlBase: String = "",
    override val coinNetwork: CoinNetwork? = null,
    val isIndexed: Boolean = false,
    override val score: BigInteger = BigInteger.ZERO,
    val index: Int = 0,
    override val l2identifier: String? = null,
    override val isVerified: Boolean = false,
) : AssetInfo {
    override val type: CurrencyType get() = CurrencyType.CRYPTO
    override val symbol: String get() = displayTicker

    override fun equals(other: Any?): Boolean =
        other is CryptoCurrency && other.networkTicker == networkTicker && other.l2identifier == l2identifier

    override fun hashCode(): Int = networkTicker.hashCode()
    override fun toString(): String = networkTicker
}

/** A coin of its own network, not a token on another one. */
val AssetInfo.isCoin: Boolean
    get() = l2identifier.isNullOrEmpty()

/** Held by the exchange for the user. */
val AssetInfo.isCustodial: Boolean
    get() = AssetProduct.CUSTODIAL_WALLET_BALANCE in products

enum class CurveType {
    Secp256k1,
    Ed25519,
}

/** The key derivation of a network: BIP-44 coin type and purpose. */
@Serializable
data class CoinType(val type: Int, val purpose: Int)

/** A chain assets live on. */
@Serializable
data class CoinNetwork(
    val explorerUrl: String,
    val tokenExplorerUrl: String?,
    val isMemoSupported: Boolean,
    val nativeAssetTicker: String,
    val networkTicker: String,
    val name: String,
    val shortName: String,
    val logoUrl: String,
    val type: String,
    val curve: CurveType,
    val chainId: Int?,
    val nodeUrls: Set<String>,
    val contractFlags: Set<String>,
    val accountFlags: Set<String>,
    val supportsNonNativeAssets: Boolean,
    val coinType: CoinType,
)
