/*
 * Pairs a piece of text with two integer positions as a value type.
 */
package com.blockchain.home.presentation.juneai.chathistory

data class Token(val text: String, val start: Int, val end: Int)
