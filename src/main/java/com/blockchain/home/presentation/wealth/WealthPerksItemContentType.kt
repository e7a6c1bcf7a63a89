package com.blockchain.home.presentation.wealth

// Perk rows share a single, unspecified content type.
internal class WealthPerksItemContentType(private val items: List<WealthPerks>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // An out-of-range index still throws here, although the item itself is unused.
        items[index]
        return null
    }
}
