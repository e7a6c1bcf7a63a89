package com.blockchain.paymentmethods.card.addnew.billingaddress

/** A text field of the billing address, named by [AddCardBillingAddressIntent.InputChanged]. */
enum class BillingAddressInputType {
    FullName, AddressLine1, AddressLine2, City, PostCode
}

/** A field of the billing address picked from a list. */
enum class BillingAddressPickerType {
    Country, State
}

/** One entry of a country or state list. */
data class LocationPickerItem(
    val code: String,
    val name: String
)
