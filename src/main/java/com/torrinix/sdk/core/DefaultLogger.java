/*
 * Adds an optional tag prefix to each message and forwards it to a LogWriter, but only when the
 * LevelCheck enables that level. Messages at disabled levels are never formatted.
 */
package com.torrinix.sdk.core;

class DefaultLogger implements Logger {

  public final LevelCheck levelCheck;
  public final LogWriter writer;
  public final String prefix;

  public DefaultLogger(String prefix, LevelCheck levelCheck, LogWriter writer) {
    this.levelCheck = levelCheck;
    this.writer = writer;
    // A null prefix yields no prefix at all; otherwise "net" becomes "net: ".
    this.prefix = prefix == null ? "" : prefix + ": ";
  }

  private String format(String msg, Object... args) {
    // With no arguments the message is used as is, so a literal % in it is never parsed.
    if (args != null && args.length != 0) {
      try {
        return prefix + String.format(msg, args);
      } catch (Exception e) {
        String errorMessage = e.getMessage();
        return prefix + msg + "... {format error " + errorMessage + "}";
      }
    } else {
      return prefix + msg;
    }
  }

  private void log(LogLevel level, String msg, Object... args) {
    if (levelCheck.isEnabled(level)) {
      writer.write(level, format(msg, args));
    }
  }

  private void log(LogLevel level, String msg, Throwable error) {
    if (levelCheck.isEnabled(level)) {
      // Format arguments are not supported here, so the message only gets the prefix.
      writer.write(level, format(msg), error);
    }
  }

  @Override
  public void t(String msg, Object... args) {
    log(LogLevel.TRACE, msg, args);
  }

  @Override
  public void d(String msg, Object... args) {
    log(LogLevel.DEBUG, msg, args);
  }

  @Override
  public void i(String msg, Object... args) {
    log(LogLevel.INFO, msg, args);
  }

  @Override
  public void w(String msg, Object... args) {
    log(LogLevel.WARN, msg, args);
  }

  @Override
  public void e(String msg, Throwable error) {
    log(LogLevel.ERROR, msg, error);
  }

  @Override
  public void e(String msg, Object... args) {
    log(LogLevel.ERROR, msg, args);
  }
}
