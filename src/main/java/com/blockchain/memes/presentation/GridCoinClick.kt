package com.blockchain.memes.presentation

/**
 * Invokes onClick with the captured coin.
 */
private class GridCoinClick(
    val onClick: (MemeCoin) -> Unit,
    val coin: MemeCoin,
) : () -> Unit {
    /**
     * Passes the coin captured at construction, not one supplied by the caller.
     */
    override fun invoke() = onClick(coin)
}
