/*
 * Sets up JSON decoding for socket responses and registers the three WebsocketData subclasses for
 * polymorphic payloads.
 */
package com.blockchain.perps.data.socket

import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.polymorphic

val websocketDataSerializers = SerializersModule {
    polymorphic(WebsocketData::class) {
        subclass(WebsocketData.LiveCandles::class, WebsocketData.LiveCandles.serializer())
        subclass(WebsocketData.LivePrices::class, WebsocketData.LivePrices.serializer())
        subclass(WebsocketData.LiveUser::class, WebsocketData.LiveUser.serializer())
    }
}

val perpsWebSocketJson = Json {
    // Unknown fields are skipped and non-strict JSON is accepted, so extra server fields do not
    // break decoding.
    ignoreUnknownKeys = true
    explicitNulls = false
    isLenient = true
    serializersModule = websocketDataSerializers
}
