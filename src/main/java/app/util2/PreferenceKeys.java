/*
 * Central list of the string keys under which settings are stored in SharedPreferences through
 * PreferenceUtil. Each value is the literal key written to the preferences file, so changing a
 * value orphans whatever earlier installs stored under the old string. Values must stay distinct,
 * because two constants with the same string would share one stored setting. Any suffix on a key
 * is part of the stored name and must be kept exactly.
 */
package app.util2;

/**
 * 所有PreferenceUtil设置存储的key，使用 {@link PreferenceUtil} 存取
 */
public final class PreferenceKeys {

    /**
     * 是否第一次启动app
     */
    public static final String keyIsFirstStart = "is_first_start";

    /**
     * 是否第一次启动应用商店
     */
    public static final String keyIsFirstStore = "is_first_store";

    /**
     * 当前用户的UID
     */
    public static final String keyUid = "uid";

    /**
     * 获取当前的access token
     */
    public static final String keyAccessToken = "access_token";

    /**
     * 用户邮箱
     */
    public static final String keyEmail = "email";

    /**
     * 用户手机
     */
    public static final String keyMobile = "mobile";

    /**
     * 用户手机国际区号
     */
    public static final String keyCountryCode = "country_code";

    /**
     * 用户地区展示码
     */
    public static final String keyCountryDisplayCode = "country_display_code";

    /**
     * 关闭双击B点赞
     */
    public static final String keyNeverDoubleTapLike = "never_double_tap_like";

    /**
     * 最后编辑的模板包
     */
    public static final String keyLastEditTemplate = "last_edit_template";

    /**
     * 是否用Skia绘制贴纸
     */
    public static final String keyUseSkiaTemplateLayout = "use_skia_template_layout";

    /**
     * 是否在我的主页展示私密图片
     */
    public static final String keyShowPrivateImageInProfile = "show_private_image_in_profile_page";

    /**
     * Nested holder for plain numeric constants rather than preference keys; nothing in it is
     * written to preferences.
     */
    public static class Constants {
        /**
         * A compile-time constant, which Java inlines into the classes that read it, so changing
         * it takes effect only once those callers are recompiled.
         */
        public static final int limit = 3;
    }

    /**
     * 文章草稿的Html内容
     */
    public static final String keyArticleDraftHtml = "article_draft_html";

    /**
     * 相册模式选择的图片源
     */
    public static final String keyGallerySrc = "gallery_src";

    /**
     * 是否将日志输出到文件
     */
    public static final String keyDebugLogToFile = "debug_log_to_file";

    /**
     * 编辑页最近哦搜索历史
     */
    public static final String keyEditSearchHistory = "edit_search_history";

    /**
     * 重置滤镜提示
     */
    public static final String keyResetFilterHint = "reset_filter_hint";

    /**
     * 选择的应用图标
     */
    public static final String keySelectedLauncherIcon = "selected_launcher_icon";

    /**
     * 自定义hosts 的 host
     */
    public static final String keySettingHost = "setting_host";

    /**
     * 自定义hosts 的 port
     */
    public static final String keySettingPort = "setting_port";

    /**
     * 最近使用的塑形动作包
     */
    public static final String keyRecentUsedShapePackets = "recent_used_shape_packets";

    /**
     * 一包美妆
     */
    public static final String keyMakeupPreset180725 = "makeup_preset_180725";

    /**
     * 自拍默认前置摄像头
     */
    public static final String keyStartFrontCamera = "start_front_camera";

    /**
     * 滤镜设为收藏提示
     */
    public static final String keyFilterFavoriteTip180920 = "filter_favorite_tip_180920";

    /**
     * 推荐列表列数
     */
    public static final String keyRecommendationSpanCount180928 = "recommendation_span_count_180928";
}
