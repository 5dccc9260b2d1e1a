/*
 * Resolves hostnames for OkHttp through an HTTP lookup endpoint, and uses the system resolver
 * whenever the feature is off or the HTTP route yields nothing. getInstance lazily builds one
 * shared instance and loads the enabled flag from preferences on that first call. setEnabled flips
 * the flag afterwards, and lookup reads it on every call. lookup sends the hostname as the dn
 * query parameter, splits the semicolon-separated reply and keeps entries that match IP_PATTERN.
 * Replies go through a small disk cache that the client is made to keep for ten minutes.
 */
package app.network.dns;

import android.content.Context;
import android.text.TextUtils;

import com.by.butter.camera.ButterApplication;
import com.bybutter.camera.R;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;

import app.common.PasteurLog;
import f.d.a.a.q0.cache.CacheUtil;
import app.util2.PreferenceUtil;
import app.http.HttpClientFactory;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Dns;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@NBSInstrumented
public class DplusDns implements Dns {

    public static final String TAG = "DplusHttpDns";

    public OkHttpClient httpClient;
    /**
     * Volatile, so a change from setEnabled is seen by lookups on other threads. getInstance
     * overwrites the flag from preferences when it first creates the instance, so a setEnabled
     * call made before that does not last.
     */
    public static volatile boolean enabled;

    public static final String IP_PATTERN = "\\b(?:(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.){3}(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\b";

    public static DplusDns instance = null;

    public static void setEnabled(boolean enable) {
        enabled = enable;
        PasteurLog.info(TAG, "DplusHttpDns is " + (enabled ? "on" : "off"));
    }

    public DplusDns() {

        final File dir = CacheUtil.getCacheDir();

        // The interceptor rewrites Cache-Control on network responses, so the 5 MiB cache in the
        // httpdns folder can reuse a reply; two lookups of the same host within 600 seconds can
        // then be answered without a new request.
        httpClient = HttpClientFactory.newBuilder()
                .addNetworkInterceptor(new Interceptor() {

                    // lets the responses be cached for ten minutes
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        return chain.proceed(
                                chain.request()).newBuilder()
                                .header("Cache-Control", "max-age=" + 60 * 10)
                                .build();
                    }
                })
                .cache(new Cache(new File(dir, "httpdns"), 5 * 1024 * 1024))
                .build();
    }

    /**
     * matches() requires the whole string to be an address, and the pattern is compiled again on
     * every call.
     */
    private boolean isIpAddress(String ipAddress) {
        Pattern ip = Pattern
                .compile(IP_PATTERN);
        Matcher matcher = ip.matcher(ipAddress);
        return (matcher.matches());
    }

    /**
     * Synchronized so that concurrent first calls create only one instance; later calls return it
     * without rereading the preference.
     */
    public synchronized static Dns getInstance() {
        if (instance == null){
            Context context = ButterApplication.getInstance();
            enabled = PreferenceUtil.getBooleanOrDefault(context, context.getString(R.string.preference_http_dns_enable),false);
            PasteurLog.info(TAG, "DplusHttpDns initial " + (enabled ? "on" : "off"));
            instance = new DplusDns();
        }

        return instance;
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {

        // Checked before the null test, so when disabled a null hostname goes straight to the
        // system resolver.
        if (!enabled) return Dns.SYSTEM.lookup(hostname);

        PasteurLog.info(TAG, "hostname is " + hostname);

        if (hostname == null) {
            throw new UnknownHostException("hostname == null");
        }

        // Literal IPv4 hosts resolve locally without any request.
        if (isIpAddress(hostname)) return Collections.singletonList(InetAddress.getByName(hostname));

        HttpUrl url = new HttpUrl.Builder()
                .scheme("http")
                .host("119.29.29.29")
                .addPathSegment("d")
                .addQueryParameter("dn", hostname)
                .build();

        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();

        try {
            Call call = !(httpClient instanceof OkHttpClient)
                    ? httpClient.newCall(request)
                    : NBSOkHttp3Instrumentation.newCall(httpClient, request);
            // Blocks the calling thread until the reply arrives.
            Response response = call.execute();
            String body = response.body().string();
            PasteurLog.info(TAG, "d+ response is " + body);

            List<InetAddress> resultList = new ArrayList<>();
            // No usable address in the reply sends the lookup to the system resolver.
            if (!parseResponse(resultList, body)) {
                PasteurLog.error(TAG, "not successful and call system dns");
                return Dns.SYSTEM.lookup(hostname);
            }
            return resultList;

        } catch (IOException e) {
            // Any I/O failure during the request or the body read falls back to the system
            // resolver, which throws UnknownHostException if it also fails.
            PasteurLog.errorWithTrace(TAG, e);
            return Dns.SYSTEM.lookup(hostname);
        }
    }

    private boolean parseResponse(List<InetAddress> inetAddresses, String body) {
        if (TextUtils.isEmpty(body) || inetAddresses == null) return false;

        String[] ips = body.split(";");
        for (String ip : ips) {
            if (isIpAddress(ip)) {
                try {
                    PasteurLog.info(TAG, "get a ip: " + ip);
                    inetAddresses.add(InetAddress.getByName(ip));
                } catch (UnknownHostException e) {
                    PasteurLog.info(TAG, "not a ip: " + ip);
                    e.printStackTrace();
                }
            }
        }

        return !inetAddresses.isEmpty();
    }
}
