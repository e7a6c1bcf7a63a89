/*
 * A per-coin function that returns null for every coin.
 */
package com.blockchain.memes.presentation

internal object GridItemNoKey : (MemeCoin) -> Any? {
    override fun invoke(item: MemeCoin): Any? = null
}
