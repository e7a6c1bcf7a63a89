/*
 * Holds a summary text and the prepared messages of one send request.
 */
package com.blockchain.walletconnect.data

class TonPreparedSend(val summary: String, val messages: List<TonPreparedMessage>)
