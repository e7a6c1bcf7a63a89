/*
 * Pairs a user address with a provider as one value.
 */
package com.blockchain.predictions.data.user

/**
 * Equality and hashing compare both fields, so equal pairs match.
 */
data class PredictionsPositionsKey(val userAddress: String, val provider: String)
