/*
 * Gathers a snapshot of device, operating system and app facts from Android APIs and system files
 * and packs them into a Contexts object under the keys device, os and app. Each buildContexts call
 * reads fresh values; only the app start time is captured once, when the companion object is first
 * initialized. Most lookups are wrapped so that a failure yields null for that value instead of
 * aborting the whole build. The device object is filled first, because the two null checks near
 * its end decide whether the id and locale fallbacks run.
 */
package com.caltenor.ai.mdisdk.sentry

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.os.BatteryManager
import android.os.Build
import android.os.LocaleList
import android.os.StatFs
import android.os.SystemClock
import android.provider.Settings
import com.caltenor.ai.mdisdk.sentry.android.core.ContextUtils
import com.caltenor.ai.mdisdk.sentry.android.core.Installation
import com.caltenor.ai.mdisdk.sentry.core.DateUtils
import com.caltenor.ai.mdisdk.sentry.core.protocol.App
import com.caltenor.ai.mdisdk.sentry.core.protocol.Contexts
import com.caltenor.ai.mdisdk.sentry.core.protocol.Device
import com.caltenor.ai.mdisdk.sentry.core.protocol.OperatingSystem
import mdi.sdk.DeviceInfo
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.IOException
import java.util.Calendar
import java.util.Date
import java.util.Locale

class SentryContextBuilder(private val context: Context) {

