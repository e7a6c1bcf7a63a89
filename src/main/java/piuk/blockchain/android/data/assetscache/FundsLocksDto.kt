package piuk.blockchain.android.data.assetscache

import kotlinx.serialization.Serializable
import piuk.blockchain.android.data.assetscache.coomonsqlmodels.MoneyDto

/**
 * Private to this file, so only code here can build or decode it.
 */
@Serializable
private data class FundsLocksDto(
    val onHoldTotalAmount: MoneyDto,
    val locks: List<FundsLockDto>
)
