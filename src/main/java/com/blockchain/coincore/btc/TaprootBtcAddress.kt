/*
 * Wraps a BtcAddress and delegates every CryptoAddress member to it.
 */
package com.blockchain.coincore.btc

import com.blockchain.coincore.CryptoAddress

internal class TaprootBtcAddress(private val btcAddress: BtcAddress) : CryptoAddress by btcAddress
