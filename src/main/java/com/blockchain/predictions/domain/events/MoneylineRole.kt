package com.blockchain.predictions.domain.events

/**
 * The side a market stands for in a moneyline event.
 */
enum class MoneylineRole {
    Home,
    Away,
    Draw
}
