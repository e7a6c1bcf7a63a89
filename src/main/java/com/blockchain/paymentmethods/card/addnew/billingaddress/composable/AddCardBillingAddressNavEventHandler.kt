/*
 * Turns a navigation event from the billing address screen into callbacks: GoBack reports its
 * billing address, which may be null, to billingAddressUpdated. Any event that is not an
 * AddCardBillingAddressNavEvent fails the cast.
 */
package com.blockchain.paymentmethods.card.addnew.billingaddress.composable

import com.blockchain.commonarch.presentation.mvi_v2.NavigationEvent
import com.blockchain.domain.paymentmethods.model.BillingAddress
import com.blockchain.paymentmethods.card.addnew.billingaddress.AddCardBillingAddressNavEvent

class AddCardBillingAddressNavEventHandler(
    private val billingAddressUpdated: (billingAddress: BillingAddress?) -> Unit,
    private val close: () -> Unit
) {
    fun handle(navigationEvent: NavigationEvent) {
        when (val event = navigationEvent as AddCardBillingAddressNavEvent) {
            is AddCardBillingAddressNavEvent.GoBack -> {
                billingAddressUpdated.invoke(event.billingAddress)
                // Runs after the update, so the address is reported before the screen closes.
                close.invoke()
            }
        }
    }
}
