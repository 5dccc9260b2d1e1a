/*
 * Adds device, locale, screen and time-zone headers to every outgoing OkHttp request. Build values
 * are URL-encoded once in the constructor. Locale, user agent, display metrics and zone offset are
 * read again on each intercept, so a change to any of them shows on the next request. Each header
 * is set with builder.header, which replaces any existing value of the same name.
 */
package app.event.network;

import android.app.Application;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import app.common.AppInfo;

import com.by.butter.camera.ButterApplication;

import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Interceptor;

import org.jetbrains.annotations.NotNull;

public final class HeaderInterceptor implements Interceptor {
    public final String brand;
    public final String deviceName;
    public final String model;
    public final String product;

    public HeaderInterceptor() {
        try {
            // URL-encoding in UTF-8 turns spaces into plus signs and non-ASCII characters into
            // percent escapes, so the joined device name goes out as a single token.
            this.deviceName = URLEncoder.encode(Build.BRAND + " " + Build.MODEL + " " + Build.PRODUCT, "utf-8");
            this.brand = URLEncoder.encode(Build.BRAND, "utf-8");
            this.model = URLEncoder.encode(Build.MODEL, "utf-8");
            this.product = URLEncoder.encode(Build.PRODUCT, "utf-8");
        } catch (Throwable thrown) {
            // encode declares a checked exception. Throwing through the helper lets the
            // constructor leave out a throws clause, and the throw statement shows the compiler
            // that the final fields need no assignment on this path.
            throw rethrow(thrown);
        }
    }

    private final Resources getAppResources() {
        Application application = ButterApplication.getInstance();
        Intrinsics.checkNotNullExpressionValue(application, "ButterApplication.getInstance()");
        Resources resources = application.getResources();
        Intrinsics.checkNotNullExpressionValue(resources, "ButterApplication.getInstance().resources");
        return resources;
    }

    @Override
    @NotNull
    public Response intercept(@NotNull Interceptor.Chain chain) throws IOException {
        Locale locale;
        Intrinsics.checkNotNullParameter(chain, "chain");
        Request request = chain.request();
        request.url();
        Request.Builder builder = chain.request().newBuilder();

        if (Build.VERSION.SDK_INT >= 24) {
            Configuration configuration = getAppResources().getConfiguration();
            Intrinsics.checkNotNullExpressionValue(configuration, "applicationResources.configuration");
            // From API 24 on, the first entry of the configuration's locale list is used; older
            // releases offer only the single locale field.
            locale = configuration.getLocales().get(0);
        } else {
            locale = getAppResources().getConfiguration().locale;
        }

        String userAgent = AppInfo.getUserAgent();

        // The user agent is replaced only when one is available; otherwise the request keeps
        // whatever agent it already had.
        if (userAgent != null) {
            builder.removeHeader("User-Agent");
            builder.header("User-Agent", userAgent);
        }
        DisplayMetrics displayMetrics = getAppResources().getDisplayMetrics();
        StringBuilder res = new StringBuilder();
        res.append(displayMetrics.widthPixels);
        res.append('x');
        res.append(displayMetrics.heightPixels);
        res.append('@');
        res.append(displayMetrics.density);
        String s = res.toString();

        builder.header("X-Butter-Version", "6.2.0");
        // A locale prints as language and country, for example en_US.
        builder.header("X-Butter-Language", locale.toString());
        builder.header("X-Butter-OS", "Android " + Build.VERSION.RELEASE);
        builder.header("X-Butter-Device", this.deviceName);
        builder.header("X-Butter-Brand", this.brand);
        builder.header("X-Butter-Model", this.model);
        builder.header("X-Butter-Product", this.product);
        builder.header("X-Butter-Application-ID", "com.bybutter.camera");
        // The current time is formatted in the default zone, giving an offset such as GMT+08:00 as it
        // stands now.
        builder.header("X-Butter-Time-Zone", new SimpleDateFormat("ZZZZ", Locale.getDefault()).format(System.currentTimeMillis()));
        builder.header("X-Butter-Resolution", s);
        // The rebuilt request, not the original one, is passed on down the chain.
        Response response = chain.proceed(builder.build());
        Intrinsics.checkNotNullExpressionValue(response, "chain.proceed(request)");
        return response;
    }

    // Rethrows the given throwable unchanged without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so nothing is converted. At the call site T is
        // inferred as RuntimeException, and the RuntimeException return type lets the caller write
        // throw.
        throw (T) thrown;
    }
}
