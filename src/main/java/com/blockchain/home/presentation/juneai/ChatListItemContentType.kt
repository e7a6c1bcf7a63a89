/*
 * Gives every chat list row the same null content type, whatever its item.
 */
package com.blockchain.home.presentation.juneai

private class ChatListItemContentType(
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(p1: Int): Any? {
        return when (items[p1]) {
            else -> null
        }
    }
}
