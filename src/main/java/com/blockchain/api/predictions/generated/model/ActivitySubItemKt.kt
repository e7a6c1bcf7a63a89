/*
 * Registers both ActivitySubItem variants as polymorphic subclasses, so a serializer built with
 * this module can encode and decode them by their serial names.
 */
@file:JvmName("ActivitySubItemKt")

package com.blockchain.api.predictions.generated.model

import kotlinx.serialization.modules.SerializersModuleBuilder
import kotlinx.serialization.modules.polymorphic

fun SerializersModuleBuilder.predictionsActivitySubItemSerializer() {
    polymorphic(ActivitySubItem::class) {
        subclass(ActivitySubItem.Text::class, ActivitySubItem.Text.serializer())
        subclass(ActivitySubItem.Badge::class, ActivitySubItem.Badge.serializer())
    }
}
