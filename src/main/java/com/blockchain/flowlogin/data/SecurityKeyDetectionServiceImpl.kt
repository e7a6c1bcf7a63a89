/*
 * Tracks whether any USB device is attached and exposes the result as a read-only StateFlow. On
 * construction, it sets the first value from UsbManager's device list, then registers a broadcast
 * receiver whose attach and detach events update the same MutableStateFlow. Any USB device counts;
 * its type is not checked.
 */
package com.blockchain.flowlogin.data

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import com.blockchain.flowlogin.domain.SecurityKeyDetectionService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

internal class SecurityKeyDetectionServiceImpl(
    private val context: Context,
) : SecurityKeyDetectionService {

    /**
     * Only this class writes the state; collectors read it through isSecurityKeyConnected.
     */
    private val _isSecurityKeyConnected = MutableStateFlow(false)
    override val isSecurityKeyConnected: StateFlow<Boolean> = _isSecurityKeyConnected.asStateFlow()

    /**
     * The initial read runs before the receiver is registered, so the flow already holds the
     * current state when first collected.
     */
    init {
        // Check initial state
        checkForExistingSecurityKey()
        // Listen for new connections/disconnections
        setupBroadcastReceiver()
    }

    private fun checkForExistingSecurityKey() {
        val usbManager = context.getSystemService(Context.USB_SERVICE) as UsbManager
        // True when the list has at least one entry of any kind; an empty list gives false.
        val hasSecurityKey = usbManager.deviceList.values.isNotEmpty()
        _isSecurityKeyConnected.value = hasSecurityKey
    }

    private fun setupBroadcastReceiver() {
        val filter = IntentFilter().apply {
            addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED)
            addAction(UsbManager.ACTION_USB_DEVICE_DETACHED)
        }

        context.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                when (intent?.action) {
                    UsbManager.ACTION_USB_DEVICE_ATTACHED -> {
                        // An attach broadcast that carries no device extra leaves the flag
                        // unchanged.
                        val device: UsbDevice? = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE)
                        if (device != null) {
                            // A new device was connected
                            _isSecurityKeyConnected.value = true
                        }
                    }
                    // A detach re-reads the attached devices, so the flag stays set while any remain.
                    UsbManager.ACTION_USB_DEVICE_DETACHED -> {
                        // A device was detached
                        checkForExistingSecurityKey()
                    }
                }
            }
        }, filter)
    }
}
