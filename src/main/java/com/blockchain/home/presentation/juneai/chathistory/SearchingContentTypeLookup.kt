/*
 * Turns a per-item contentType function into a lookup by index into items.
 */
package com.blockchain.home.presentation.juneai.chathistory

@Suppress("FunctionName")
private fun SearchingContentTypeLookup(
    contentType: (Any?) -> Any?,
    items: List<Any?>,
) = { index: Int ->
    contentType(items[index])
}
