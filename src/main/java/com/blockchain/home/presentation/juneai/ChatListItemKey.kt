/*
 * Adapts a key function of index and item into the list's index-only key lambda.
 */
package com.blockchain.home.presentation.juneai

private class ChatListItemKey(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(p1: Int): Any {
        return key(p1, items[p1])
    }
}
