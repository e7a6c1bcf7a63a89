package com.blockchain.domain.product

/** The custodial products a transfer moves funds between: the trading account (BUY) and flexible savings. */
enum class Product {
    BUY,
    SAVINGS,
}
