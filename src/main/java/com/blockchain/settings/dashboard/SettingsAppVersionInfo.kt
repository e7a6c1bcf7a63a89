/*
 * Pairs the app's version name with its numeric version code.
 */
package com.blockchain.settings.dashboard

data class SettingsAppVersionInfo(
    val versionName: String,
    val versionCode: Int
)
