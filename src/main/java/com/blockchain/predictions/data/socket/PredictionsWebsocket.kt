/*
 * Sets up the JSON configuration for decoding predictions websocket payloads: a serializers module
 * that registers the four PredictionsWebsocketData subclasses for polymorphic decoding, and a
 * lenient Json instance that carries that module.
 */
package com.blockchain.predictions.data.socket

import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.polymorphic

/**
 * Polymorphic decoding of the base type can resolve only these four registered subclasses.
 */
internal val predictionsWebsocketDataSerializers =
    SerializersModule {
        polymorphic(PredictionsWebsocketData::class) {
            subclass(
                PredictionsWebsocketData.LiveOnBoarding::class,
                PredictionsWebsocketData.LiveOnBoarding.serializer(),
            )
            subclass(
                PredictionsWebsocketData.LiveUser::class,
                PredictionsWebsocketData.LiveUser.serializer(),
            )
            subclass(
                PredictionsWebsocketData.ToastNotification::class,
                PredictionsWebsocketData.ToastNotification.serializer(),
            )
            subclass(
                PredictionsWebsocketData.LivePrice::class,
                PredictionsWebsocketData.LivePrice.serializer(),
            )
        }
    }

internal val predictionsWebSocketJson =
    Json {
        // Extra fields in server payloads are skipped rather than causing decoding to fail.
        ignoreUnknownKeys = true
        // Nullable properties that are absent from a payload decode as null.
        explicitNulls = false
        isLenient = true
        serializersModule = predictionsWebsocketDataSerializers
    }
