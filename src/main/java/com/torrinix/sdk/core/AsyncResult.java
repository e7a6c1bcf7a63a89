/*
 * A single-assignment result holder: one thread completes it with a value or an error, and other
 * threads wait for it through get. A latch with a count of one both blocks waiters and marks
 * completion. Only the first complete or completeExceptionally call takes effect, and get then
 * returns the value or throws ExecutionException.
 */
package com.torrinix.sdk.core;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;

public final class AsyncResult<T> {

  public final CountDownLatch latch = new CountDownLatch(1);
  public volatile T result;
  public volatile Throwable exception;

  public static<T> AsyncResult<T> completed(T result) {
    final AsyncResult<T> asyncResult = new AsyncResult<>();
    asyncResult.complete(result);
    return asyncResult;
  }

  public static<T> AsyncResult<T> completedExceptionally(Exception exception) {
    final AsyncResult<T> asyncResult = new AsyncResult<>();
    asyncResult.completeExceptionally(exception);
    return asyncResult;
  }

  public T get() throws InterruptedException, ExecutionException {
    latch.await();
    if (exception != null) {
      throw new ExecutionException(exception);
    }
    return result;
  }

  public void complete(T result) {
    // Locking on the latch makes the count check and the countDown atomic, so a second completion
    // that races the first is dropped. The field is set before countDown, so a woken get sees it.
    synchronized (latch) {
      if (latch.getCount() > 0) {
        this.result = result;
        latch.countDown();
      }
    }
  }

  public void completeExceptionally(Throwable exception) {
    synchronized (latch) {
      if (latch.getCount() > 0) {
        this.exception = exception;
        latch.countDown();
      }
    }
  }
}
