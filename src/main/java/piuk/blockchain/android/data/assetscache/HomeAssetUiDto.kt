/*
 * Serializable record of one asset's ticker, logo and name, with crypto and fiat balances that may
 * be null.
 */
package piuk.blockchain.android.data.assetscache

import com.blockchain.image.LogoValue
import kotlinx.serialization.Serializable
import piuk.blockchain.android.data.assetscache.coomonsqlmodels.MoneyDto

@Serializable
data class HomeAssetUiDto(
    val currencyTicker: String,
    val icon: LogoValue,
    val name: String,
    val balance: MoneyDto?,
    val fiatBalance: MoneyDto?,
)
