/*
 * Gives the content type at a list index by passing items[index] to contentType; an out-of-range
 * index throws.
 */
package com.blockchain.paymentmethods.card.addnew.billingaddress.composable

internal class AddCardBillingAddressItemTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : Function1<Int, Any?> {
    override operator fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
