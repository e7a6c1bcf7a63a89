/*
 * Holds one market entry's id, icon, name, symbol, MoneyDto volume and price, maximum leverage and
 * value change for kotlinx.serialization.
 */
package piuk.blockchain.android.data.assetscache

import kotlinx.serialization.Serializable
import piuk.blockchain.android.data.assetscache.coomonsqlmodels.MoneyDto

/**
 * MoneyDto must also be serializable, because volume and price nest it.
 */
@Serializable
data class UIPerpsMarketDto(
    val id: String,
    val icon: String,
    val name: String,
    val symbol: String,
    val volume: MoneyDto,
    val price: MoneyDto,
    val maxLeverage: Int,
    val valueChange: Double
)
