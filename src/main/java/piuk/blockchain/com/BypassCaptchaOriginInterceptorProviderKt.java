/*
 * Supplies an OkHttp interceptor that hands each request to the rest of the chain as it is and
 * returns that response as it is.
 */
package piuk.blockchain.com;

import java.io.IOException;
import okhttp3.Interceptor;
import okhttp3.Response;

public abstract class BypassCaptchaOriginInterceptorProviderKt {
    /**
     * Each call builds a new interceptor that delegates to the static helper, and any IOException
     * from the chain reaches the caller.
     */
    public static final Interceptor bypassCaptchaOriginInterceptor() {
        return new Interceptor() {
            @Override
            public final Response intercept(Interceptor.Chain chain) throws IOException {
                return BypassCaptchaOriginInterceptorProviderKt.bypassCaptchaOriginInterceptor$lambda$0(chain);
            }
        };
    }

    // Passes the request through unchanged.
    public static Response bypassCaptchaOriginInterceptor$lambda$0(Interceptor.Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
