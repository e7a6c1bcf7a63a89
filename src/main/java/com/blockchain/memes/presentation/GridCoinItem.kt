/*
 * Renders one coin as a ListMemeCoin row whose click passes that coin to onClick.
 */
package com.blockchain.memes.presentation

import androidx.compose.runtime.Composable

@Composable
private fun GridCoinItem(
    coin: MemeCoin,
    onClick: (MemeCoin) -> Unit,
) {
    ListMemeCoin(
        coin = coin,
        onClick = { onClick(coin) },
    )
}
