/*
 * Handles clicks on an ad whose data is set through setAdInfo, with subclasses supplying the
 * context and landing URL. handleClick prefers the ad's deep link when an installed activity can
 * resolve it, and otherwise opens the ad's target, downloading it instead when it is a web link to
 * an .apk. The opened flag, shared across clicks, limits tracker reporting to the first click,
 * while later clicks still navigate.
 */
package ads.butteragent;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import app.common.download.ApkDownloader;
import app.util2.IntentFactory;
import app.view.IntentLauncher;

import java.util.List;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class DeepLinkHandler {

    /**
     * Set at the end of every handleClick; while it is false, the next click sends the deep-link
     * or click trackers.
     */
    public boolean opened;

    @Nullable
    public abstract Context getContext();

    @Nullable
    public abstract String getLandingUrl();

    @Nullable
    public ButterAd adInfo;

    public final void setAdInfo(@Nullable ButterAd adInfo) {
        this.adInfo = adInfo;
    }

    @Nullable
    public final ButterAd getAdInfo() {
        return adInfo;
    }

    // Opens the deep link when some app can handle it, otherwise the target link.
    // Trackers are reported only on the first click.
    public final void handleClick() {
        boolean handled = false;
        if (adInfo != null) {
            String deepLink = adInfo.getDeepLink();
            if (deepLink != null) {
                Uri uri = Uri.parse(deepLink);
                // Resolution is checked first, so a deep link to an app that is not installed
                // falls through to the target instead of launching nothing.
                if (canResolve(uri)) {
                    if (!opened) {
                        TrackingSender.INSTANCE.sendTrackers(adInfo != null ? adInfo.getDeepLinkTracker() : null);
                    }
                    openUri(uri);
                    handled = true;
                }
            }
        }
        if (!handled) {
            if (!opened) {
                TrackingSender.INSTANCE.sendTrackers(adInfo != null ? adInfo.getClickTracker() : null);
            }
            // With no ad set, openLink receives null and does nothing, yet opened is still set
            // below, so later clicks skip tracker reporting.
            openLink(adInfo != null ? adInfo.getTarget() : null);
        }
        opened = true;
    }

    /**
     * Returns false on any exception or when the context or package manager is null, so a failed
     * check sends the click to the target.
     */
    private boolean canResolve(@NotNull Uri uri) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            Context context = getContext();
            if (context != null) {
                PackageManager packageManager = context.getPackageManager();
                if (packageManager != null) {
                    // With no flags set, every matching activity is listed; an empty list means
                    // nothing installed handles the link.
                    List<ResolveInfo> resolves = packageManager.queryIntentActivities(intent, 0);
                    return !resolves.isEmpty();
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Does nothing while getContext returns null; the NEW_TASK flag lets the launch start from a
     * context that is not an activity.
     */
    public final void openUri(@NotNull Uri uri) {
        Context context = getContext();
        if (context != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            IntentLauncher.launch(context, intent);
        }
    }

    public final void openUrl(@Nullable String url) {
        if (url != null) {
            Uri uri = Uri.parse(url);
            openUri(uri);
        }
    }

    // Web links to an .apk are downloaded, other web links are opened;
    // non-web links fall back to the ad's target.
    private void openLink(String link) {
        if (link != null) {
            Context context = getContext();
            if (context != null) {
                Uri uri = Uri.parse(link);
                // The scheme comparison is case-sensitive, so only lowercase http and https count
                // as web links.
                if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
                    String path = uri.getPath();
                    if (path != null && StringsKt.endsWith(path, ".apk", false)) {
                        ApkDownloader.INSTANCE.download(context, link, true);
                    } else {
                        IntentLauncher.launch(context, IntentFactory.create(uri));
                    }
                } else {
                    // Non-web links open the ad's target as a plain VIEW intent; when handleClick
                    // passed that same target in, it is the same string sent again.
                    openUrl(adInfo != null ? adInfo.getTarget() : null);
                }
            }
        }
    }
}
