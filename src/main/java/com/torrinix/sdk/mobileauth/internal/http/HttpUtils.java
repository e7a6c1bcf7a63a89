/*
 * Static helpers for HTTP work: appending and parsing URL query parameters, checking for an https
 * scheme, reading a stream fully as UTF-8 text, gzip-compressing a string and classifying status
 * codes. The methods share no state. Of the helpers, only compress calls another one, using close
 * to finish the gzip stream.
 */
package com.torrinix.sdk.mobileauth.internal.http;

import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

public abstract class HttpUtils {
  /**
   * Appends a single query parameter to a URL. If it's the first parameter, the URL is expected not
   * to end with the special "?" character.
   */
  public static String appendParamToUrl(String url, String key, String value) {
    StringBuilder sb = new StringBuilder();
    sb.append(url);
    // Uses '?' only when the URL has none yet, so "a?x=1" with key y and value 2 gives
    // "a?x=1&y=2"; the key and value are appended without encoding.
    sb.append(url.indexOf('?') == -1 ? '?' : '&');
    sb.append(key);
    sb.append('=');
    sb.append(value);
    return sb.toString();
  }

  /**
   * Get all query parameters from the given URL string
   */
  public static Map<String, String> getQueryParameters(String url) {
    Map<String, String> queryParams = new LinkedHashMap<>();
    String encodedQuery = Uri.parse(url).getEncodedQuery();
    if (encodedQuery == null) {
      return queryParams;
    }

    int start = 0;
    int end = encodedQuery.length();
    do {
      int next = encodedQuery.indexOf('&', start);
      // end_ is where the current parameter stops: the next '&', or the end of the query for the
      // last parameter.
      int end_ = (next != -1) ? next : end;

      int separator = encodedQuery.indexOf('=', start);
      // An '=' past end_ belongs to a later parameter, so "a&b=2" gives "a" an empty value.
      if (separator > end_ || separator == -1) {
        separator = end_;
      }

      String name = Uri.decode(encodedQuery.substring(start, separator));

      if (separator == end_) {
        queryParams.put(name, "");
      } else {
        String value = Uri.decode(encodedQuery.substring(separator + 1, end_));
        // A repeated name keeps only its last value, while LinkedHashMap keeps the order in which
        // names were first seen.
        queryParams.put(name, value);
      }

      // Move start past the '&' to the next parameter.
      if (next != -1) {
        start = next + 1;
      } else {
        break;
      }
    } while (true);

    return queryParams;
  }

  public static boolean isUrlSecure(String url) {
    try {
      URL parsedUrl = new URL(url);
      return parsedUrl.getProtocol().equals("https");
    } catch (MalformedURLException e) {
      return false;
    }
  }

  public static String convertStreamToString(InputStream is) throws IOException {
    ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
    int bufferSize = 1024;
    byte[] buffer = new byte[bufferSize];

    int len = 0;
    while ((len = is.read(buffer, 0, bufferSize)) != -1) {
      byteBuffer.write(buffer, 0, len);
    }
    byteBuffer.flush();

    byte[] bytesArray = byteBuffer.toByteArray();
    // Decoding the whole buffer at once keeps a multibyte character intact when it is split across
    // two 1024-byte reads.
    return new String(bytesArray, StandardCharsets.UTF_8);
  }

  public static void close(Closeable c) {
    if (c != null) {
      try {
        c.close();
      } catch (IOException ignored) {
      }
    }
  }

  public static byte[] compress(String str) throws IOException {
    ByteArrayOutputStream obj = new ByteArrayOutputStream(str.length());
    OutputStream gzip = new GZIPOutputStream(obj);
    try {
      gzip.write(str.getBytes(StandardCharsets.UTF_8));
      gzip.flush();
    } finally {
      // Closing the gzip stream writes its trailer, so toByteArray must come after it or the data
      // would be incomplete.
      close(gzip);
    }
    return obj.toByteArray();
  }

  public static boolean isOkStatus(int code) {
    // Only 200, 201 and 202 count as OK, so 204 and other 2xx codes do not.
    return code >= 200 && code <= 202;
  }

  public static boolean isRedirectStatus(int code) {
    return code >= 300 && code < 400;
  }
}
