/*
 * Describes what the enter-amount action area shows: a button with its state, a set of quick-fill
 * percentages, or an amount error.
 */
package com.blockchain.centralizedtrading.enteramount

import com.blockchain.componentlib.button.ButtonState
import com.blockchain.domaincomponents.quickfill.QuickFillPercentage

sealed class CentralizedTradingEnterAmountCta {
    data class Default(
        val state: ButtonState
    ) : CentralizedTradingEnterAmountCta()

    data class QuickFills(
        val percentages: Set<QuickFillPercentage>
    ) : CentralizedTradingEnterAmountCta()

    data class Error(
        val error: CentralizedTradingAmountError
    ) : CentralizedTradingEnterAmountCta()
}
