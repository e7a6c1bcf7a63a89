package com.blockchain.api.selfcustody.activity

import kotlinx.serialization.modules.SerializersModuleBuilder

/**
 * Items, icons and components of a type this app does not know decode as their `Unknown`, so a
 * new kind of row from the service is skipped instead of failing the whole feed.
 */
fun SerializersModuleBuilder.selfCustodyActivitySerializers() {
    polymorphicDefaultDeserializer(ActivityViewItemDto::class) { ActivityViewItemDto.Unknown.serializer() }
    polymorphicDefaultDeserializer(ActivityIconDto::class) { ActivityIconDto.Unknown.serializer() }
    polymorphicDefaultDeserializer(StackComponentDto::class) { StackComponentDto.Unknown.serializer() }
}
