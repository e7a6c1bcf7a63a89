package com.blockchain.paymentmethods.card.addnew.billingaddress

import com.blockchain.domain.paymentmethods.model.BillingAddress
import com.blockchain.paymentmethods.card.addnew.billingaddress.composable.AddCardBillingAddressNavEventHandler
import org.junit.Assert.assertEquals
import org.junit.Test

/** Leaving the billing-address step hands the address back before the step closes. */
class AddCardBillingAddressNavEventHandlerTest {

    @Test
    fun `going back reports the address, then closes`() {
        val calls = mutableListOf<String>()
        val address = BillingAddress("GB", "Ada Lovelace", "12 St James's Sq", "", "London", "SW1Y 4JH", null)
        val handler = AddCardBillingAddressNavEventHandler(
            billingAddressUpdated = { calls += "updated ${it?.postCode}" },
            close = { calls += "closed" }
        )

        handler.handle(AddCardBillingAddressNavEvent.GoBack(address))

        assertEquals(listOf("updated SW1Y 4JH", "closed"), calls)
    }
}
