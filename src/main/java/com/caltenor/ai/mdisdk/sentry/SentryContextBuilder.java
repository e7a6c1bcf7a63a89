/*
 * Collects a snapshot of the running Android device, operating system and app into a Contexts
 * object under the keys "device", "os" and "app", for attaching to crash events. A builder holds
 * only the Context it was given. Each buildContexts call reads Build fields, system settings, the
 * sticky battery broadcast, memory and storage stats, display metrics, /proc/version and package
 * info afresh. Most probes are wrapped so that a failure leaves that one value null instead of
 * aborting the build, so callers should expect any single field to be missing.
 */
package com.caltenor.ai.mdisdk.sentry;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.LocaleList;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.caltenor.ai.mdisdk.sentry.android.core.ContextUtils;
import com.caltenor.ai.mdisdk.sentry.android.core.Installation;
import com.caltenor.ai.mdisdk.sentry.core.DateUtils;
import com.caltenor.ai.mdisdk.sentry.core.protocol.App;
import com.caltenor.ai.mdisdk.sentry.core.protocol.Contexts;
import com.caltenor.ai.mdisdk.sentry.core.protocol.Device;
import com.caltenor.ai.mdisdk.sentry.core.protocol.OperatingSystem;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import mdi.sdk.DeviceStats;

public class SentryContextBuilder {
  /**
   * Computed once, when this class is first initialized, so every report from the process shares
   * the same start time; it is null if DateUtils.a throws IllegalArgumentException.
   */
  public static final Date appStartTime = getAppStartTime();
  public final Context context;

  /**
   * init basic context
   *
   * @param context context
   */
  public SentryContextBuilder(Context context) {
    this.context = context;
  }

  private static Date getAppStartTime() {
    Date appStart = null;
    try {
      appStart = DateUtils.a(DateUtils.a(new Date()));
    } catch (IllegalArgumentException ignored) {
    }
    return appStart;
  }

