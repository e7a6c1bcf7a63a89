/*
 * Lists the airdrop flow steps and maps each one to its drawable; the when has no else branch, so
 * every new step needs an image.
 */
package com.blockchain.airdrops.presentation.flow

import androidx.annotation.DrawableRes
import com.blockchain.airdrops.presentation.R

internal enum class AirdropStep {
    Phase1,
    Phase2,
    Redemption,
    ;

    @get:DrawableRes
    val imageResource: Int
        get() = when (this) {
            Phase1 -> R.drawable.icon_claim_ph_one
            Phase2 -> R.drawable.icon_claim_ph_two
            Redemption -> R.drawable.icon_redemption
        }
}
