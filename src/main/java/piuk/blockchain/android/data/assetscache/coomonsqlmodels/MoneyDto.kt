/*
 * Converts Money to a serializable pair of network ticker and minor-unit amount, and back through
 * an AssetCatalogue lookup.
 */
package piuk.blockchain.android.data.assetscache.coomonsqlmodels

import info.blockchain.balance.AssetCatalogue
import info.blockchain.balance.Money
import java.math.BigInteger
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
data class MoneyDto(
    val currencyTicker: String,
    @Contextual
    val amountMinor: BigInteger
)

/**
 * Storing the amount as a minor-unit BigInteger keeps it exact.
 */
fun Money.toSerializableDto(): MoneyDto = MoneyDto(currency.networkTicker, toBigInteger())

/**
 * Null when the catalogue no longer knows the currency.
 */
fun MoneyDto.toMoney(assetCatalogue: AssetCatalogue): Money? =
    assetCatalogue.fromNetworkTicker(currencyTicker)?.let { Money.fromMinor(it, amountMinor) }
