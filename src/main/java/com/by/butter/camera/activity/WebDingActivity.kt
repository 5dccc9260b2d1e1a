/*
 * Opens the editor from a deep link whose query parameters name a template id, a background image
 * URL and extra editor options. onCreate starts two independent loads: the template through
 * TemplateService, and the background through Downloader into the image cache. Each load sets its
 * own loaded flag, and launchEditorIfReady goes on only when both flags are true. A missing
 * parameter counts as already loaded, so the editor opens with just the other part. The flags and
 * results are saved with the instance state, so a recreated activity restarts only unfinished
 * loads, and any failure finishes the activity.
 */
package com.by.butter.camera.activity

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.by.butter.camera.R
import com.by.butter.camera.entity.edit.Template
import app.artwork.DialogFactory
import app.base.activity.BaseActivity
import com.by.butter.camera.extra.TemplateBundle
import app.feed.request.IntentExtrasKt.addTemplateExtra
import app.net.callback.SingleResultCallback
import app.network.TemplateService
import com.by.butter.camera.util.intent.IntentUtil
import app.view.IntentLauncher
import f.d.a.a.q0.cache.CacheUtil
import com.by.butter.camera.download.DownloadCallback
import com.by.butter.camera.download.Downloader
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File

/**
 * 根据链接参数加载模板和背景图，加载完成后打开编辑页
 */
class WebDingActivity : BaseActivity() {
    private var loadingDialog: Dialog? = null
    private var imageTemplate: Template? = null
    private var backgroundFile: File? = null
    /**
     * A loaded flag is set on success or when its parameter is absent, so imageTemplate or
     * backgroundFile can stay null while its flag is true.
     */
    private var backgroundLoaded = false
    private var imageLoaded = false
    /**
     * Main-looper handler used by postLaunchCheck to defer the readiness check.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        overridePendingTransition(0, 0)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ding)
        // Without a data Uri there are no parameters to read, so the activity closes at once.
        if (uriData == null) {
            finish()
            return
        }
        loadingDialog = DialogFactory.createLoadingDialog(this, null, false)
        loadingDialog?.setCancelable(false)

        // On recreation the loads are restarted from onRestoreInstanceState instead, which skips
        // the ones already done.
        if (savedInstanceState == null) {
            loadImageTemplate()
            loadBackgroundFile()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The template is written only when present, but both flags are always written so a
        // restore can tell a finished load with no result from a pending one.
        imageTemplate?.run { TemplateBundle.putTemplate(outState, IMAGE_KEY, this) }
        outState.putBoolean(IMAGE_LOADED_KEY, imageLoaded)
        outState.putSerializable(BACKGROUND_KEY, backgroundFile)
        outState.putBoolean(BACKGROUND_LOADED_KEY, backgroundLoaded)
        super.onSaveInstanceState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        imageTemplate = TemplateBundle.getTemplate(savedInstanceState, IMAGE_KEY)
        imageLoaded = savedInstanceState.getBoolean(IMAGE_LOADED_KEY)
        backgroundFile = savedInstanceState.getSerializable(BACKGROUND_KEY) as File?
        backgroundLoaded = savedInstanceState.getBoolean(BACKGROUND_LOADED_KEY)

        if (!imageLoaded) loadImageTemplate()
        if (!backgroundLoaded) loadBackgroundFile()
    }

    /**
     * Dismisses the loading dialog and suppresses the exit animation, matching the zero transition
     * set at the start of onCreate.
     */
    override fun finish() {
        loadingDialog?.cancel()
        loadingDialog = null
        super.finish()
        overridePendingTransition(0, 0)
    }

    /**
     * Defaults to jpg when the link has no extension parameter; the value becomes part of the
     * cached file name.
     */
    private val backgroundExtension: String
        get() {
            return uriData?.getQueryParameter("extension") ?: "jpg"
        }

    private val backgroundUrl: String?
        get() = uriData?.getQueryParameter("background")

    private val description: String?
        get() = uriData?.getQueryParameter("description")

    /**
     * Maps src to a gallery index, e.g. src=camera gives 2; a missing or unknown value gives -1,
     * which createEditIntentFromTemplate treats as no initial gallery index.
     */
    private val sourceIndex: Int
        get() {
            val src = uriData?.getQueryParameter("src")
            return SOURCE_INDEX_MAP[src]
                ?: -1
        }

    /**
     * Maps edit_tab to a panel index, e.g. filter gives 2; a missing or unknown value gives null,
     * so startResolvedIntent adds no panel_index.
     */
    private val editTabIndex: Int?
        get() {
            val tab = uriData?.getQueryParameter("edit_tab")
            return EDIT_TAB_INDEX_MAP[tab]
        }

    private val insertSourceId: String?
        get() = uriData?.getQueryParameter("insert_source_id")

    private val sourceId: String?
        get() = uriData?.getQueryParameter("source_id")

    private val templateId: String?
        get() = uriData?.getQueryParameter("id")

    private val uriData: Uri?
        get() = intent?.data

