/*
 * Channel names used both in outgoing subscription messages and incoming response routing.
 */
package com.blockchain.perps.data.socket

enum class PerpsChannel(val raw: String) {
    LIVE_PRICE("LIVE_PRICE"),
    LIVE_USER("LIVE_USER"),
    LIVE_CANDLES("LIVE_CANDLES")
}
