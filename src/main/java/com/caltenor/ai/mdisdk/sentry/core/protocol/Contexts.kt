/*
 * Serializable holder for the app, device, operating system and runtime sections of an event; the
 * operating system is written under the key os, and runtime has no setter.
 */
package com.caltenor.ai.mdisdk.sentry.core.protocol

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class Contexts {
    private var app: App? = null
    private var device: Device? = null
    @SerialName("os")
    private var operatingSystem: OperatingSystem? = null
    private var runtime: SentryRuntime? = null

    fun setApp(app: App?) {
        this.app = app
    }

    fun setDevice(device: Device?) {
        this.device = device
    }

    fun setOperatingSystem(operatingSystem: OperatingSystem?) {
        this.operatingSystem = operatingSystem
    }
}
