package com.blockchain.home.presentation.onboarding.defi.create.viewmodel

import com.blockchain.commonarch.presentation.mvi_v2.NavigationEvent

sealed interface DefiPasswordCreationNavigationEvent : NavigationEvent {
    data object RequestPin : DefiPasswordCreationNavigationEvent
    data object WalletCreated : DefiPasswordCreationNavigationEvent
}
