/*
 * Declaration order decides MessageId ordering when indexes are equal.
 */
package com.blockchain.home.presentation.juneai

enum class MessageType {
    SENT,
    RECEIVED;
}