  /**
   * Actually build the whole context using the profiled device characteristics
   *
   * @return a built Contexts object
   */
  public final Contexts buildContexts() {
    // A new Contexts is built on each call; nothing is cached between calls except the static
    // appStartTime.
    Contexts contexts = new Contexts();

    // Device Info
    Device device = new Device();
    device.f(Settings.Global.getString(context.getContentResolver(), Settings.Global.DEVICE_NAME));
    String manufacturer = Build.MANUFACTURER;
    device.e(manufacturer);
    String brand = Build.BRAND;
    device.c();

    String model = null;
    try {
      // Takes the first space-separated word of the model string, so "Pixel 7 Pro" gives "Pixel";
      // the limit of -1 keeps trailing empty strings, and any failure leaves the value null.
      model = Build.MODEL.split(" ", -1)[0];
    } catch (Throwable ignore) {
    }
    device.b(model);

    model = Build.MODEL;
    device.d();

    model = Build.ID;
    device.e();
    // The first entry is the device's most preferred ABI, and the whole array is passed on the
    // next line.
    String[] supportedABIsArr = Build.SUPPORTED_ABIS;
    device.a(supportedABIsArr[0]);
    device.a(supportedABIsArr);

    // Registering a null receiver returns the current sticky battery intent without subscribing to
    // updates; when it is null, all battery values are skipped.
    Intent batteryIntent =
        context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED), 4);

    if (batteryIntent != null) {
      Float batteryPercent = null;
      try {
        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Both extras default to -1 when absent; for example, level 45 with scale 50 gives 90.0
        // percent.
        if (level != -1 && scale != -1) {
          batteryPercent = (level / (float) scale) * 100;
        }
      } catch (Throwable ignored) {
      }
      device.a(batteryPercent);

      Boolean isCharging = null;
      try {
        // The plugged extra is compared only against the AC and USB constants, so any other value,
        // including the -1 default, yields false rather than null.
        int status = batteryIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        isCharging = status == BatteryManager.BATTERY_PLUGGED_AC
            || status == BatteryManager.BATTERY_PLUGGED_USB;
      } catch (Throwable ignored) {
      }
      device.a(isCharging);

      Float temperature = null;
      try {
        int temp = batteryIntent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);
        if (temp != -1) {
          // The extra is in tenths of a degree Celsius, so 312 becomes 31.2.
          temperature = temp / 10.0f;
        }
      } catch (Throwable ignored) {
      }
      device.b(temperature);
    }

    // DeviceStats may return null, in which case total, available and low-memory values are left
    // unset.
    ActivityManager.MemoryInfo memInfo = DeviceStats.getMemoryInfo(this.context);
    if (memInfo != null) {
      device.e(memInfo.totalMem);
      device.c(memInfo.availMem);
      device.b(memInfo.lowMemory);
    }

    File internalStorage = this.context.getExternalFilesDir(null);
    // Instant apps and a null files directory skip both storage figures below.
    if (!this.context.getPackageManager().isInstantApp() && internalStorage != null) {
      StatFs stat = new StatFs(internalStorage.getPath());
      Long internalStorageTotalBytes = null;
      try {
        long blockSize = stat.getBlockSizeLong();
        long totalBlocks = stat.getBlockCountLong();
        // Size is block count times block size; for example, 1,000,000 blocks of 4096 bytes gives
        // 4,096,000,000 bytes.
        internalStorageTotalBytes = totalBlocks * blockSize;
      } catch (Throwable ignored) {
      }
      device.f(internalStorageTotalBytes);

      Long internalStorageBytesFree = null;
      try {
        long blockSize = stat.getBlockSizeLong();
        long availableBlocks = stat.getAvailableBlocksLong();
        internalStorageBytesFree = availableBlocks * blockSize;
      } catch (Throwable ignored) {
      }
      device.d(internalStorageBytesFree);
    }

    // internalStorage is passed on even when it is null or the app is an instant app; a null
    // result skips the external figures.
    StatFs externalStorageStat = DeviceStats.getExternalStorageStat(context, internalStorage);
    if (externalStorageStat != null) {
      Long externalStorageTotalBytes = null;
      try {
        long blockSize = externalStorageStat.getBlockSizeLong();
        long totalBlocks = externalStorageStat.getBlockCountLong();
        externalStorageTotalBytes = totalBlocks * blockSize;
      } catch (Throwable ignored) {
      }
      device.b(externalStorageTotalBytes);

      Long externalStorageBytesFree = null;
      try {
        long blockSize = externalStorageStat.getBlockSizeLong();
        long availableBlocks = externalStorageStat.getAvailableBlocksLong();
        externalStorageBytesFree = availableBlocks * blockSize;
      } catch (Throwable ignored) {
      }
      device.a(externalStorageBytesFree);
    }

    DisplayMetrics display = null;
    try {
      display = context.getResources().getDisplayMetrics();
    } catch (Throwable ignored) {
    }

    if (display != null) {
      // The longer side always comes first whatever the orientation, so a portrait screen of 1080
      // by 2400 still gives "2400x1080".
      device.g(
          Math.max(display.widthPixels, display.heightPixels)
              + "x"
              + Math.min(display.widthPixels, display.heightPixels));
      device.c(display.widthPixels);
      device.b(display.heightPixels);
      device.c(display.density);
      device.a(display.densityDpi);
    }

    Date date = null;
    try {
      // Boot time is wall-clock now minus the milliseconds since boot; for example,
      // 1,700,000,000,000 minus 3,600,000 gives 1,699,996,400,000. An IllegalArgumentException
      // from DateUtils.a leaves it null.
      date = DateUtils.a(
          DateUtils.a(new Date(System.currentTimeMillis() - SystemClock.elapsedRealtime())));
    } catch (IllegalArgumentException ignored) {
    }
    device.a(date);

    LocaleList localeList = context.getResources().getConfiguration().getLocales();
    TimeZone zone;
    if (!localeList.isEmpty()) {
      zone = Calendar.getInstance(localeList.get(0)).getTimeZone();
    } else {
      zone = Calendar.getInstance().getTimeZone();
    }

    device.a(zone);

    // The Android ID lookup runs only when device.a() is still null on this freshly built Device.
    if (device.a() == null) {
      String androidId =
          Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
      // fall back to the installation id when the android id is missing or a known invalid value
      boolean invalidAndroidID =
          androidId == null
              || androidId.isEmpty()
              || androidId.toLowerCase(Locale.ROOT).contentEquals("9774d56d682e549c");
      if (invalidAndroidID) {
        androidId = null;
        try {
          // A RuntimeException from Installation.a leaves the id null.
          androidId = Installation.a(this.context);
        } catch (RuntimeException ignored) {
        }
      }
      device.c(androidId);
    }

    // The default locale's language tag, such as "en-US", is used only when device.b() is null.
    if (device.b() == null) {
      device.d(java.util.Locale.getDefault().toLanguageTag());
    }
    contexts.put("device", device);

    OperatingSystem os = new OperatingSystem();
    os.a();
    String version = Build.VERSION.RELEASE;
    os.b();
    String versionBuild = Build.DISPLAY;
    os.a(versionBuild);
    String kernelVersion = System.getProperty("os.version");
    File procVersionFile = new File("/proc/version");
    // Starts from the os.version property and replaces it with the first line of /proc/version
    // when that file is readable. An IOException keeps the property value, while an empty file
    // makes the value null because readLine returns null.
    if (procVersionFile.canRead()) {
      try {
        final String currentLine;
        try (final BufferedReader procReader = new BufferedReader(new FileReader(procVersionFile))) {
          currentLine = procReader.readLine();
        }
        kernelVersion = currentLine;
      } catch (IOException ignored) {
      }
    }
    os.b(kernelVersion);
    contexts.put("os", os);
    App app = new App();

    String name = null;
    try {
      ApplicationInfo applicationInfo = context.getApplicationInfo();
      int stringId = applicationInfo.labelRes;
      // A labelRes of 0 means there is no string resource, so the name falls back to
      // nonLocalizedLabel and then to PackageManager; otherwise the resource is resolved in the
      // current locale.
      if (stringId == 0) {
        if (applicationInfo.nonLocalizedLabel != null) {
          name = applicationInfo.nonLocalizedLabel.toString();
        } else {
          name = context.getPackageManager().getApplicationLabel(applicationInfo).toString();
        }
      } else {
        name = context.getString(stringId);
      }
    } catch (Throwable ignore) {
    }
    app.c(name);
    app.a(appStartTime);

    PackageInfo packageInfo = null;
    try {
      // Flags of 0 request only the basic package fields; any failure leaves packageInfo null and
      // the package and version fields unset.
      packageInfo =
          context
              .getPackageManager()
              .getPackageInfo(
                  context.getPackageName(), 0);
    } catch (Throwable ignored) {
    }
    if (packageInfo != null) {
      app.b(packageInfo.packageName);
      app.d(packageInfo.versionName);
      app.a(ContextUtils.a(packageInfo));
    }
    contexts.put("app", app);

    return contexts;
  }
}
