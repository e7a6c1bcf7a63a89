/*
 * Maps a list index to a key by applying key to that item.
 */
package com.blockchain.home.presentation.juneai.chathistory

class JuneChatHistoryItemsDefault2(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(i: Int): Any = key.invoke(items[i])
}
