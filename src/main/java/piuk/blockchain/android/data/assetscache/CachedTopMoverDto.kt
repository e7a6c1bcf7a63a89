/*
 * Serializable record of one top-moving asset: its logo, tickers, value change and price as text.
 */
package piuk.blockchain.android.data.assetscache

import com.blockchain.image.LogoValue
import kotlinx.serialization.Serializable

/**
 * The price is stored as a String, not a number.
 */
@Serializable
internal data class CachedTopMoverDto(
    val logo: LogoValue,
    val displayTicker: String,
    val valueChange: Double,
    val price: String,
    val assetTicker: String
)
