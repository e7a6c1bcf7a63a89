package com.blockchain.predictions.domain.activity

/** The kind of one activity item; the names are the backend's. */
enum class PredictionsActivityType {
    TRADE,
    OPEN,
    CLOSED,
    DEPOSIT,
    WITHDRAWAL
}
