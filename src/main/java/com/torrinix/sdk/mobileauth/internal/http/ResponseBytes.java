/*
 * Wraps a response stream in a buffer for byte reads and line reads; readLine reads one byte at a
 * time through read.
 */
package com.torrinix.sdk.mobileauth.internal.http;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

class ResponseBytes {

  public final BufferedInputStream inputStream;

  public ResponseBytes(InputStream in) {
    this.inputStream = new BufferedInputStream(in);
  }

  public int read() throws IOException {
    return this.inputStream.read();
  }

  public int read(byte[] bytes, int offset, int length) throws IOException {
    return this.inputStream.read(bytes, offset, length);
  }

  public String readLine() throws IOException {
    StringBuilder stringbuilder = new StringBuilder();
    int i;
    do {
      i = read();
      if (i == -1 || i == '\n') break;
      if (i != '\r') stringbuilder.append((char) i);
    } while (true);
    // Null only at end of stream with nothing read; "ab\r\n" gives "ab", and each byte becomes one
    // char, so UTF-8 is not decoded.
    return i == -1 && stringbuilder.length() == 0 ? null : stringbuilder.toString();
  }
}
