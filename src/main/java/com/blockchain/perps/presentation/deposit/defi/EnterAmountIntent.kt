package com.blockchain.perps.presentation.deposit.defi

import com.blockchain.coincore.SingleAccount
import com.blockchain.commonarch.presentation.mviv2.Intent
import com.blockchain.componentlib.keyboard.KeyboardButton

sealed interface EnterAmountIntent : Intent<EnterAmountModelState> {
    data class KeyboardClick(val button: KeyboardButton) : EnterAmountIntent
    data object FlipInputs : EnterAmountIntent
    data class DepositAccountUpdated(val account: SingleAccount) : EnterAmountIntent
    data object ConfirmDeposit : EnterAmountIntent
}
