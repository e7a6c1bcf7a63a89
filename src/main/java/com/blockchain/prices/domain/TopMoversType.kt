package com.blockchain.prices.domain

/** Which assets the top movers are chosen from. */
enum class TopMoversType {
    All
}
