package com.blockchain.earn.savings.deposit.checkout

import com.blockchain.commonarch.presentation.mviv2.Intent

sealed interface EarnDepositCheckoutIntent : Intent<EarnDepositCheckoutModelState> {
    data object LoadData : EarnDepositCheckoutIntent

    data object Confirm : EarnDepositCheckoutIntent

    data class AutoRenewChanged(val enabled: Boolean) : EarnDepositCheckoutIntent
}
