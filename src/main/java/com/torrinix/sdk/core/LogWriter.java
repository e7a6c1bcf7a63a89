package com.torrinix.sdk.core;

/**
 * Destination for formatted log lines; set globally through LoggerFactory.setLogWriter.
 */
public interface LogWriter {

  /**
   * Writes a log message.
   *
   * @param logLevel A {@link LogLevel} for the message
   * @param message  A log message
   */
  void write(LogLevel logLevel, String message);

  /**
   * Writes a log message with an exception.
   *
   * @param level     A {@link LogLevel} for the message
   * @param message   A log message.
   * @param throwable An exception to print together with the message.
   */
  void write(LogLevel level, String message, Throwable throwable);
}
