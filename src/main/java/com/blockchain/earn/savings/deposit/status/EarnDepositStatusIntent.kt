package com.blockchain.earn.savings.deposit.status

import com.blockchain.commonarch.presentation.mviv2.Intent

sealed interface EarnDepositStatusIntent : Intent<EarnDepositStatusModelState> {
    data object Retry : EarnDepositStatusIntent
}
