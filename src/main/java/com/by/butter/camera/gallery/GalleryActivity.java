/*
 * Hosts a media picker with an album page and, for single local picks, a camera page in a
 * ViewPager, and returns the chosen media to the caller. onCreate resolves a PickConfig, builds
 * the pages with setupPages and opens a starting page. Both fragments report through the shared
 * selectionListener, which keeps the selection in the ordered selectedMedia map. Its
 * clearSelection ends the pick: it may push the media to a web view, then sets the result Intent
 * and finishes. finish stores the current page, and the next launch reads it back as the default
 * page.
 */
package com.by.butter.camera.gallery;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindInt;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.by.butter.camera.R;
import com.by.butter.camera.entity.edit.Template;
import com.by.butter.camera.gallery.fragment.CameraFragment;
import com.by.butter.camera.gallery.fragment.LocalAlbumFragment;
import com.by.butter.camera.gallery.media.MediaWrapper;
import com.by.butter.camera.widget.PagingDisableViewPager;
import com.by.butter.camera.widget.web.WebViewContainer;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import app.analytics.event.CameraTracker;
import ext.camera.app.core.capture.event.CaptureResultEvent;
import app.base.activity.BaseActivity;
import app.common.PasteurLog;
import app.util2.PreferenceUtil;
import app.common.toast.ToastUtils;
import app.feed.request.IntentExtrasKt;
import app.pick.IntentPickConfig;
import app.pick.MediaPickerView;
import app.pick.PickConfig;
import app.pick.PickOptions;
import app.privilege.PrivilegesManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class GalleryActivity extends BaseActivity implements CameraFragment.CaptureCallback, LocalAlbumFragment.CameraAlbumListener {

    public static final String TAG = "GalleryActivity";

    /**
     * These values double as ViewPager indices, because setupPages adds the album fragment first
     * and the camera fragment second.
     */
    public static final int PAGE_ALBUM = 0;
    public static final int PAGE_CAMERA = 1;

    /**
     * Kept in step by selectPage and by the pager's page listener; onKeyDown and finish read it.
     */
    public int currentPage = PAGE_ALBUM;

    public static final int DEFAULT_MAX_COUNT = 20;

    public Map<String, MediaWrapper> selectedMedia = new LinkedHashMap<>();  // 有序的 Map
    public List<Fragment> fragments;
    public GalleryPagerAdapter pagerAdapter;
    public LocalAlbumFragment albumFragment;
    public CameraFragment cameraFragment;

    public PickConfig galleryConfig;

    @BindView(R.id.view_pager)
    public PagingDisableViewPager mViewPager;

    @BindInt(R.integer.default_anim_duration_fast)
    public int mDuration;

    public MediaPickerView selectionListener = new MediaPickerView() {

        @Override
        public void select(MediaWrapper wrapper) {

            // A size of zero on either side turns the check off, so media of unknown size or a
            // config without a limit is never rejected here.
            if (wrapper.getSize() != 0 && galleryConfig.getSizeLimit() != 0 && wrapper.getSize() > galleryConfig.getSizeLimit()) {

                ToastUtils.show(R.string.size_limit);

                return;
            }

            // In multi-selection a repeated key toggles the item off, and a new one is added only
            // while isFull is false. With one selection the pick replaces the selection and ends
            // at once through clearSelection.
            if (galleryConfig.isMultiSelection()) {
                if (selectedMedia.containsKey(wrapper.getKey())) {
                    selectedMedia.remove(wrapper.getKey());
                } else if (!isFull()) {
                    selectedMedia.put(wrapper.getKey(), wrapper);
                }
            } else {
                selectedMedia.clear();
                selectedMedia.put(wrapper.getKey(), wrapper);
                clearSelection();
            }
        }

        @Override
        public boolean isFull() {
            int maxImg = galleryConfig.getMaxSelection();
            // A max of 0 means no configured limit, and the default of 20 applies. With max 0 the
            // 20th pick fills the selection.
            maxImg = maxImg == 0 ? DEFAULT_MAX_COUNT : maxImg;
            return selectedMedia.size() >= maxImg;
        }

        @Override
        public int[] getTypes() {
            // Yields [count] when no max is set and [count, max] otherwise; GalleryConfirmButton
            // renders one or both numbers.
            if (galleryConfig.getMaxSelection() == 0) {
                return new int[]{selectedMedia.size()};
            }

            return new int[]{selectedMedia.size(), galleryConfig.getMaxSelection()};
        }

        @Override
        public boolean isEnabled() {
            int currentSelectionSize = selectedMedia.size();
            // Needs at least one item and, if a minimum is set, at least that many. For example,
            // with min 3 and two items picked this returns false.
            boolean confirmable = currentSelectionSize > 0;
            int minSelectionCount = galleryConfig.getMinSelection();
            if (minSelectionCount > 0) {
                confirmable = confirmable && (currentSelectionSize >= galleryConfig.getMinSelection());
            }

            return confirmable;
        }

        @Override
        public boolean accepts(String path) {
            return selectedMedia.containsKey(path);
        }

        @Override
        public void onCaptureResult(CaptureResultEvent event) {
            // A picture or video the camera took in pick mode is the pick's result.
            setResult(RESULT_OK, new Intent().setData(Uri.parse(event.getUri())));
            finish();
        }

        @Override
        public void clearSelection() {
            // Despite its name this completes the pick rather than emptying the map. It does
            // nothing while nothing is chosen.
            if (selectedMedia.isEmpty()) {

                // Do not send while not Selected
                return;
            }

            if (!TextUtils.isEmpty(getWebViewId())) {
                sendToWebView();
            }

            setResult(RESULT_OK, initTitleBar());
            finish();
        }
    };

    /**
     * Builds the result Intent: the data URI is the first selected path in insertion order,
     * "path_array" holds all paths, and "media_wrappers" holds the media objects as JSON. With an
     * empty selection it returns a bare Intent.
     */
    private Intent initTitleBar() {

        Intent intent = new Intent();

        if (selectedMedia.size() > 0) {
            intent.setData(Uri.parse(selectedMedia.get(selectedMedia.keySet().iterator().next()).getPath()));

            List<String> paths = new ArrayList<>();
            List<Object> localMedias = new ArrayList<>();

            for (MediaWrapper item : selectedMedia.values()) {
                paths.add(item.getPath());
                localMedias.add(item.getMedia());
            }

            intent.putExtra("path_array", paths.toArray());
            intent.putExtra("media_wrappers", new Gson().toJson(localMedias));
            setResult(RESULT_OK, intent);
        }

        return intent;
    }

    private String getWebViewId() {
        if (getIntent() == null) return null;
        return getIntent().getStringExtra("web_view_id");
    }

    private List<Integer> setupPages() {

        List<Integer> pageList = new LinkedList<>();
        fragments = new ArrayList<>();

        albumFragment = new LocalAlbumFragment();
        fragments.add(albumFragment);
        albumFragment.setPickConfig(galleryConfig);
        albumFragment.setSelectionListener(selectionListener);
        albumFragment.setCameraAlbumListener(this);
        pageList.add(PAGE_ALBUM);

        // The camera page exists only for single-selection picks from local media. Otherwise
        // pageList holds only PAGE_ALBUM, and onCreate ignores a camera starting page.
        if (galleryConfig.isPickFromLocal() && !galleryConfig.isMultiSelection()) {
            cameraFragment = new CameraFragment();
            fragments.add(cameraFragment);
            cameraFragment.configure(galleryConfig);
            cameraFragment.setEventListener(selectionListener);
            cameraFragment.setCaptureListener(this);

            Intent data = getIntent();
            if (data != null) {
                Template template = IntentExtrasKt.getTemplateExtra(data, "originp");
                cameraFragment.setTemplate(template);
            }

            pageList.add(PAGE_CAMERA);
        }

        pagerAdapter = new GalleryPagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });

        return pageList;
    }

    private void sendToWebView() {
        List<Object> localMedias = new ArrayList<>();

        for (MediaWrapper item : selectedMedia.values()) {
            localMedias.add(item.getMedia());
        }

        // Escape the id so it cannot break out of the JavaScript string literal
        String callbackId = new Gson().toJson(String.valueOf(galleryConfig.getPickKey()));
        // Gson serializes the string with surrounding quotes; dropping the first and last
        // characters leaves the escaped body, which the format string wraps in its own quotes.
        callbackId = callbackId.substring(1, callbackId.length() - 1);

        // Calls the page's onMediaPicked with the callback id and the selected media as a JSON
        // array.
        String str = String.format("javascript:onMediaPicked(\"%s\",%s)", callbackId, new Gson().toJson(localMedias));

        PasteurLog.info(TAG, "sendToWebView:");
        PasteurLog.info(TAG, str);

        WebViewContainer.executeScript(getWebViewId(), str);
    }

    @Override
    public void finish() {
        // Persisted so that onCreate can reopen this page when the launch Intent gives no
        // "initial_gallery_index".
        PreferenceUtil.putInt(this, "gallery_src", currentPage);

        super.finish();

        overridePendingTransition(R.anim.anim_normal, R.anim.slide_out_to_bottom);
    }

    @Override
    public void onCameraAlbumSelected() {
        selectPage(PAGE_CAMERA);
    }

    @Override
    public void onCaptureFinished() {
        if (albumFragment != null) {
            albumFragment.onRefreshEvent();
        }
    }

    @Override
    public void onCaptureStarted() {
        selectPage(PAGE_ALBUM);
    }

    @Override
    public void onBackPressed() {
        // The camera fragment handles back first; the activity closes only when it declines.
        if (cameraFragment != null && cameraFragment.onBackPressed()) {
            return;
        }

        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.anim_normal);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        // The config comes from the "gallery_config" Serializable extra first, then a JSON query
        // parameter of the same name on the data URI. If both are absent or the JSON is malformed,
        // IntentPickConfig reads the config from the Intent.
        if (intent.hasExtra("gallery_config")) {
            galleryConfig = (PickOptions) intent.getSerializableExtra("gallery_config");
        } else if (intent.getData() != null) {
            String galleryConfigName = "gallery_config";
            String galleryConfigString = intent.getData().getQueryParameter(galleryConfigName);
            if (!TextUtils.isEmpty(galleryConfigString)) {
                try {
                    galleryConfig = new Gson().fromJson(galleryConfigString, PickOptions.class);
                } catch (JsonSyntaxException e) {
                    PasteurLog.errorWithTrace(TAG, e);
                }
            }
        }

        if (galleryConfig == null) {
            galleryConfig = new IntentPickConfig(intent);
        }

        List<Integer> pages = setupPages();

        Integer initialGalleryIndex = null;
        if (intent.hasExtra("initial_gallery_index")) {
            initialGalleryIndex = intent.getIntExtra("initial_gallery_index", 0);
        }

        // The starting page is the explicit extra, else the page saved by finish, else the album.
        if (initialGalleryIndex == null) {
            initialGalleryIndex = PreferenceUtil.getIntOrDefault(this, "gallery_src", PAGE_ALBUM);
        }

        // When the camera fragment reports isLoggable, the album page is forced no matter what was
        // requested.
        if (cameraFragment != null && cameraFragment.isLoggable()) {
            initialGalleryIndex = PAGE_ALBUM;
        }

        // The index is applied only if that page was built. For example, a saved PAGE_CAMERA is
        // skipped in multi-selection, and the pager stays on the album.
        if (pages.contains(initialGalleryIndex)) {
            selectPage(initialGalleryIndex);
        }

        PrivilegesManager.INSTANCE.resetPrivileges();
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys and the camera key act as a shutter, but only while the camera page is
        // showing.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_CAMERA) {
            if (currentPage == PAGE_CAMERA && cameraFragment != null) {
                cameraFragment.takePhoto();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    private void selectPage(int where) {
        currentPage = where;

        // Page-open events are tracked only outside pick mode.
        if (!galleryConfig.isInPickMode()) {
            if (currentPage == PAGE_ALBUM) {
                CameraTracker.instance.trackOpenLocalAlbum();
            } else if (currentPage == PAGE_CAMERA) {
                CameraTracker.instance.trackOpenCamera();
            }
        }

        mViewPager.setCurrentItem(currentPage);
    }

    public static class GalleryPagerAdapter extends FragmentPagerAdapter {

        public List<Fragment> fragments;

        public GalleryPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;

        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }
}
