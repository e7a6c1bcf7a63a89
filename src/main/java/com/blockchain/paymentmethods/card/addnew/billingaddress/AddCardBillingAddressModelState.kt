package com.blockchain.paymentmethods.card.addnew.billingaddress

import com.blockchain.commonarch.presentation.mvi_v2.ModelState
import com.blockchain.domain.paymentmethods.model.BillingAddress

/** The billing-address step's state: the address as entered so far. */
data class AddCardBillingAddressModelState(
    val billingAddress: BillingAddress? = null
) : ModelState
