/*
 * Declares one top-level compile-time string constant for the perps client.
 */
package com.blockchain.perps.data.deposit

const val DEX_PERPS_CLIENT = "perps"
