/*
 * Maps short string codes to a manual or automatic capture mode.
 */
package com.ixrevan.sns.internal.camera.photo.presentation.document

internal class DocCapture {
    internal enum class PreferredMode(val value: String) {
        MANUAL("m"), AUTO("a");

        companion object {
            /**
             * Matches the code exactly, so any unknown or differently cased value returns null.
             */
            fun fromValue(value: String): PreferredMode? = PreferredMode.values().firstOrNull { it.value == value }
        }
    }
}
