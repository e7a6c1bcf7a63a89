/*
 * Maps any item to a null key, whatever the item is.
 */
package com.blockchain.paymentmethods.card.addnew.billingaddress.composable

internal val AddCardBillingAddressDefaultItemKey: (Any?) -> Any? = { null }
