/*
 * Abstracts where the running app's version string comes from.
 */
package com.blockchain

interface AppVersion {
    fun getAppVersion(): String
}
