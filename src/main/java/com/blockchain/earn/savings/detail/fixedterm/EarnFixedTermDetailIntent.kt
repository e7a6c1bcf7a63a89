package com.blockchain.earn.savings.detail.fixedterm

import com.blockchain.commonarch.presentation.mviv2.Intent

/**
 * Intents here are bound to EarnFixedTermDetailModelState. This LoadData is a different type from
 * the checkout LoadData, so the two never compare equal.
 */
sealed interface EarnFixedTermDetailIntent : Intent<EarnFixedTermDetailModelState> {
    data object LoadData : EarnFixedTermDetailIntent

    /** Two toggles with the same value give equal intents. */
    data class AutoRenewToggled(val checked: Boolean) : EarnFixedTermDetailIntent
}
