package com.blockchain.domaincomponents.productupsell

/** The products a banner can promote. */
enum class ProductUpsellType {
    Lending, RecurringBuy, LimitOrder, Memezone, Earn, Ondo
}

/** How ProductUpsellsLayout places a banner: alone across the width, or as a card in a row. */
enum class ProductUpsellDisplayMode {
    SingleFullWidth, VerticalCard
}
