/*
 * Key function that ignores its item and always returns null.
 */
package com.blockchain.home.presentation.juneai.chathistory

@Suppress("FunctionName")
private fun SearchingContentNullKey(item: Any?): Nothing? = null
