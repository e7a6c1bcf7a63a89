/*
 * Adds a create function to the FishermanSDK companion that packs the app's package name and
 * signing details into an SdkInfo and passes it, with the caller's context, configuration and
 * handler, to FishermanSdkFactory.
 */
@file:JvmName("FishermanSDKBuilder")

package com.ixrevan.fisherman

import android.content.Context
import com.ixrevan.fisherman.impl.core.FishermanSdkFactory
import com.ixrevan.fisherman.impl.utils.AppInfoUtils
import com.ixrevan.fisherman.impl.utils.SdkInfo

fun FishermanSDK.Companion.create(
    applicationContext: Context,
    configuration: FishermanConfiguration,
    tokenExpirationHandler: FishermanTokenExpirationHandler
): FishermanSDK {
    // Signature info may be null, and then both signature and fingerprint are passed on as null.
    val signInfo = AppInfoUtils.getSignatureInfo(applicationContext)

    return FishermanSdkFactory.create(
        SdkInfo(
            "1.4.0",
            "1.4.0",
            applicationContext.packageName,
            signInfo?.signature,
            signInfo?.fingerprint
        ),
        applicationContext,
        configuration,
        tokenExpirationHandler
    )
}
