/*
 * Declares the serialized shape of logo and disclosure texts for deposits, withdrawals, buys and
 * sells.
 */
package piuk.blockchain.android.externaluser

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding fails if any key is missing from the JSON.
 */
@Serializable
data class BakktLegalDisclosuresDto(
    val logo: LogoDto,
    val deposit: String,
    val withdrawal: String,
    val buy: TradeDisclosureDto,
    val sell: TradeDisclosureDto,
    @SerialName(value = "trade_legal_disclosure")
    val tradeLegalDisclosure: String
)
