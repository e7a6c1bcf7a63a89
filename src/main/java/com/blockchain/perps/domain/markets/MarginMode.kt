/*
 * Two margin modes a position can use: isolated or cross.
 */
package com.blockchain.perps.domain.markets

enum class MarginMode {
    ISOLATED,
    CROSS,
}
