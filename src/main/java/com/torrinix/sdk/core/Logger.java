package com.torrinix.sdk.core;

/**
 * Short method names follow level order: e error, w warn, i info, d debug, t trace.
 */
public interface Logger {

  /**
   * Decides per call whether a level is written, so a change to the global level applies to
   * loggers already created.
   */
  interface LevelCheck {
    boolean isEnabled(LogLevel level);
  }

  /**
   * Logs an error message with a specified throwable.
   */
  void e(String message, Throwable throwable);

  /**
   * Logs an error message with formatting.
   */
  void e(String format, Object... args);

  /**
   * Logs a warning message with formatting.
   */
  void w(String format, Object... args);

  /**
   * Logs an info message with formatting.
   */
  void i(String format, Object... args);

  /**
   * Logs a debug message with formatting.
   */
  void d(String format, Object... args);

  /**
   * Logs a trace message with formatting.
   */
  void t(String format, Object... args);
}
