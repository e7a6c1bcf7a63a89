/*
 * Exposes a suspending lookup of an airdrop's current state; the Koin module binds the repository
 * to it.
 */
package com.blockchain.airdrops.domain

interface AirdropStateService {
    suspend fun state(airdrop: Airdrop): AirdropState
}
