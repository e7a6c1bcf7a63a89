package piuk.blockchain.android.data.assetscache.coomonsqlmodels

import java.math.BigInteger
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
data class MoneyDto(
    val currencyTicker: String,
    @Contextual
    val amountMinor: BigInteger
)
