/*
 * Gathers the string constants used to build network requests: endpoint roots, login channel and
 * token names, query and header keys, and JavaScript callback templates. Two static methods
 * rewrite request urls through android.net.Uri. appendCommonParams adds the account, app and
 * device fields to a url, and stripSensitiveParams removes the access token and uid again. Both
 * return plain strings.
 */
package app.net.callback;

import android.net.Uri;

import com.by.butter.camera.ButterApplication;

import app.model.AccountManager;
import app.user.UserInfoProvider;
import app.view.UriQueryReader;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class UriHelper {

    /**
     * Endpoint roots. DEBUG is a constant false, so any branch that tests it is never taken.
     */
    public static class ApiConfig {
        public static final String API_BASE_URL = "https://api.camera.example/";

        public static final String LEGACY_API_URL = "http://203.0.113.86/";

        public static final String API_BASE_URL_ALT = "https://api.camera.example/";

        public static final String OSS_URL = "http://oss-cn-beijing.aliyuncs.com";

        public static final boolean DEBUG = false;
    }

    public static class Auth {
        /**
         * Login channel names; the same words reappear as authorization parameter names in
         * RequestKeys.
         */
        public static class LoginChannel {
            public static final String WECHAT = "wechat";
            public static final String FACEBOOK = "facebook";
            public static final String QQ = "qq";
            public static final String WEIBO = "weibo";
            public static final String EMAIL = "email";
            public static final String MOBILE = "mobile";
        }

        /**
         * Key names under which a third-party credential is sent; the wechat entry carries a code
         * rather than a token.
         */
        public static class AuthTokenKey {
            public static final String FACEBOOK_TOKEN = "facebookToken";
            public static final String QQ_TOKEN = "qqToken";
            public static final String WECHAT_CODE = "wechatCode";
            public static final String WEIBO_TOKEN = "weiboToken";
        }
    }

    public static class CommentType {
        public static final String COMMENT = "comment";
        public static final String NOTIFICATION = "notification";
    }

    public static class HttpMethod {
        public static final String GET = "GET";
        public static final String POST = "POST";
    }

    public static class Platform {
        public static final String ANDROID = "Android";
    }

    /**
     * String.format templates for javascript: urls. A slot wrapped in \"\" becomes a JavaScript
     * string literal, while a bare slot, such as the second argument of onMediaPicked or the
     * argument of onPaid, must already be a JavaScript expression such as JSON text.
     */
    public static class JsScripts {
        public static final String ON_UPLOAD_SUCCESS = "javascript:onUploadSuccess(\"%s\",\"%s\")";
        public static final String ON_MEDIA_PICKED = "javascript:onMediaPicked(\"%s\",%s)";
        public static final String ON_UPLOAD_FAILED = "javascript:onUploadFailed(\"%s\")";
        public static final String ON_PRIVILEGES_DOWNLOADED = "javascript:nativeCallbacks.onPrivilegesDownloaded(%s)";
        public static final String ON_PAID = "javascript:nativeCallbacks.onPaid(%s)";
        public static final String ON_SEARCH_CONTENT_CLEARED = "javascript:nativeCallbacks.onSearchContentCleared()";
        public static final String SCROLL_TO_TOP = "javascript:scrollToTop()";
        public static final String SEARCH = "javascript:nativeCallbacks.search(\"%s\")";
    }

    /**
     * Keys used for request query parameters and request headers.
     */
    public static class RequestKeys {

        public static final String APP_KEY = "appkey";
        public static final String APP_ID = "appId";
        public static final String EMAIL_PARAM = "email";
        public static final String PASSWORD = "password";
        public static final String UID = "uid";
        public static final String ID = "id";
        public static final String IMAGE_ID = "imageId";
        public static final String SCREEN_NAME = "screenName";
        public static final String VERSION = "version";
        public static final String LOCALE = "locale";
        public static final String LON = "lon";
        public static final String LAT = "lat";
        public static final String APPLICATION_ID = "application_id";
        public static final String CHANNEL = "channel";
        public static final String SOURCE = "source";
        public static final String LOCAL_FILE_PATH = "local_file_path";
        public static final String SIZE = "size";
        public static final String PAGING = "paging";
        public static final String DEVICE = "device";
        public static final String APP_REGION = "app_region";

        /*Request Header Keys*/
        public static final String HEADER_USER_AGENT = "User-Agent";
        public static final String HEADER_AUTHORIZATION = "Authorization";
        public static final String HEADER_APP_VERSION = "X-Butter-Version";
        public static final String HEADER_LANGUAGE = "X-Butter-Language";
        public static final String HEADER_OS = "X-Butter-OS";
        public static final String HEADER_DEVICE = "X-Butter-Device";
        public static final String HEADER_BRAND = "X-Butter-Brand";
        public static final String HEADER_MODEL = "X-Butter-Model";
        public static final String HEADER_PRODUCT = "X-Butter-Product";
        public static final String HEADER_APPLICATION_ID = "X-Butter-Application-ID";
        public static final String HEADER_CHANNEL = "X-Butter-Channel";
        public static final String HEADER_TIME_ZONE = "X-Butter-Time-Zone";
        public static final String HEADER_RESOLUTION = "X-Butter-Resolution";
        public static final String HEADER_TIMESTAMP = "X-Butter-Timestamp";
        public static final String HEADER_TRACE = "X-Butter-Trace";
        public static final String HEADER_SESSION_ID = "X-Butter-Session-Id";
        public static final String HEADER_DEBUG_TOKEN = "X-Butter-Debug-Token";

        /*For Authorization*/
        public static final String ACCESS_TOKEN = "access_token";
        public static final String QQ_PARAM = "qq";
        public static final String WEIBO_PARAM = "weibo";
        public static final String WECHAT_PARAM = "wechat";
        public static final String MOBILE_PARAM = "mobile";
        public static final String FACEBOOK_PARAM = "facebook";
        public static final String ZONE = "zone";
        public static final String CODE = "code";
        public static final String CONTEXT = "context";
    }

    /**
     * Names that stripSensitiveParams removes. Entries must stay lower case, because incoming
     * names are lower-cased before the lookup and an upper-case entry would never match.
     */
    public static final Set<String> SENSITIVE_PARAM_NAMES = new HashSet<>();

    static {
        SENSITIVE_PARAM_NAMES.add(RequestKeys.ACCESS_TOKEN);
        SENSITIVE_PARAM_NAMES.add(RequestKeys.UID);
    }

    /**
     * Rebuilds the url without the access token and uid query parameters.
     *
     * @param url url
     * @return the url without sensitive parameters, or an empty string if it cannot be parsed
     */
    @Deprecated
    public static String stripSensitiveParams(String url) {
        // Declared outside the try so that the loop below can use them after a successful parse.
        Uri uri;
        Set<String> queryParamNames;
        Uri.Builder builder;
        // Uri.parse throws NullPointerException for a null url, and getQueryParameterNames throws
        // UnsupportedOperationException for an opaque (non-hierarchical) uri; both cases return an
        // empty string.
        try {
            uri = Uri.parse(url);
            queryParamNames = uri.getQueryParameterNames();
            // clearQuery drops the whole query but keeps the scheme, authority, path and fragment;
            // the loop then adds back only the kept parameters, read from the original uri.
            builder = uri.buildUpon().clearQuery();
        } catch (NullPointerException | UnsupportedOperationException e) {
            e.printStackTrace();
            return "";
        }

        for (String paramName : queryParamNames) {
            // Names are lower-cased first, so UID or Access_Token are removed as well. Example:
            // the query uid=7&Access_Token=t&a=1&a=2 comes back as a=1&a=2.
            if (SENSITIVE_PARAM_NAMES.contains(paramName.toLowerCase())) {
                continue;
            }

            // Every value for the name is re-added, so repeated parameters stay repeated; a null
            // list adds nothing, and that name disappears.
            List<String> valuesList = UriQueryReader.getQueryValues(uri, paramName);
            if (valuesList != null) {
                for (String value : valuesList) {
                    builder.appendQueryParameter(paramName, value);
                }
            }
        }
        return builder.toString();
    }

    /**
     * Appends the account, app and device query parameters to the url.
     *
     * @param url url
     * @return the url with the common parameters
     */
    @Deprecated
    public static String appendCommonParams(String url) {
        // Each parameter is appended and never replaces an existing one, so a url that already has
        // uid or access_token ends up with two of each. The account values come from
        // AccountManager.CurrentRegion at call time, and the locale from the application's current
        // resource configuration.
        return Uri.parse(url).buildUpon()
                .appendQueryParameter(RequestKeys.UID, AccountManager.CurrentRegion.getUid())
                .appendQueryParameter(RequestKeys.ACCESS_TOKEN, AccountManager.CurrentRegion.getAccessToken())
                .appendQueryParameter(RequestKeys.APP_REGION, AccountManager.CurrentRegion.getRegion())
                .appendQueryParameter(RequestKeys.APP_KEY, "YOUR_APP_KEY")
                .appendQueryParameter(RequestKeys.DEVICE, Platform.ANDROID)
                .appendQueryParameter(RequestKeys.VERSION, "6.2.0")
                .appendQueryParameter(RequestKeys.LOCALE, ButterApplication.getInstance().getResources().getConfiguration().locale.toString())
                .appendQueryParameter(RequestKeys.APPLICATION_ID, "com.example.camera")
                .appendQueryParameter(RequestKeys.CHANNEL, UserInfoProvider.getChannel())
                .build().toString();
    }
}
