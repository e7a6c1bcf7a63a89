package com.blockchain.chrome.navigation

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * The app's features that the parts' screens open. Its smallest form, as the meme sheet needs it:
 * the KYC steps.
 */
class BlockchainFeatureNavigation(
    val kyc: KycNavigation,
)

/**
 * Reading this without an enclosing provider throws; the main screen provides it.
 */
val LocalBlockchainFeatureNavigation: ProvidableCompositionLocal<BlockchainFeatureNavigation> = staticCompositionLocalOf {
    throw IllegalStateException("not provided")
}
