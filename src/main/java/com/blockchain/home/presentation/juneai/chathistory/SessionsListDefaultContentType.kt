/*
 * Default content type for list items: every item maps to null.
 */
package com.blockchain.home.presentation.juneai.chathistory

private fun SessionsListDefaultContentType(): (Any?) -> Nothing? = { null }
