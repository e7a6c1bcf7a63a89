/*
 * Text and optional dark and light image URLs for one intro screen.
 */
package com.blockchain.markets.domain.intro

data class IntroScreen(
    val title: String,
    val description: String,
    val imageUrlDark: String?,
    val imageUrlLight: String?
)
