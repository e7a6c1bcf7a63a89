package com.caltenor.ai.mdisdk.sentry;

import com.caltenor.ai.mdisdk.SardineEnvironment;
import com.caltenor.ai.mdisdk.sentry.core.protocol.Contexts;
import com.caltenor.ai.mdisdk.sentry.core.protocol.SentryException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class SentryEvent {
  public final Contexts contexts;

  // tells the errors apart, as a unique id
  public final String eventId;

  // creation time of the event, in seconds since the epoch
  public final double timestamp;

  // platform the event comes from
  public final String platform;

  // release the event is reported for
  public final long release;

  public final String environment;

  public final List<SentryException> exception;

  public Map<String, String> tags;

  /**
   * create an artificial event with actual stacktrace data
   *
   * @param contexts context object
   * @param environment environment the sdk runs in
   * @param exceptions list of (concatenated) exceptions
   */
  public SentryEvent(
      Contexts contexts,
      SardineEnvironment environment,
      List<SentryException> exceptions,
      HashMap<String, String> tags) {

    this.contexts = contexts;
    // A new random id on every construction, so two events for the same throwable never share an
    // id.
    this.eventId = UUID.randomUUID().toString();
    // Milliseconds to fractional seconds, e.g. 1,234,567 ms gives 1234.567.
    this.timestamp = ((double) System.currentTimeMillis()) / 1000;
    this.platform = "java";

    // The same fixed release value is used for every event.
    this.release = 77L;
    this.environment = environment.name();

    this.exception = exceptions;
      // The caller's map is stored as is, without a copy.
      this.tags = tags;
  }
}
