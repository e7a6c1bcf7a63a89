/*
 * Lists the actions a billing address form sends against its model state: loading, saving, and
 * edits to text inputs or location pickers.
 */
package com.blockchain.paymentmethods.card.addnew.billingaddress

import com.blockchain.commonarch.presentation.mvi_v2.Intent

sealed interface AddCardBillingAddressIntent : Intent<AddCardBillingAddressModelState> {
    data object LoadData : AddCardBillingAddressIntent

    /**
     * A single intent serves each text field, with type telling which field the new value belongs
     * to.
     */
    data class InputChanged(
        val value: String,
        val type: BillingAddressInputType,
    ) : AddCardBillingAddressIntent

    data class PickerChanged(
        val value: LocationPickerItem,
        val type: BillingAddressPickerType,
    ) : AddCardBillingAddressIntent

    data object Save : AddCardBillingAddressIntent
}
