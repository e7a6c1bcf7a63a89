/*
 * Serializable record of a funds lock: the locked amount, its date and an optional buy amount.
 */
package piuk.blockchain.android.data.assetscache

import java.time.ZonedDateTime
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable
import piuk.blockchain.android.data.assetscache.coomonsqlmodels.MoneyDto

@Serializable
internal data class FundsLockDto(
    val amount: MoneyDto,
    @Contextual
    val date: ZonedDateTime,
    val buyAmount: MoneyDto?
)
