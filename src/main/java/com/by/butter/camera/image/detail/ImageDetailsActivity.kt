/*
 * Opens an image details screen from either a feed object passed as the "origin_image" intent
 * extra or an "id" query parameter on the intent's data URI, and leaves with an error toast when
 * both are missing. It attaches one ImageDetailsFragment under a fixed tag. It builds a
 * FeedImagePresenter from the feed, the id and the "source_id" value, injects it through a
 * ViewProcessorBuilder and hands it to the fragment, whose feed-type callback keeps the activity
 * title in step. Pausing records the page and posts a DetailsPausedEvent on the default EventBus,
 * and resuming records the page again.
 */
package com.by.butter.camera.image.detail

import android.os.Bundle
import android.view.ViewGroup
import app.artwork.DialogFactory
import app.base.activity.BaseActivity
import app.common.toast.ToastUtils
import app.component.ViewProcessorBuilder
import app.component.ViewProcessorContext
import app.event.DetailsPausedEvent
import app.feed.image.FeedImagePresenter
import app.feed.request.IntentExtrasKt
import app.model.AccountManager
import app.tracking.PageTracker
import app.util2.PreferenceUtil
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.by.butter.camera.R
import com.by.butter.camera.entity.feed.FeedImage
import org.greenrobot.eventbus.EventBus

/**
 * 图片详情Activity。
 * 创建逻辑：外部传入feed对象或者输入feedId，两者皆无时提示错误并退出
 */
class ImageDetailsActivity : BaseActivity(){
    companion object ImageDetailsCompanion {
        /**
         * The same tag adds the fragment and finds it again after recreation, so both uses must
         * stay equal.
         */
        const val FRAGMENT_TAG = "image_details_fragment"
        const val COACH_DELAY_MILLIS = 500L
    }

    @BindView(R.id.fragment_root)
    lateinit var root: ViewGroup

    /**
     * Bound to the title bar back button, so tapping it acts like the system back key.
     */
    @OnClick(R.id.title_bar_back)
    override fun onBackPressed() {
        super.onBackPressed()
    }
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_picture_details)
        ButterKnife.bind(this)
        val feedId: String? = intent.data?.getQueryParameter("id")
        val feed: FeedImage? = IntentExtrasKt.getImageExtra(getIntent(), "origin_image")
        val sourceId: String? = intent.data?.getQueryParameter("source_id")
        // Either source alone is enough; the presenter receives both, and one of them may be null.
        if (feed == null && feedId == null) {
            ToastUtils.show(R.string.error_value_empty)
            finish()
            return
        }
        // The title is set here only when a feed object exists; with only an id it waits for the
        // fragment's feed-type callback. The !! throws if feedType is null.
        feed?.let { applyTitle(it.feedType!!) }

        val fragment: ImageDetailsFragment
        // After recreation the fragment manager has already restored the fragment, so it is looked
        // up by tag rather than added twice; the cast throws if no fragment has that tag.
        if (savedInstanceState == null) {
            fragment = ImageDetailsFragment()
            supportFragmentManager
                .beginTransaction()
                .add(R.id.fragment_root, fragment, FRAGMENT_TAG)
                .commit()
        } else {
            fragment = supportFragmentManager.findFragmentByTag(FRAGMENT_TAG) as ImageDetailsFragment
        }
        // A new presenter is built on every onCreate, so a restored fragment also gets a fresh
        // one.
        val presenter = FeedImagePresenter(fragment, feed, feedId, sourceId)
        ViewProcessorBuilder.builder()
            .viewProcessorContext(ViewProcessorContext(applicationContext))
            .build()
            .inject(presenter)
        fragment.accept(presenter)
        fragment.feedTypeListener = object : ImageDetailsFragment.FeedTypeListener {
            override fun onFeedTypeChanged(feedType: String) {
                applyTitle(feedType)
            }
        }

        // 处理中国区第一次进入新手指导
        if (AccountManager.isChinaRegion() && PreferenceUtil.getGlobalBoolean(this, "is_first_start3", true, false)) {
            PreferenceUtil.putGlobalBoolean(this, "is_first_start3", false)
            // Posting on root shows the coach mark after COACH_DELAY_MILLIS, 500 ms.
            root.postDelayed(object : Runnable {
                override fun run() {
                    DialogFactory.showCoachMark(this@ImageDetailsActivity, R.drawable.coach_imgdetail)
                }
            }, COACH_DELAY_MILLIS)
        }

    }

    override fun onPause() {
        // Tracking and the event run before super.onPause.
        PageTracker.trackPause(this)
        EventBus.getDefault().post(DetailsPausedEvent())
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        PageTracker.trackResume(this)
    }

    private fun applyTitle(feedType: String) {
        // Any type other than exactly "video" gets the picture title.
        if (feedType == "video")
            setTitle(R.string.picture_details_video_title_text)
        else
            setTitle(R.string.picture_details_title_text)
    }
}
