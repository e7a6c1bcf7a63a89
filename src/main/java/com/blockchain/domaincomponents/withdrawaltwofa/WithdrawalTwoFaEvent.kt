package com.blockchain.domaincomponents.withdrawaltwofa

import com.blockchain.commonarch.presentation.mviv2.NavigationEvent

sealed interface WithdrawalTwoFaEvent : NavigationEvent

data class WithdrawalNavigation(val result: WithdrawalResultType) : WithdrawalTwoFaEvent

enum class WithdrawalResultType { CANCELLED, FAILED }
