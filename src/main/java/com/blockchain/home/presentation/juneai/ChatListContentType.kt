/*
 * Reports a content type per chat index: items[i] throws when out of range, otherwise the result
 * is null.
 */
package com.blockchain.home.presentation.juneai

class ChatListContentType(
    private val items: List<Pair<MessageId, AiListMessage>>,
) : (Int) -> Any? {
    override operator fun invoke(i: Int): Any? {
        // Items carry no content type
        items[i]
        return null
    }
}
