package com.blockchain.analytics.uievents

/** A tap or view of the element [id], on the page [pageId]. */
data class UiEventProperties(
    val id: String,
    val pageId: String? = null,
)
