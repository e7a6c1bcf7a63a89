package com.blockchain.perps.domain.user

/**
 * Only two directions exist, so a when over Side needs no else branch.
 */
enum class Side {
    LONG, SHORT
}

/**
 * The side of a position: the newer screens call [Side] by this name.
 */
typealias PositionSide = Side

/** The other side: LONG for SHORT and SHORT for LONG. */
fun Side.opposite(): Side = if (this == Side.LONG) Side.SHORT else Side.LONG
