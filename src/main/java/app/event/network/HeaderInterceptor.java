package app.event.network;

import android.app.Application;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import app.client.UserAgentProvider;

import com.by.butter.camera.ButterApplication;

import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Locale;

import l.v1.d.i0;

import n.c0;
import n.e0;
import n.w;

import org.jetbrains.annotations.NotNull;

/**
 * Adds device, locale, version and resolution headers to every request that passes through.
 */
public final class HeaderInterceptor implements w {
    public final String brand;
    public final String deviceName;
    public final String model;
    public final String product;

    /**
     * The strings are URL-encoded, so spaces in the joined brand, model and product become '+'.
     */
    public HeaderInterceptor() {
        try {
            this.deviceName = URLEncoder.encode(Build.BRAND + " " + Build.MODEL + " " + Build.PRODUCT, "utf-8");
            this.brand = URLEncoder.encode(Build.BRAND, "utf-8");
            this.model = URLEncoder.encode(Build.MODEL, "utf-8");
            this.product = URLEncoder.encode(Build.PRODUCT, "utf-8");
        } catch (Throwable thrown) {
            // The throw lets the final fields go unassigned on this path.
            // UnsupportedEncodingException escapes without a throws clause.
            throw rethrow(thrown);
        }
    }

    private final Resources getAppResources() {
        Application application = ButterApplication.getInstance();
        i0.a(application, "ButterApplication.getInstance()");
        Resources resources = application.getResources();
        i0.a(resources, "ButterApplication.getInstance().resources");
        return resources;
    }

    @Override
    @NotNull
    public e0 intercept(@NotNull w.a_2 chain) throws IOException {
        Locale locale;
        i0.f(chain, "chain");
        c0 request = chain.request();
        request.a();
        c0.a_2 builder = chain.request().f();

        // Configuration.getLocales exists only from API 24. Older releases read the single locale
        // field.
        if (Build.VERSION.SDK_INT >= 24) {
            Configuration configuration = getAppResources().getConfiguration();
            i0.a(configuration, "applicationResources.configuration");
            // Index 0 is the user's primary locale.
            locale = configuration.getLocales().get(0);
        } else {
            locale = getAppResources().getConfiguration().locale;
        }

        String userAgent = UserAgentProvider.INSTANCE.getUserAgent();

        if (userAgent != null) {
            builder.a("User-Agent");
            builder.a("User-Agent", userAgent);
        }
        DisplayMetrics displayMetrics = getAppResources().getDisplayMetrics();
        StringBuilder res = new StringBuilder();
        res.append(displayMetrics.widthPixels);
        res.append('x');
        res.append(displayMetrics.heightPixels);
        res.append('@');
        res.append(displayMetrics.density);
        String s = res.toString();

        builder.a("X-Butter-Version", "6.2.0");
        builder.a("X-Butter-Language", locale.toString());
        builder.a("X-Butter-OS", "Android " + Build.VERSION.RELEASE);
        builder.a("X-Butter-Device", this.deviceName);
        builder.a("X-Butter-Brand", this.brand);
        builder.a("X-Butter-Model", this.model);
        builder.a("X-Butter-Product", this.product);
        builder.a("X-Butter-Application-ID", "com.bybutter.camera");
        // Epoch 0 is formatted in the default zone, giving an offset such as GMT+08:00 as it stood
        // at that instant.
        builder.a("X-Butter-Time-Zone", new SimpleDateFormat("ZZZZ", Locale.getDefault()).format(0));
        builder.a("X-Butter-Resolution", s);
        e0 response = chain.a(builder.a());
        i0.a(response, "chain.proceed(request)");
        return response;
    }

    // Rethrows the given throwable unchanged without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased, so the original throwable is thrown unchanged.
        throw (T) thrown;
    }
}
