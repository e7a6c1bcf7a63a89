/*
 * Tooltip text: a title, a description and an optional learn-more link.
 */
package com.blockchain.centralizedtrading.checkout.composable

private data class TooltipData(
    val title: String,
    val description: String,
    val learnMoreLink: String? = null
)
