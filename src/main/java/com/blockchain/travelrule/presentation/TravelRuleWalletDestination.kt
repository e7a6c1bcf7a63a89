package com.blockchain.travelrule.presentation

import com.blockchain.travelrule.domain.models.Vasp

/** Where the recipient's wallet is held: with a listed provider, or elsewhere. */
sealed interface TravelRuleWalletDestination {
    data class Provider(val value: Vasp) : TravelRuleWalletDestination
    data object Other : TravelRuleWalletDestination
}
