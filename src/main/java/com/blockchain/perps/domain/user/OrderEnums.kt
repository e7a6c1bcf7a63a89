package com.blockchain.perps.domain.user

/** The direction of an order: BUY opens or adds to a long, SELL a short. */
enum class Direction { BUY, SELL }

/** A plain market order, or one of the two exit orders triggered at a price. */
enum class OrderType { MARKET, MARKET_TAKE_PROFIT, MARKET_STOP_LOSS }

/** The state of an order at the provider. */
enum class OrderStatus { OPEN, FILLED, CANCELLED, EXPIRED }
