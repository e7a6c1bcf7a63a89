/*
 * Turns a per-item key function into a lookup by index into items.
 */
package com.blockchain.home.presentation.juneai.chathistory

@Suppress("FunctionName")
private fun SearchingContentKeyLookup(
    key: (Any?) -> Any?,
    items: List<Any?>,
) = { index: Int ->
    key(items[index])
}
