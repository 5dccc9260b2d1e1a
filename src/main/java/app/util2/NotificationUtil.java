/*
 * Builds and posts notifications through NotificationCompat on two channels, one with lights and
 * vibration and one without, which the static block registers on Android O and later when the
 * class loads. The image, video and URL helpers prepare a tap Intent and an optional large icon,
 * then go through the channel wrappers into postNotification, where every notification is
 * assembled and posted. Expanded-text notifications keep their BigTextStyle in the shared
 * progressNotifications map, keyed by notification id, so repeat posts under one id reuse it.
 */
package app.util2;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.by.butter.camera.ButterApplication;
import com.by.butter.camera.service.NotificationCancelService;
import com.bybutter.camera.R;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.common.PasteurLog;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import app.common.text.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@NBSInstrumented
public class NotificationUtil {

    /**
     * Maps a notification id to the BigTextStyle used for it. An entry exists only while the
     * latest post under that id was expanded-text, until removeProgressEntry or a plain post under
     * the same id drops it.
     */
    public static HashMap<Integer, NotificationCompat.BigTextStyle> progressNotifications;

    /**
     * System large-icon size in pixels, loaded lazily by resizeLargeIcon; zero means it has not
     * been loaded yet.
     */
    public static int iconWidth;
    public static int iconHeight;

    public static final String defaultChannelId = "buttercam_channel_0";
    public static final String otherChannelId = "buttercam_channel_1";

    static {
        // Channels must exist before posting on O and later; recreating an existing channel id on
        // each process start keeps the user's settings for that channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel defaultChannel = new NotificationChannel(
                    defaultChannelId,
                    getAppContext().getString(R.string.default_notification_channel_name),
                    NotificationManager.IMPORTANCE_DEFAULT);
            defaultChannel.enableLights(true);
            defaultChannel.enableVibration(true);
            NotificationChannel otherChannel = new NotificationChannel(
                    otherChannelId,
                    getAppContext().getString(R.string.other_notification_channel_name),
                    NotificationManager.IMPORTANCE_DEFAULT);
            // The second channel is the quiet one, with no lights or vibration;
            // showOtherChannelNotification posts to it.
            otherChannel.enableLights(false);
            otherChannel.enableVibration(false);

            List<NotificationChannel> channelList = new ArrayList<>();
            channelList.add(defaultChannel);
            channelList.add(otherChannel);

