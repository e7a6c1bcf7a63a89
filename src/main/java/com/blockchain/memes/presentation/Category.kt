/*
 * Two categories in the memes presentation: price and market cap.
 */
package com.blockchain.memes.presentation

enum class Category {
    Price,
    MarketCap
}
