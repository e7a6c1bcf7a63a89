/*
 * Reports a Throwable as a crash event on a background thread and sends it twice. The first send
 * goes to the error-reporting URL from the SDK config, serialized with snake-case field names; the
 * second goes to the SDK base URL under /v1/events/android-error, serialized with a default Gson.
 * Contexts, exception list and tags (appName, clientID) are rebuilt for each send. sendEvent
 * blocks until the config future completes and does nothing when its URL is empty. Failures on the
 * worker thread are caught and dropped, except that a non-IOException in the first send triggers a
 * minimal fallback event.
 */
package com.caltenor.ai.mdisdk.sentry;

import android.content.Context;

import com.caltenor.ai.mdisdk.ApiUrls;
import com.caltenor.ai.mdisdk.Options;
import com.caltenor.ai.mdisdk.sentry.core.SentryExceptionFactory;
import com.caltenor.ai.mdisdk.sentry.core.SentryStackTraceFactory;
import com.caltenor.ai.mdisdk.sentry.core.protocol.Contexts;
import com.caltenor.ai.mdisdk.sentry.core.protocol.SentryException;
import com.caltenor.mdiJson.Gson;
import com.caltenor.mdiJson.internal.bind.DefaultDateTypeAdapter;
import com.caltenor.mdiJson.internal.bind.b;
import com.caltenor.mdiJson.internal.sql.SqlTypesSupport;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import mdi.sdk.FieldNamingPolicy;
import mdi.sdk.GsonBuilder;
import mdi.sdk.HttpSendException;
import mdi.sdk.HttpSender;
import mdi.sdk.SdkConfig;
import mdi.sdk.TypeAdapterFactory;

/** Crash Reporting Service using the Sentry Backend */
public class SentryReporter {
  public final SentryExceptionFactory sentryExceptionFactory;
  public final SentryContextBuilder contextBuilder;
  public final Options sdkOptions;
  public final String appName;
  /**
   * sendEvent blocks on this future, so the reporting thread stays waiting until it completes.
   */
  public final Future<SdkConfig> configs;

  public SentryReporter(Context context, Options sdkOptions, FutureTask<SdkConfig> configs) {
    this.sdkOptions = sdkOptions;
    this.configs = configs;

    this.sentryExceptionFactory = new SentryExceptionFactory(new SentryStackTraceFactory());
    this.contextBuilder = new SentryContextBuilder(context);
    // ApplicationInfo.name is the manifest's Application class name, which may be null; it becomes
    // the appName tag.
    this.appName = context.getApplicationInfo().name;
  }


  public final void sendEvent(SentryEvent event, Gson serializer)
      throws IOException, InterruptedException, ExecutionException {
    Future<SdkConfig> configs = this.configs;

    // Blocks until the config is available; InterruptedException and ExecutionException propagate
    // to the caller.
    final SdkConfig configResult = configs.get();

    final String endpointPrivate = configResult.errorReportingUrl;
    if (endpointPrivate.isEmpty()) { // no endpoint configured, nothing to send
      return;
    }
    String strfiedEventReporting = serializer.toJson(event);
    String clientId = this.sdkOptions.clientID;
    try {
      // HttpSendException is wrapped so callers handle a single checked IOException.
      HttpSender.post(endpointPrivate, strfiedEventReporting, clientId, false);
    } catch (HttpSendException e) {
      throw new IOException(e);
    }
  }

