/*
 * Lists every user and lifecycle action that the deposit enter-amount screen can send, each typed
 * as an Intent of EarnDepositEnterAmountModelState so it is handled against that state. Actions
 * without a payload are singleton data objects. The ones that carry a key press, a term or a
 * funding source are data classes.
 */
package com.blockchain.earn.savings.deposit.enteramount

import com.blockchain.commonarch.presentation.mviv2.Intent
import com.blockchain.componentlib.keyboard.KeyboardButton
import com.blockchain.earn.savings.common.EarnTermOption
import com.blockchain.savings.FixedTermSavingsFundingSource

sealed interface EarnDepositEnterAmountIntent : Intent<EarnDepositEnterAmountModelState> {
    data object LoadData : EarnDepositEnterAmountIntent
    /**
     * Each instance carries exactly one keyboard press, so a typed amount arrives as a sequence of
     * these intents.
     */
    data class KeyboardClick(val selection: KeyboardButton) : EarnDepositEnterAmountIntent
    data object SelectMax : EarnDepositEnterAmountIntent
    data object OpenTermSheet : EarnDepositEnterAmountIntent
    data class SelectTerm(val term: EarnTermOption) : EarnDepositEnterAmountIntent
    data object DismissTermSheet : EarnDepositEnterAmountIntent
    data object OpenFundingSourceSheet : EarnDepositEnterAmountIntent
    /**
     * Both sheets get separate Open, Select and Dismiss intents, which match the showTermSheet and
     * showFundingSourceSheet flags in the model state.
     */
    data class SelectFundingSource(val source: FixedTermSavingsFundingSource) : EarnDepositEnterAmountIntent
    data object DismissFundingSourceSheet : EarnDepositEnterAmountIntent
    data object FlipInputs : EarnDepositEnterAmountIntent
    data object Preview : EarnDepositEnterAmountIntent
    data object ScreenResumed : EarnDepositEnterAmountIntent
}
