package com.blockchain.predictions.data.socket

/**
 * The channels of the predictions socket; [raw] is the name on the wire.
 */
enum class PredictionsChannel(val raw: String) {
    LIVE_ONBOARDING("LIVE_ONBOARDING"),
    LIVE_USER("LIVE_USER"),
    TOAST_NOTIFICATIONS("TOAST_NOTIFICATIONS"),
    LIVE_PRICE("LIVE_PRICE"),
}
