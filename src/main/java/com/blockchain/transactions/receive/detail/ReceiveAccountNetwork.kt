/*
 * Pairs a logo string and a name into one immutable value.
 */
package com.blockchain.transactions.receive.detail

/**
 * Equality and hashing compare both logo and name.
 */
data class ReceiveAccountNetwork(val logo: String, val name: String)
