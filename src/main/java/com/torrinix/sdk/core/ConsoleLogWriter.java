/*
 * Sends log messages to the Android system log under one tag and maps each LogLevel to the
 * matching platform priority; the no-argument constructor uses a fixed default tag.
 */
package com.torrinix.sdk.core;

import android.util.Log;

public class ConsoleLogWriter implements LogWriter {

  public final String logTag;

  public ConsoleLogWriter() {
    this("ProveSDK");
  }

  public ConsoleLogWriter(String logTag) {
    this.logTag = logTag;
  }

  /**
   * TRACE maps to VERBOSE. INFO, and any level not listed here, falls through to INFO.
   */
  private static int getPlatformLogLevel(LogLevel level) {
    int platformLevel;
    switch (level) {
      case TRACE:
        platformLevel = Log.VERBOSE;
        break;
      case DEBUG:
        platformLevel = Log.DEBUG;
        break;
      case WARN:
        platformLevel = Log.WARN;
        break;
      case ERROR:
        platformLevel = Log.ERROR;
        break;
      case INFO:
      default:
        platformLevel = Log.INFO;
        break;
    }
    return platformLevel;
  }

  @Override
  public void write(LogLevel level, String message) {
    Log.println(getPlatformLogLevel(level), logTag, message);
  }

  @Override
  public void write(LogLevel level, String message, Throwable error) {
    // Appends the stack trace on a new line and sends the combined text as a single log entry.
    write(level, message + "\n" + Log.getStackTraceString(error));
  }
}
