/*
 * Holds one perpetual-futures position's market, prices, leverage, margin and profit figures as a
 * serializable record, encoded and decoded by kotlinx.serialization.
 */
package piuk.blockchain.android.data.assetscache

import com.blockchain.perps.domain.user.LeverageMode
import kotlinx.serialization.Serializable
import piuk.blockchain.android.data.assetscache.coomonsqlmodels.MoneyDto

/**
 * Only liquidationPrice may be null; size and returnOnEquity are stored as strings.
 */
@Serializable
data class UIPerpsPositionDto(
    val market: MarketDto,
    val entryPrice: MoneyDto,
    val liquidationPrice: MoneyDto?,
    val leverageMode: LeverageMode,
    val leverage: Int,
    val maxLeverage: Int,
    val size: String,
    val positionValue: MoneyDto,
    val marginUsed: MoneyDto,
    val initialMargin: MoneyDto,
    val unrealizedPnl: MoneyDto,
    val returnOnEquity: String,
)
