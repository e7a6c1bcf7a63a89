package com.blockchain.api.adapters

import com.blockchain.api.NabuApiExceptionFactory
import com.blockchain.outcome.Outcome
import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import okhttp3.Request
import okio.Timeout
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit

/**
 * Lets Retrofit methods return `Outcome<Exception, T>`: a 2xx response is a success with its
 * body; a non-2xx response is a failure with the server's error as a
 * [com.blockchain.api.NabuApiException]; a network or decoding error is a failure with that
 * exception.
 */
class OutcomeCallAdapterFactory : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        if (getRawType(returnType) != Call::class.java || returnType !is ParameterizedType) return null
        val outcomeType = getParameterUpperBound(0, returnType)
        if (getRawType(outcomeType) != Outcome::class.java || outcomeType !is ParameterizedType) return null
        return OutcomeCallAdapter<Any>(getParameterUpperBound(1, outcomeType))
    }
}

private class OutcomeCallAdapter<T : Any>(private val successType: Type) : CallAdapter<T, Call<Outcome<Exception, T>>> {
    override fun responseType(): Type = successType
    override fun adapt(call: Call<T>): Call<Outcome<Exception, T>> = OutcomeCall(call, successType)
}

private class OutcomeCall<T : Any>(
    private val delegate: Call<T>,
    private val successType: Type
) : Call<Outcome<Exception, T>> {

    override fun enqueue(callback: Callback<Outcome<Exception, T>>) {
        delegate.enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                callback.onResponse(this@OutcomeCall, Response.success(response.toOutcome()))
            }

            override fun onFailure(call: Call<T>, t: Throwable) {
                if (t is Exception) {
                    callback.onResponse(this@OutcomeCall, Response.success(Outcome.Failure(t)))
                } else {
                    callback.onFailure(this@OutcomeCall, t)
                }
            }
        })
    }

    override fun execute(): Response<Outcome<Exception, T>> =
        try {
            Response.success(delegate.execute().toOutcome())
        } catch (e: IOException) {
            Response.success(Outcome.Failure(e))
        }

    @Suppress("UNCHECKED_CAST")
    private fun Response<T>.toOutcome(): Outcome<Exception, T> {
        if (!isSuccessful) return Outcome.Failure(NabuApiExceptionFactory.fromResponseBody(HttpException(this)))
        val body = body() ?: if (successType == Unit::class.java) Unit as T else null
        return if (body != null) Outcome.Success(body) else Outcome.Failure(IOException("Empty body in HTTP ${code()}"))
    }

    override fun clone(): Call<Outcome<Exception, T>> = OutcomeCall(delegate.clone(), successType)
    override fun isExecuted(): Boolean = delegate.isExecuted
    override fun cancel() = delegate.cancel()
    override fun isCanceled(): Boolean = delegate.isCanceled
    override fun request(): Request = delegate.request()
    override fun timeout(): Timeout = delegate.timeout()
}
