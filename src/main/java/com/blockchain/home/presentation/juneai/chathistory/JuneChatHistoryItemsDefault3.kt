/*
 * Maps a list index to a content type by applying contentType to that item.
 */
package com.blockchain.home.presentation.juneai.chathistory

class JuneChatHistoryItemsDefault3(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(i: Int): Any? = contentType.invoke(items[i])
}
