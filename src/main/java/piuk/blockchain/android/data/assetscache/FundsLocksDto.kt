package piuk.blockchain.android.data.assetscache

import kotlinx.serialization.Serializable
import piuk.blockchain.android.data.assetscache.coomonsqlmodels.MoneyDto

/**
 * Internal, not file-private, so the cached state in another file can hold and decode it.
 */
@Serializable
internal data class FundsLocksDto(
    val onHoldTotalAmount: MoneyDto,
    val locks: List<FundsLockDto>
)
