package com.blockchain.featureflag

/** A switch that turns a feature on or off for this user. */
interface FeatureFlag {
    suspend fun coEnabled(): Boolean
}
