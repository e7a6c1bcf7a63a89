/*
 * Holds a name and a nullable probability string for one event leader.
 */
package com.blockchain.predictions.presentation.search

data class EventLeader(
    val probability: String?,
    val name: String,
)
