/*
 * Static helpers for an Android app: resolving a file path from a Uri, querying connectivity and
 * installed packages, checking password and name formats, decoding a downscaled bitmap from two
 * streams, measuring the status bar, throttling repeated clicks and finding the current process
 * name. The methods work independently of each other. The only shared state is lastClickTime,
 * which isFastDoubleClick both reads and writes.
 */
package app.common;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.view.DimenUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@NBSInstrumented
public class AppUtils {

    public static final String TAG = "Utils";
    /**
     * Time in milliseconds of the last click that isFastDoubleClick accepted. It starts at 0 and
     * is shared by every caller in the process.
     */
    public static long lastClickTime;

    /**
     * Returns null for a null uri and the uri's path for file: uris. For content: uris it returns
     * the MediaStore DATA column, falling back to the uri's path when the query yields nothing or
     * fails. For any other scheme it returns the uri's full string.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null)
            return null;
        if (uri.toString().startsWith("file:")) {
            return uri.getPath();
        } else if (uri.toString().startsWith("content:")) {
            String path = "";
            Cursor cursor = null;
            try {
                // Only the DATA column of the first row is read. Any exception is printed and
                // leaves path empty, so the uri-path fallback below applies.
                String[] proj = {MediaStore.Images.Media.DATA};
                cursor = context.getContentResolver().query(uri, proj, null, null, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(proj[0]);
                    path = cursor.getString(columnIndex);
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            if (TextUtils.isEmpty(path)) {
                path = uri.getPath();
            }
            return path;
        }
        return uri.toString();
    }

    /**
     * Returns "wifi" on Wi-Fi, otherwise the lower-cased extra info of the active network. Any
     * exception, including the one raised when there is no active network, returns null.
     */
    public static String getNetworkName(Context context) {
        try {
            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            String type = networkInfo.getTypeName().toLowerCase();
            if (!type.equals("wifi")) {
                type = networkInfo.getExtraInfo().toLowerCase();
            }
            return type;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * getIdentifier returns 0 when the platform has no status_bar_height dimension, and the height
     * then stays 0.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = DimenUtils.getDimensionPixelSize(context, resourceId);
        }
        return result;
    }

    /**
     * 判断互联网是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean available = false;
        // A null context is reported as connected.
        if (context == null) {
            return true;
        }
        // 得到连接管理器对象
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
        if (info != null && info.length > 0) {
            for (NetworkInfo network : info) {
                // One network that is both connected and available is enough for true. An empty or
                // null list gives false.
                if (network.isConnected() && network.isAvailable()) {
                    available = true;
                    break;
                }
            }
        } else {
            PasteurLog.info(TAG, "isNetworkAvailable...info is null Or info.length < 0");
        }
        return available;
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo wifiNetworkInfo = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return wifiNetworkInfo.isConnected();
    }

    /**
     * Requires 6 to 20 characters of any kind, with at least one ASCII digit and one ASCII letter.
     * For example, "abc123" passes and "abcdef" fails. password must not be null.
     */
    public static boolean isValidPassword(String password) {
        return password.matches("^(?=.*[0-9])(?=.*[a-zA-Z])(.){6,20}$");
    }


    /**
     * inputStream1 is consumed by the bounds-only pass, so the same image must be supplied again
     * as inputStream2 for the real decode. Both streams are closed before returning.
     */
    public static Bitmap decodeSampledBitmap(int reqWidth, int reqHeight, InputStream inputStream1, InputStream inputStream2) {
        final BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
        bmpFactoryOptions.inJustDecodeBounds = true;
        NBSBitmapFactoryInstrumentation.decodeStream(inputStream1, null, bmpFactoryOptions);

        int mOutWidth, mOutHeight;
        int mRatioWidth, mRatioHeight;
        mOutHeight = bmpFactoryOptions.outHeight;
        mOutWidth = bmpFactoryOptions.outWidth;

        // Example: a 4000x3000 image with a 1000x1000 request gives mRatioWidth 4 and mRatioHeight
        // 3, so inSampleSize becomes 4.
        mRatioHeight = (int) Math.ceil((float)mOutHeight / (float) reqHeight);
        mRatioWidth = (int) Math.ceil((float)mOutWidth / (float) reqWidth);
        bmpFactoryOptions.inDither = false;
        bmpFactoryOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        bmpFactoryOptions.inSampleSize = 1;
        // Downsampling applies only when both dimensions exceed the request. If either one already
        // fits, the image is decoded with inSampleSize 1.
        if (mRatioHeight > 1 && mRatioWidth > 1) {
            if (mRatioHeight > mRatioWidth) {
                bmpFactoryOptions.inSampleSize = mRatioHeight;
            } else {
                bmpFactoryOptions.inSampleSize = mRatioWidth;
            }
        }

        PasteurLog.info(TAG, "maxWidth==" + reqWidth + " maxHeight==" + reqHeight + " mOutWidth==" + mOutWidth +
                " mOutHeight==" + mOutHeight + " mRatioWidth==" + mRatioWidth + " mRatioHeight==" + mRatioHeight +
                " ,bmpFactoryOptions.inSampleSize=" + bmpFactoryOptions.inSampleSize);

        bmpFactoryOptions.inJustDecodeBounds = false;
        Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeStream(inputStream2, null, bmpFactoryOptions);
        try {
            inputStream1.close();
            inputStream2.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * NameNotFoundException means the package is absent and yields false.
     */
    public static boolean isPackageInstalled(Context context, String packageId) {
        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        try {
            installed = pm.getPackageInfo(packageId,
                    PackageManager.GET_META_DATA) != null;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * 防重复点击
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // Returns true when this call comes less than 800 ms after the last accepted click. Such
        // calls do not update lastClickTime, so a burst is measured from its first tap. Example:
        // taps at t, t+500 and t+900 give false, true, false. A zero or negative gap counts as a
        // new click.
        if (0 < timeD && timeD < 800) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * Accepts 1 to 24 characters drawn from ASCII letters, digits, underscore and the range U+4E00
     * to U+9FA5. Null or empty input gives false.
     */
    public static boolean isValidName(String name) {
        if (!TextUtils.isEmpty(name)) {
            Pattern pattern = Pattern.compile("^[a-zA-Z0-9_\\u4e00-\\u9fa5]{1,24}$");
            Matcher matcher = pattern.matcher(name);
            return matcher.matches();
        } else {
            return false;
        }
    }

    /**
     * Does nothing when either argument is null.
     */
    public static void removeLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener) {
        if (view != null && mOnGlobalLayoutListener != null) {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
        }
    }


    /**
     * Scans the running app processes for the entry whose pid equals this process's pid. Returns
     * null if none matches.
     */
    public static String getCurrentProcessName(Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessInfoList = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcessInfoList) {
            if (appProcess.pid == android.os.Process.myPid()) {
                return appProcess.processName;
            }
        }
        return null;
    }


}