            getNotificationManager(getAppContext()).createNotificationChannels(channelList);
        }
        // Set in the static block, so any static method that runs afterwards sees a non-null map.
        progressNotifications = new HashMap<>();
    }

    /**
     * Same result as resizeLargeIcon; showUrlNotification calls it with recycle false.
     */
    public static Bitmap scaleIcon(Bitmap icon, boolean recycle) {
        return resizeLargeIcon(icon, recycle);
    }

    /**
     * Scales uniformly so the bitmap's shorter side matches the system icon size on that axis.
     * With recycle true the source bitmap is recycled, and callers must not use it afterwards.
     */
    public static Bitmap resizeLargeIcon(Bitmap icon, boolean recycle) {
        // The lookup runs once; getDimension returns float pixels, which are truncated to int
        // here.
        if (iconWidth == 0) {
            Resources resources = getAppContext().getResources();
            iconHeight = (int) resources.getDimension(android.R.dimen.notification_large_icon_height);
            iconWidth = (int) resources.getDimension(android.R.dimen.notification_large_icon_width);
        }

        int width = icon.getWidth();
        int height = icon.getHeight();

        // Example with a 64x64 icon size: a 200x100 bitmap takes the first branch, rate 64/100 =
        // 0.64, and becomes 128x64; a 100x300 bitmap gets rate 0.64 and becomes 64x192; a square
        // one takes the width branch.
        float rate;
        if (width > height) {
            rate = iconHeight * 1.0f / height;
        } else {
            rate = iconWidth * 1.0f / width;
        }

        // The casts truncate, e.g. 333 * 0.64 = 213.12 becomes 213.
        int scaledWidth = (int) (width * rate);
        int scaledHeight = (int) (height * rate);
        PasteurLog.info("NotificationUtil", scaledWidth + "x" + scaledHeight);
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(icon, scaledWidth, scaledHeight, true);
        // Recycling happens only after createScaledBitmap has read the source pixels.
        if (recycle) {
            icon.recycle();
        }
        return scaledBitmap;
    }

    public static Context getAppContext() {
        return ButterApplication.getInstance();
    }

    /**
     * EXTRA_STREAM hands the content Uri to the app that opens it, and the read grant lets that
     * app open the Uri without its own storage permission.
     */
    public static void addStreamUri(Intent intent, Uri uri) {
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    /**
     * Decodes the file, shrinks it into the large icon and recycles the full-size decode. It then
     * posts on the default channel with no progress bar and sound off, and a tap opens the file
     * through its content Uri.
     */
    public static void showImageNotification(int id, String path) {
        Bitmap icon = resizeLargeIcon(NBSBitmapFactoryInstrumentation.decodeFile(path), true);
        // The authority string must match the FileProvider declared for the app, and the file must
        // lie in a path that provider exposes.
        Uri uri = FileProvider.getUriForFile(getAppContext(), "com.bybutter.camera", new File(path));
        Intent intent = IntentFactory.create(uri, "image/*");
        addStreamUri(intent, uri);

        showDefaultChannelNotification(id,
                getAppContext().getString(R.string.app_name),
                getAppContext().getString(R.string.notification_downloaded), intent, icon,
                Integer.MAX_VALUE, true, false
        );
    }

    /**
     * Same steps as showImageNotification, except that the icon comes from the separate thumbnail
     * file and the intent uses a video MIME type.
     */
    public static void showVideoNotification(int id, String path, String thumbnail) {
        Bitmap icon = resizeLargeIcon(NBSBitmapFactoryInstrumentation.decodeFile(thumbnail), true);
        Uri uri = FileProvider.getUriForFile(getAppContext(), "com.bybutter.camera", new File(path));
        Intent intent = IntentFactory.create(uri, "video/*");
        addStreamUri(intent, uri);

        showDefaultChannelNotification(id,
                getAppContext().getString(R.string.app_name),
                getAppContext().getString(R.string.notification_downloaded), intent, icon,
                Integer.MAX_VALUE, true, false
        );
    }

    /**
     * Show a notification that would open {@code action} when clicking.
     *
     * @param id       id of the notification.
     * @param title    title of the notification.
     * @param content  content of the notification.
     * @param action   an Uri which indicates the action when the user clicks on this notification.
     * @param image    an Uri which is the cover of the notification.
     * @param isImport whether the content is shown as expanded text until the notification is dismissed.
     */
    public static void showUrlNotification(final int id, final String title, final String content, Uri action,
                                           final String image, final boolean isImport) {
        // The id also rides on the tap intent, under the same notification_id key that
        // removeProgressEntry reads.
        final Intent intent = IntentFactory.create(action);
        intent.putExtra("notification_id", id);
        // With no image the notification posts at once. Otherwise it waits for the image fetch and
        // still posts, without an icon, if the fetch fails.
        if (StringUtils.isEmpty(image)) {
            showDefaultChannelNotification(id, title, content, intent, null, Integer.MAX_VALUE,
                    false, isImport
            );
            // Load image first then show the notification.
        } else {
            // Callbacks run on the UI-thread executor, so these posts happen on the main thread.
            Fresco.getImagePipeline().fetchDecodedImage(ImageRequest.fromUri(image), getAppContext()).subscribe(new BaseBitmapDataSubscriber() {
                @Override
                public void onNewResultImpl(Bitmap bitmap) {
                    // recycle is false so the pipeline's bitmap is left untouched; the scaled
                    // result goes to the notification.
                    Bitmap icon = bitmap == null ? null : scaleIcon(bitmap, false);
                    showDefaultChannelNotification(id, title, content, intent, icon,
                            Integer.MAX_VALUE, false, isImport
                    );
                }

                @Override
                public void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                    showDefaultChannelNotification(id, title, content, intent, null,
                            Integer.MAX_VALUE, false, isImport
                    );
                }
            }, UiThreadImmediateExecutorService.getInstance()
            );
        }

    }

    /**
     * Posts on the default channel at high priority; isImport selects the expanded-text style.
     */
    public static void showDefaultChannelNotification(int id, String title, String content, @Nullable Intent intent,
                                                      @Nullable Bitmap icon, int progress, boolean disableSound,
                                                      boolean isImport) {
        postNotification(id, defaultChannelId, title, content, intent, icon, progress, disableSound,
                isImport, false
        );
    }

    /**
     * Posts on the quiet channel, never as expanded text, with priority lowered to default.
     */
    public static void showOtherChannelNotification(int id, String title, String content, @Nullable Intent intent,
                                                    @Nullable Bitmap icon, int progress, boolean disableSound
    ) {
        postNotification(id, otherChannelId, title, content, intent, icon, progress, disableSound,
                false, true
        );
    }

    /**
     * Posting under an id that is already showing replaces that notification. For progress,
     * Integer.MAX_VALUE means no bar, 0 or more gives a determinate bar out of 100 (42 shows 42
     * percent), and any negative value gives an indeterminate bar.
     */
    public static void postNotification(int id, String channelId, String title, String content, @Nullable Intent intent,
                                        @Nullable Bitmap icon, int progress, boolean disableSound,
                                        boolean isImport, boolean isOtherChannel
    ) {
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(getAppContext(), channelId)
                .setSmallIcon(R.drawable.push_icon)
                .setContentTitle(title)
                .setContentText(content)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true);

        // Priority matters only before O; from O on, the channel's importance decides.
        if (isOtherChannel) {
            builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        }

        // Reusing the stored style keeps the expanded title from the first post under this id
        // while the text updates each time. For example, posting "Uploading 10%" and then
        // "Uploading 50%" under one id shows the first title with the newer text.
        if (isImport) {
            NotificationCompat.BigTextStyle bigTextStyle;
            if (progressNotifications.containsKey(id)) {
                bigTextStyle = progressNotifications.get(id);
                bigTextStyle.bigText(content);
            } else {
                bigTextStyle = new NotificationCompat.BigTextStyle();
                bigTextStyle.setBigContentTitle(title);
                bigTextStyle.bigText(content);
                progressNotifications.put(id, bigTextStyle);
            }
            // Each cancel intent uses the notification id as request code, so every notification
            // keeps its own PendingIntent carrying its own id.
            Intent cancel = new Intent(getAppContext(), NotificationCancelService.class);
            cancel.putExtra("notification_id", id);
            builder.setDeleteIntent(
                    PendingIntent.getService(getAppContext(), id, cancel,
                            PendingIntent.FLAG_UPDATE_CURRENT)
            );
            builder.setStyle(bigTextStyle);
        } else {
            // A plain post drops the stored style, so a later expanded post under this id starts
            // fresh with its own title.
            progressNotifications.remove(id);
        }

        // A tap launches the intent as an activity; FLAG_UPDATE_CURRENT replaces the extras of a
        // matching existing PendingIntent.
        if (intent != null) {
            builder.setContentIntent(
                    PendingIntent.getActivity(getAppContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
            );
        }

        if (icon != null) {
            builder.setLargeIcon(icon);
        }

        if (progress != Integer.MAX_VALUE) {
            if (progress >= 0) {
                builder.setProgress(100, progress, false);
            } else {
                builder.setProgress(0, 0, true);
            }
        }

        // setSilent mutes only this post and leaves the channel's settings as they are.
        if (disableSound) {
            builder.setSilent(true);
        }

        getNotificationManager(getAppContext()).notify(id, builder.build());
    }

    /**
     * Drops the stored style for the id in the notification_id extra, the same extra the delete
     * intent carries. A null intent or a missing extra does nothing, and id 0 counts as absent, so
     * a notification posted under 0 keeps its entry until a plain post under 0.
     */
    public static void removeProgressEntry(Intent intent) {
        if (intent == null) {
            return;
        }

        if (intent.hasExtra("notification_id")) {
            int notificationId = intent.getIntExtra("notification_id", 0);

            if (notificationId != 0) {
                progressNotifications.remove(notificationId);
            }
        }
    }

    /**
     * The static block also uses this to register the channels.
     */
    public static NotificationManager getNotificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
