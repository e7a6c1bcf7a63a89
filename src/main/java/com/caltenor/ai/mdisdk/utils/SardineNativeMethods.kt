package com.caltenor.ai.mdisdk.utils

import java.lang.reflect.Method

internal object SardineNativeMethods {
    /**
     * Whether the native library could be loaded.
     */
    val libraryLoaded: Boolean =
        try {
            // Runs once, on first access to the object. A library that cannot be loaded yields
            // false rather than failing initialization, and the external functions then throw
            // UnsatisfiedLinkError when called.
            System.loadLibrary("sardine-native-methods")
            true
        } catch (e: UnsatisfiedLinkError) {
            false
        }

    external fun checkForRoot(pathArray: Array<String?>?): Int

    /**
     * Reads a system property through native code.
     *
     * @param propertyName name of the property
     * @return the property value
     */
    external fun getSystemProperty(propertyName: String?): String

    /**
     * Looks for a running Frida process.
     */
    external fun detectFrida(): ProcessMatch?

    /**
     * Checks the given method against a list of allowed module substrings.
     *
     * @param method method
     * @param allowedModuleSubstrings array of allowed strings on pathname
     */
    external fun checkMethodIntegrity(
        method: Method?,
        allowedModuleSubstrings: Array<String?>?,
    ): Boolean

    external fun setLogDebugMessages(logDebugMessages: Boolean)
}