  /**
   * build the context & exceptions in a separate thread
   *
   * @param throwable exception to report
   */
  public final void reportThrowable(Throwable throwable) {
    Runnable r =
        new Runnable() {
          @Override
          public final void run() {
            // A fresh builder per report, so no serializer settings carry over between reports.
            final GsonBuilder throwableSerializerBuilder = new GsonBuilder();
            // serialize field names in snake case
            throwableSerializerBuilder.fieldNamingPolicy = FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES;

            // build the serializer from the builder's settings
            ArrayList<TypeAdapterFactory> factories =
                new ArrayList<>(
                    throwableSerializerBuilder.hierarchyFactories.size()
                        + throwableSerializerBuilder.factories.size()
                        + 3);
            // The extra capacity of 3 leaves room for the date, timestamp and SQL-date factories
            // that may be appended below.
            factories.addAll(throwableSerializerBuilder.factories);
            // Plain factories go in reverse registration order, followed by the hierarchy
            // factories, also reversed, so every plain factory sits before every hierarchy one in
            // the list.
            Collections.reverse(factories);
            ArrayList<TypeAdapterFactory> hierarchyFactories =
                new ArrayList<>(throwableSerializerBuilder.hierarchyFactories);
            Collections.reverse(hierarchyFactories);
            factories.addAll(hierarchyFactories);
            int dateStyle = throwableSerializerBuilder.dateStyle;
            int timeStyle = throwableSerializerBuilder.timeStyle;
            boolean sqlTypesSupported = SqlTypesSupport.SUPPORTS_SQL_TYPES;
            // date adapters are only added for a style other than the default (2)
            if (dateStyle != 2 && timeStyle != 2) {
              b dateType = b.b;
              TypeAdapterFactory dateAdapterFactory =
                  dateType.a(new DefaultDateTypeAdapter(dateType, dateStyle, timeStyle));
              TypeAdapterFactory sqlTimestampAdapterFactory;
              TypeAdapterFactory sqlDateAdapterFactory;
              // The timestamp and SQL-date factories are built and added only when SqlTypesSupport
              // reports that SQL types are available.
              if (sqlTypesSupported) {
                b timestampType = SqlTypesSupport.TIMESTAMP_DATE_TYPE;
                sqlTimestampAdapterFactory =
                    timestampType.a(new DefaultDateTypeAdapter(timestampType, dateStyle, timeStyle));
                b sqlDateType = SqlTypesSupport.DATE_DATE_TYPE;
                sqlDateAdapterFactory =
                    sqlDateType.a(new DefaultDateTypeAdapter(sqlDateType, dateStyle, timeStyle));
              } else {
                sqlDateAdapterFactory = null;
                sqlTimestampAdapterFactory = null;
              }
              factories.add(dateAdapterFactory);
              if (sqlTypesSupported) {
                factories.add(sqlTimestampAdapterFactory);
                factories.add(sqlDateAdapterFactory);
              }
            }

            final Gson serializer =
                new Gson(
                    throwableSerializerBuilder.a,
                    throwableSerializerBuilder.fieldNamingPolicy,
                    throwableSerializerBuilder.d,
                    throwableSerializerBuilder.i,
                    throwableSerializerBuilder.b,
                    factories);

            // One tag map is shared by both sends and by the fallback event.
            HashMap<String, String> tags = new HashMap<>();
            tags.put("appName", appName);
            tags.put("clientID", sdkOptions.clientID);
            // An IOException from this first send is dropped silently. Any other failure, such as
            // an interrupted or failed config lookup or an error while building contexts, is sent
            // to the same endpoint as an event with null contexts, carrying only the error's
            // simple class name and message.
            try {
              final Contexts contexts = contextBuilder.buildContexts();
              reportThrowablePrivate(contexts, throwable, serializer, tags);
            } catch (IOException e) {
            } catch (Throwable t) {
              try {
                final SentryException se = new SentryException();
                se.b(t.getClass().getSimpleName());
                se.c(t.getMessage());
                sendEvent(
                    new SentryEvent(null, sdkOptions.environment, Arrays.asList(se), tags),
                    serializer);
              } catch (Throwable ignored) {
                // cannot report exception
              }
            }

            try {
              // This second send runs however the first one ended and rebuilds the contexts, so
              // device readings may differ slightly between the two events.
              final Contexts contexts = contextBuilder.buildContexts();
              SentryEvent modifiedThrownExcepton =
                  new SentryEvent(
                      contexts,
                      sdkOptions.environment,
                      sentryExceptionFactory.a(throwable),
                      tags);
              final String urlEnv = ApiUrls.baseUrl(sdkOptions);
              // The fixed path /v1/events/android-error is appended to the base URL that ApiUrls
              // picks from the options.
              final String url = urlEnv + "/v1" + "/events" + "/" + "android-error";
              // Unlike the first send, this one uses a default Gson rather than the snake-case
              // serializer built above.
              String json = new Gson().toJson(modifiedThrownExcepton);
              String clientID = SentryReporter.this.sdkOptions.clientID;
              try {
                HttpSender.post(url, json, clientID, false);
              } catch (HttpSendException e) {
                throw new IOException(e);
              }
            } catch (Throwable t) {
              // cannot report exception
            }
          }

          // Builds the full event from the factory's converted exception chain and hands it to
          // sendEvent; its checked exceptions reach the catch blocks in run.
          private void reportThrowablePrivate(
              Contexts contexts,
              Throwable throwable,
              Gson serializer,
              HashMap<String, String> tags)
              throws IOException, InterruptedException, ExecutionException {
            final SentryEvent sentryEvent =
                new SentryEvent(
                    contexts,
                    sdkOptions.environment,
                    sentryExceptionFactory.a(throwable),
                    tags);

            sendEvent(sentryEvent, serializer);
          }
        };

    // A new thread is started for each report, so this method returns at once and the caller never
    // sees a reporting failure.
    new Thread(r).start();
  }
}
