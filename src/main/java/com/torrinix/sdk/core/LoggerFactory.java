package com.torrinix.sdk.core;

public final class LoggerFactory {

  public static final LogWriter DEFAULT_LOG_WRITER = new ConsoleLogWriter();

  public static LogLevel globalLevel = LogLevel.INFO;
  public static LogWriter globalWriter = DEFAULT_LOG_WRITER;

  /**
   * Every logger writes through this delegate, so replacing globalWriter redirects existing
   * loggers too. Writer exceptions are swallowed so logging never breaks the caller.
   */
  public static final LogWriter WRITER_DELEGATE = new LogWriter() {
    @Override
    public void write(LogLevel level, String message) {
      try {
        globalWriter.write(level, message);
      } catch (Exception ignored) {
      }
    }

    @Override
    public void write(LogLevel level, String message, Throwable throwable) {
      try {
        globalWriter.write(level, message, throwable);
      } catch (Exception ignored) {
      }
    }
  };

  public static final Logger.LevelCheck globalLevelCheck = new Logger.LevelCheck() {
    @Override
    public boolean isEnabled(LogLevel level) {
      // A level is enabled when its value does not exceed the global one; larger values are
      // treated as more verbose.
      return level.value <= globalLevel.value;
    }
  };

  /**
   * Specifies the global log level.
   *
   * @param level a {@link LogLevel}.
   */
  public static void setLogLevel(LogLevel level) {
    globalLevel = level;
  }

  /**
   * Specifies the global log writer.
   * Pass null to reassign {@link #DEFAULT_LOG_WRITER}.
   *
   * @param writer a {@link LogWriter} implementation.
   */
  public static void setLogWriter(LogWriter writer) {
    globalWriter = writer == null ? DEFAULT_LOG_WRITER : writer;
  }

  /**
   * @return a new instance of the simple logger
   */
  public static Logger getLogger(String tag) {
    return new DefaultLogger(tag, globalLevelCheck, WRITER_DELEGATE);
  }
}
