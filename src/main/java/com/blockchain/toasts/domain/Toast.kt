package com.blockchain.toasts.domain

import java.util.UUID
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/**
 * A toast with the same id as the one showing or queued replaces it (see ToastCenter.upsert).
 */
data class Toast(
    val id: String = UUID.randomUUID().toString(),
    val title: String = "",
    val message: String? = null,
    val icon: Icon = Icon.None,
    val severity: Severity = Severity.INFO,
    val duration: Duration = 3.seconds,
    val dismissable: Boolean = true,
)

sealed class Icon {
    object None : Icon()
    data class Preset(val preset: PresetIcon) : Icon()
}

enum class PresetIcon {
    LOADING, SUCCESS, ERROR
}

enum class Severity {
    INFO, SUCCESS, WARNING, ERROR
}
