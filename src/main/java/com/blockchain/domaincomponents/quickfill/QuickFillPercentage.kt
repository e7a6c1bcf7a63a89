package com.blockchain.domaincomponents.quickfill

/** A share of the spendable balance that one tap fills in as the amount. */
enum class QuickFillPercentage(val value: Double) {
    Fill25(0.25),
    Fill50(0.5),
    Fill75(0.75),
    Fill100(1.0)
}
