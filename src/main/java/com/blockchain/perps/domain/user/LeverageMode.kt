/*
 * Lists the two leverage modes a position can use: isolated or cross.
 */
package com.blockchain.perps.domain.user

enum class LeverageMode {
    ISOLATED,
    CROSS
}
