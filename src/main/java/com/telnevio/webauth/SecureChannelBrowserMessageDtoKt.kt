/*
 * Converts the serializable browser message into the domain SecureChannelBrowserMessage, passing
 * type, channelId and timestamp through unchanged.
 */
@file:JvmName("SecureChannelBrowserMessageDtoKt")

package com.telnevio.webauth

import com.blockchain.webauth.SecureChannelBrowserMessage

fun SecureChannelBrowserMessageDto.toDomain() = SecureChannelBrowserMessage(
    type = type,
    channelId = channelId,
    timestamp = timestamp
)
