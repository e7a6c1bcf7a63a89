/*
 * Sealed model of one ranking, either the overall Total or a named Phase.
 */
package com.blockchain.home.leaderboard.models

sealed class Category {
    abstract val id: Int
    abstract val ranking: List<User>

    data class Total(
        override val ranking: List<User>,
        override val id: Int
    ) : Category()

    /**
     * Both variants expose id and ranking, so callers can read either alike.
     */
    data class Phase(
        val name: String,
        override val ranking: List<User>,
        override val id: Int
    ) : Category()
}
