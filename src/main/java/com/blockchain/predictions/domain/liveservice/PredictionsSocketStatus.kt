package com.blockchain.predictions.domain.liveservice

/**
 * The state of the live socket: not yet connected, connected, lost and reconnecting, or closed by
 * the app.
 */
enum class PredictionsSocketStatus {
    Initialising,
    Connected,
    Reconnecting,
    ClientDisconnected
}