    companion object {
        /**
         * Evaluated once per process on first use of the class, so it reflects when this class was
         * first loaded, not when buildContexts runs; an IllegalArgumentException from the
         * DateUtils calls leaves it null.
         */
        private val appStartTime: Date? = try {
            DateUtils.a(DateUtils.a(Date()))
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    fun buildContexts(): Contexts {
        val contexts = Contexts()

        val device = Device()
        @Suppress("DEPRECATION") device.f(
            Settings.Global.getString(
                context.contentResolver,
                Settings.Global.DEVICE_NAME
            )
        )
        device.e(Build.MANUFACTURER)
        device.c()

        device.b(
            try {
                // Keeps only the text before the first space of the model string; a model with no
                // space comes back whole, and any exception gives null.
                Build.MODEL.split(" ".toRegex()).toTypedArray()[0]
            } catch (e: Throwable) {
                null
            }
        )
        device.d()
        device.e()
        // Takes the first, preferred ABI; the whole list is passed separately on the next line.
        device.a(Build.SUPPORTED_ABIS[0])
        device.a(Build.SUPPORTED_ABIS)
        // Registering a null receiver for the sticky battery broadcast just returns the last
        // battery intent without subscribing to updates; it returns null if none has been sent
        // yet.
        val batteryStatusIntent = context.registerReceiver(
            null,
            IntentFilter(Intent.ACTION_BATTERY_CHANGED),
            Context.RECEIVER_NOT_EXPORTED
        )
        if (batteryStatusIntent != null) {
            val batteryLevel: Float? = try {
                val level = batteryStatusIntent.getIntExtra(
                    BatteryManager.EXTRA_LEVEL,
                    -1
                )
                val scale = batteryStatusIntent.getIntExtra(
                    BatteryManager.EXTRA_SCALE,
                    -1
                )
                // getIntExtra returns -1 when an extra is absent, so a missing level or scale
                // means the level is unknown.
                if (level == -1 || scale == -1) {
                    null
                } else level / scale
                    .toFloat() * 100
            } catch (e: Throwable) {
                null
            }
            device.a(batteryLevel)

            val batteryCharging: Boolean? = try {
                val status = batteryStatusIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1)
                // Only AC and USB count as charging; any other plugged value, and -1 for a missing
                // extra, gives false.
                status == BatteryManager.BATTERY_PLUGGED_AC || status == BatteryManager.BATTERY_PLUGGED_USB
            } catch (e: Throwable) {
                null
            }
            device.a(batteryCharging)

            val batteryTemperature: Float? = try {
                val temperature = batteryStatusIntent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1)
                // EXTRA_TEMPERATURE is in tenths of a degree Celsius, so a reading of 312 becomes
                // 31.2.
                if (temperature == -1) {
                    null
                } else temperature / 10f
            } catch (e: Throwable) {
                null
            }
            device.b(batteryTemperature)

        }

        // When DeviceInfo returns no memory info, the total, available and low-memory values stay
        // unset.
        val memory = DeviceInfo.memoryInfo(context)
        if (memory != null) {
            device.e(memory.totalMem)
            device.c(memory.availMem)
            device.b(memory.lowMemory)
        }

        val filesDir = context.getExternalFilesDir(null)

        // Storage totals from the external files dir are skipped for instant apps and when that
        // dir is null; each value is block size times block count, e.g. 4096 × 1,000,000 =
        // 4,096,000,000 bytes.
        if (!context.packageManager.isInstantApp) {
            if (filesDir != null) {
                val statFs = StatFs(filesDir.path)
                device.f(
                    try {
                        statFs.blockSizeLong *
                                statFs.blockCountLong
                    } catch (e: Throwable) {
                        null
                    }
                )
                device.d(
                    try {
                        statFs.blockSizeLong *
                                statFs.availableBlocksLong
                    } catch (e: Throwable) {
                        null
                    }
                )
            }
        }

        // filesDir may be null here; a null result from DeviceInfo leaves both external storage
        // values unset.
        val external = DeviceInfo.externalStatFs(context, filesDir)
        if (external != null) {
            device.b(
                try {
                    external.blockSizeLong *
                            external.blockCountLong
                } catch (e: Throwable) {
                    null
                }
            )
            device.a(
                try {
                    external.blockSizeLong *
                            external.availableBlocksLong
                } catch (e: Throwable) {
                    null
                }
            )
        }

        val displayMetrics = try {
            context.resources.displayMetrics
        } catch (e: Throwable) {
            null
        }
        if (displayMetrics != null) {
            // The resolution string always puts the larger side first, so a portrait 1080x2400
            // screen reports 2400x1080 in either orientation.
            device.g("${displayMetrics.widthPixels.coerceAtLeast(displayMetrics.heightPixels)}x${displayMetrics.widthPixels.coerceAtMost(displayMetrics.heightPixels)}")
            device.c(displayMetrics.widthPixels)
            device.b(displayMetrics.heightPixels)
            device.c(displayMetrics.density)
            device.a(displayMetrics.densityDpi)
        }

        var brt: Date? = null
        brt =
            try {
                // Boot time is wall-clock now minus milliseconds since boot: with the clock at
                // 1,000,000 ms and 400,000 ms elapsed, boot was at 600,000 ms.
                DateUtils.a(DateUtils.a(Date(System.currentTimeMillis() - SystemClock.elapsedRealtime())))
            } catch (e: IllegalArgumentException) {
                null
            }

        device.a(brt)

        val ociList: LocaleList = context.resources.configuration.locales
        // The time zone comes from a Calendar built for the first configured locale, or from the
        // default Calendar when the locale list is empty.
        val tz = if (!ociList.isEmpty) Calendar.getInstance(
            ociList[0]
        )
            .timeZone else Calendar.getInstance().timeZone
        device.a(tz)

        // The device id is looked up only while device.a() still returns null.
        if (device.a() == null) {
            var androidId: String? = Settings.Secure.getString(
                context.contentResolver,
                Settings.Secure.ANDROID_ID
            )
            // fall back to the installation id when ANDROID_ID is missing or has the known default value
            if (androidId == null || androidId.isEmpty() || "9774d56d682e549c" == androidId.lowercase(
                    Locale.ROOT
                )
            ) {
                // A RuntimeException from Installation leaves the id null rather than failing the
                // whole build.
                androidId = try {
                    Installation.a(context)
                } catch (e: RuntimeException) {
                    null
                }
            }
            device.c(androidId)
        }

        if (device.b() == null) {
            // Falls back to the default locale's BCP 47 tag, such as en-US, when device.b() is
            // null.
            device.d(Locale.getDefault().toLanguageTag())
        }

        contexts.put("device", device)

        val os = OperatingSystem()
        os.a()

        val buildInfoVersionRelease = Build.VERSION.RELEASE
        os.b()

        os.a(Build.DISPLAY)

        var kernelVersion = System.getProperty("os.version")

        // When /proc/version is readable, its first line replaces the os.version property; an
        // IOException keeps the property value.
        val procVersionFile = File("/proc/version")
        if (procVersionFile.canRead()) {
            try {
                BufferedReader(FileReader(procVersionFile)).use { br ->
                    kernelVersion = br.readLine()
                }
            } catch (ignored: IOException) {
            }
        }

        os.b(kernelVersion)
        contexts.put("os", os)

        val app = App()
        app.c(
            try {
                val applicationInfo =
                    context.applicationInfo
                val stringId = applicationInfo.labelRes
                // A labelRes of 0 means no string resource, so the non-localized label is used,
                // then the package manager's label; otherwise the resource is resolved for the
                // current locale.
                if (stringId == 0) {
                    if (applicationInfo.nonLocalizedLabel != null) {
                        applicationInfo.nonLocalizedLabel.toString()
                    } else {
                        context.packageManager.getApplicationLabel(applicationInfo).toString()
                    }
                } else {
                    context.getString(stringId)
                }
            } catch (e: Throwable) {
                null
            }
        )
        app.a(appStartTime)
        var packageInfo: PackageInfo?
        try {
            // Any failure, such as the package not being found, leaves the three app fields taken
            // from package info unset.
            packageInfo =
                context.packageManager.getPackageInfo(context.packageName, 0)
        } catch (e: Throwable) {
            packageInfo = null
        }

        if (packageInfo != null) {
            app.b(packageInfo.packageName)
            app.d(packageInfo.versionName)
            app.a(ContextUtils.a(packageInfo))
        }

        contexts.put("app", app)
        return contexts
    }
}
