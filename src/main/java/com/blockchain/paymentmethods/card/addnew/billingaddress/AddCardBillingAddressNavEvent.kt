package com.blockchain.paymentmethods.card.addnew.billingaddress

import com.blockchain.commonarch.presentation.mvi_v2.NavigationEvent
import com.blockchain.domain.paymentmethods.model.BillingAddress

sealed interface AddCardBillingAddressNavEvent : NavigationEvent {
    /** Leaves the step with the address saved, or null where none was. */
    data class GoBack(val billingAddress: BillingAddress?) : AddCardBillingAddressNavEvent
}
