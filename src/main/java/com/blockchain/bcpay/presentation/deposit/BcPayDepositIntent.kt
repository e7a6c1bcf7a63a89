/*
 * Lists the actions the enter-amount screen sends to the deposit ViewModel. Only ResumePricing
 * overrides isValidFor, so it is the one intent here gated on fiatCurrency being non-null.
 */
package com.blockchain.bcpay.presentation.deposit

import com.blockchain.commonarch.presentation.mviv2.Intent
import com.blockchain.componentlib.keyboard.KeyboardButton

sealed interface BcPayDepositIntent : Intent<BcPayDepositModelState> {
    data class CardSelected(val cardId: String) : BcPayDepositIntent
    data object GooglePaySelected : BcPayDepositIntent
    data class KeyboardClick(val button: KeyboardButton) : BcPayDepositIntent
    data object MaxClicked : BcPayDepositIntent
    data object PreviewDepositClicked : BcPayDepositIntent
    /** Dropped until bootstrap has resolved the fiat currency, before which no pricing runs. */
    data object ResumePricing : BcPayDepositIntent {
        override fun isValidFor(modelState: BcPayDepositModelState) = modelState.fiatCurrency != null
    }
    data object RetryLoadPayment : BcPayDepositIntent
}
