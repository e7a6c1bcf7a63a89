@file:JvmName("BcPayDestinationDtoKt")

package com.blockchain.bcpay.domain.destination

import info.blockchain.balance.AssetCatalogue
import info.blockchain.balance.Money
import java.math.BigDecimal

/**
 * Conversions between [BcPayDestination] and its DTO form [BcPayDestinationDto]; the currency is
 * stored by its network ticker.
 */
fun BcPayDestination.toDto(): BcPayDestinationDto = when (this) {
    // toPlainString avoids exponent notation, so a fee of 1E-7 is stored as "0.0000001" and
    // toDestination can parse it back.
    is BcPayDestination.MarketDestination -> BcPayDestinationDto.Market(
        address, labelRes, label, currency.networkTicker, extraFee.toBigDecimal().toPlainString()
    )
    is BcPayDestination.DefiDestination -> BcPayDestinationDto.Defi(address, label, currency.networkTicker)
}

/**
 * A ticker missing from the catalogue yields null instead of throwing, so a stored DTO for an
 * unknown asset is dropped.
 */
fun BcPayDestinationDto.toDestination(assetCatalogue: AssetCatalogue): BcPayDestination? {
    val currency = assetCatalogue.fromNetworkTicker(currencyTicker) ?: return null
    return when (this) {
        // The extra fee is read in major units of the resolved currency, which mirrors toDto.
        is BcPayDestinationDto.Market -> BcPayDestination.MarketDestination(
            address, labelRes, currency, Money.fromMajor(currency, BigDecimal(extraFee))
        )
        is BcPayDestinationDto.Defi -> BcPayDestination.DefiDestination(address, label, currency)
    }
}
