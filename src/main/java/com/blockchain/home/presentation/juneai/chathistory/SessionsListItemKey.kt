/*
 * Adapts a per-item key function to a lookup by list index.
 */
package com.blockchain.home.presentation.juneai.chathistory

private fun SessionsListItemKey(
    key: (Any?) -> Any,
    items: List<Any?>
): (Int) -> Any = { key(items[it]) }
