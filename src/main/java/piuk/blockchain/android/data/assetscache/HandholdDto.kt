/*
 * Serializable record pairing handhold tasks and periodic review banners with two display flags.
 */
package piuk.blockchain.android.data.assetscache

import com.blockchain.home.handhold.HandholdTask
import com.blockchain.home.handhold.PeriodicReviewBanner
import kotlinx.serialization.Serializable

/**
 * Banners default to an empty list when absent during decoding; the other fields have no default.
 */
@Serializable
internal data class HandholdDto(
    val tasks: List<HandholdTask>,
    val banners: List<PeriodicReviewBanner> = emptyList(),
    val showHandhold: Boolean,
    val showKycRejected: Boolean,
)
