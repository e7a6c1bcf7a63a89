package com.blockchain.paymentmethods.bank.nip.form

import com.blockchain.commonarch.presentation.mvi_v2.NavigationEvent

sealed interface AddNipBankAccountNavigation : NavigationEvent {
    data class Finish(val accountId: String) : AddNipBankAccountNavigation

    data object SelectBank : AddNipBankAccountNavigation
}
