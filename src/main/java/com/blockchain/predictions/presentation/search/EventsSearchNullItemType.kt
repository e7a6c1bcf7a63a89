/*
 * A content-type function that gives every result the same null type.
 */
package com.blockchain.predictions.presentation.search

private val EventsSearchNullItemType: (EventSearchResult) -> Any? = { null }
