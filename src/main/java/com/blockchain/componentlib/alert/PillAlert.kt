package com.blockchain.componentlib.alert

import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.utils.TextValue

enum class PillAlertType {
    Info, Success, Warning, Error
}

/** A short message shown for a moment in a pill over the screen. */
data class PillAlert(
    val text: TextValue,
    val icon: ImageResource.Local,
    val type: PillAlertType,
    val id: String? = null
)
