/*
 * Holds the light and dark logo URLs and the display width in dp.
 */
package com.blockchain.domaincomponents.externaluser

data class DisclosureLogo(
    val light: String,
    val dark: String,
    val width: Int
)