    /**
     * Used when a background was downloaded; the template, if any, rides along as the originp
     * extra.
     */
    private fun createEditIntentFromBackground(): Intent = IntentUtil.getEditAction(this, backgroundFile).apply {
        addTemplateExtra(this, "originp", imageTemplate)
    }

    /**
     * Used when there is no background file; a null result means launchEditorIfReady starts
     * nothing and just finishes.
     */
    private fun createEditIntentFromTemplate(): Intent? = IntentUtil.getEditAction(this, imageTemplate, true, false)?.apply {
        if (sourceIndex != -1) {
            putExtra("initial_gallery_index", sourceIndex)
        }
    }

    private fun launchEditorIfReady() {
        // 模板和背景图都加载完成后才打开编辑页
        if (!isAlive || !backgroundLoaded || !imageLoaded) {
            return
        }
        loadingDialog?.cancel()
        loadingDialog = null
        // A downloaded background takes precedence; the template alone drives the editor only when
        // no background file exists.
        val intent = if (backgroundFile == null) {
            createEditIntentFromTemplate()
        } else {
            createEditIntentFromBackground()
        }
        if (intent != null) {
            startResolvedIntent(intent)
        }
        intent?.let { IntentLauncher.launch(this, it) }
        finish()
    }

    /**
     * Downloads the background into the image cache under a timestamped name such as
     * bg_<millis>.jpg.
     */
    private fun loadBackgroundFile() {
        val url = this.backgroundUrl
        // Nothing to download, so the flag is set and the check is posted rather than called
        // directly, letting onCreate start both loads first.
        if (url.isNullOrEmpty()) {
            backgroundLoaded = true
            postLaunchCheck()
            return
        }
        val extension = this.backgroundExtension
        val fileName = buildString { append("bg_").append(System.currentTimeMillis()).append(".").append(extension) }
        // An extension containing a path separator makes the name differ from its own last
        // segment, so such a link is rejected instead of writing outside the cache directory.
        if (File(fileName).name != fileName) {
            finish()
            return
        }
        val file = File(CacheUtil.imageCachePath, fileName)
        Downloader.download(url, -1L, file, object : DownloadCallback() {
            override fun onComplete() {
                if (!isAlive) return
                // A completed download with no file on disk is treated as a failure.
                if (!file.exists()) {
                    finish()
                } else {
                    backgroundFile = file
                    backgroundLoaded = true
                    launchEditorIfReady()
                }
            }
        })
    }

    /**
     * Fetches on the io scheduler and handles the result on the main thread, where it shares the
     * flags with the download callback.
     */
    private fun loadImageTemplate() {
        val id = this.templateId
        if (id.isNullOrEmpty()) {
            imageLoaded = true
            postLaunchCheck()
            return
        }
        TemplateService.getTemplate(templateId, sourceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleResultCallback<Template>() {
                    override fun onSuccess(result: Template) {
                        if (!isAlive) return
                        imageTemplate = result
                        imageLoaded = true
                        launchEditorIfReady()
                    }

                    // Any fetch error ends the flow without opening the editor.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        finish()
                    }
                })
    }

    /**
     * Posting defers launchEditorIfReady until the current main-thread work, such as onCreate, has
     * returned.
     */
    private fun postLaunchCheck() {
        mainHandler.post { launchEditorIfReady() }
    }

    /**
     * Copies each optional link parameter onto the editor intent only when present.
     */
    private fun startResolvedIntent(intent: Intent) {
        this.sourceId?.let {
            intent.putExtra("source_id", it)
        }
        this.description?.let {
            intent.putExtra("description", it)
        }
        this.insertSourceId?.let {
            intent.putExtra("insert_source_id", it)
        }
        this.editTabIndex?.let {
            intent.putExtra("panel_index", it)
        }
    }

    companion object {
        private const val IMAGE_KEY = "image"
        private const val IMAGE_LOADED_KEY = "image_loaded"
        private const val BACKGROUND_KEY = "background"
        private const val BACKGROUND_LOADED_KEY = "background_loaded"

        private const val SOURCE_ALBUM = "album"
        private const val SOURCE_CAMERA = "camera"
        private const val SOURCE_VIDEO = "video"
        private const val SOURCE_ONLINE = "online"

        private const val TAB_TEMPLATE = "template"
        private const val TAB_LAYOUT = "layout"
        private const val TAB_FILTER = "filter"
        private const val TAB_ELEMENT = "element"

        private const val SRC_ALBUM_ID = 1
        private const val SRC_CAMERA_ID = 2
        private const val SRC_VIDEO_ID = 3
        private const val SRC_ONLINE_ID = 4

        private val SOURCE_INDEX_MAP = mapOf(
                SOURCE_ALBUM to SRC_ALBUM_ID,
                SOURCE_CAMERA to SRC_CAMERA_ID,
                SOURCE_VIDEO to SRC_VIDEO_ID,
                SOURCE_ONLINE to SRC_ONLINE_ID
        )

        private val EDIT_TAB_INDEX_MAP = mapOf(
                TAB_TEMPLATE to 0,
                TAB_LAYOUT to 1,
                TAB_FILTER to 2,
                TAB_ELEMENT to 3
        )
    }
}
