package com.blockchain.api.nabu.generated.model

import kotlinx.serialization.json.JsonElement

/** The value of a user's tag or setting: any JSON value (the key is what marks the user). */
typealias TagValue = JsonElement
