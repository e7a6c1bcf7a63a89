package com.blockchain.home.presentation.dashboard.composable

/**
 * The tabs of the full list of the Wallet (DeFi) mode's holdings: its assets and its collectibles
 * (NFTs). Routes carry a tab by its name.
 */
enum class DefiDashboardTab {
    Assets,
    Collectibles,
}
