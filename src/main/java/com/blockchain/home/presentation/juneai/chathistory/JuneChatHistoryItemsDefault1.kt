/*
 * Function object that ignores its argument and always returns null.
 */
package com.blockchain.home.presentation.juneai.chathistory

object JuneChatHistoryItemsDefault1 : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? = null
}
