/*
 * Holds one event category; its slug and logo URL may be absent.
 */
package com.blockchain.predictions.domain.events

data class Category(
    val id: Int,
    val title: String,
    val slug: String?,
    val logoUrl: String?
)
