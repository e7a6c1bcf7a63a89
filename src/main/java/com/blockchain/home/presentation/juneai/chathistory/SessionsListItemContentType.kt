/*
 * Adapts a per-item content type function to a lookup by list index.
 */
package com.blockchain.home.presentation.juneai.chathistory

private fun SessionsListItemContentType(
    contentType: (Any?) -> Any?,
    items: List<Any?>
): (Int) -> Any? = { contentType(items[it]) }
