/*
 * Serializable form of a payment destination, with the variant picked by the discriminator names
 * market and defi; currency is held as a ticker string and the market fee as a string.
 */
package com.blockchain.bcpay.domain.destination

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed class BcPayDestinationDto {
    abstract val currencyTicker: String

    @Serializable
    @SerialName("market")
    data class Market(
        val address: String,
        val labelRes: Int?,
        val label: String?,
        override val currencyTicker: String,
        val extraFee: String
    ) : BcPayDestinationDto()

    @Serializable
    @SerialName("defi")
    data class Defi(
        val address: String,
        val label: String,
        override val currencyTicker: String,
    ) : BcPayDestinationDto()
}
