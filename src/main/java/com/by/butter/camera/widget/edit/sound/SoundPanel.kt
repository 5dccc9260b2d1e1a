/*
 * Shows a horizontal list of sounds grouped under their categories and reports the user's choice
 * through onSoundSelected. The list is rebuilt only when the sounds from privileges and the
 * categories loaded from the Realm cache on attach are both non-empty. Picking a sound that is
 * already downloaded reports it at once. Otherwise a download is started directly on Wi-Fi or
 * after a confirmation sheet on other networks, and the monitor listener reports the sound when it
 * finishes while still selected. The selection captured at attach is restored if the panel is
 * dismissed with a different one.
 */
package com.by.butter.camera.widget.edit.sound

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.brush.ui.PrivilegedEditPanel
import app.common.AppUtils
import app.common.toast.ToastUtils
import app.download.schema.DownloadManager
import app.download.schema.DownloadTask
import app.download.schema.TemplateSchema
import app.download.task.DownloadMonitor
import app.edit.ding.Changeable
import app.edit.sound.SoundListAdapter
import app.privilege.PrivilegesManager
import app.storage.realm.RealmCache
import app.storage.realm.RealmObjectCallback
import butterknife.BindView
import com.by.butter.camera.R
import com.by.butter.camera.entity.privilege.Privileges
import com.by.butter.camera.entity.privilege.Sound
import com.by.butter.camera.entity.privilege.SoundCategories
import com.by.butter.camera.entity.privilege.SoundCategory
import com.by.butter.camera.entity.privilege.SoundItem
import com.by.butter.camera.util.dialog.ButterBottomSheetDialog
import io.realm.RealmResults

/**
 * 声音选择面板
 */
class SoundPanel(context: Context, attrs: AttributeSet) : PrivilegedEditPanel(context, attrs), Changeable {

    // 选择声音。
    var onSoundSelected: ((sound: Sound?) -> Unit)? = null

    // 下载监视器
    var downloadMonitor: DownloadMonitor? = null
        set(value) {
            value?.addListener(object : DownloadMonitor.Listener {
                override fun onCancel(id: String?) {}

                // Every finished download redraws its row, but onSoundSelected fires only if that
                // id is still the adapter's selection, so a sound the user has moved away from is
                // not applied.
                override fun onDownloaded(id: String?) {
                    if (id != null) {
                        adapter.notifySoundChanged(id)
                    }
                    if (id != null && adapter.selectedId == id) {
                        onSoundSelected?.invoke(PrivilegesManager.findSound(id))
                    }
                }

                override fun onProgress(id: String?, progress: Float) {}

                // A failure with an id redraws that row and shows a toast; a null id is ignored.
                override fun onFailed(id: String?) {
                    if (id != null) {
                        adapter.notifySoundChanged(id)
                        ToastUtils.show(R.string.sound_download_failed)
                    }
                }
            })
            field = value
        }

    /**
     * Both lists come from separate sources: sounds from privilegesChanged and categories from the
     * Realm query, and either may arrive first.
     */
    private var sounds: List<Sound>? = null
    private var categories: List<SoundCategory>? = null

    /**
     * The baseline selection taken in onAttachedToWindow, which onClickDismiss restores.
     */
    private var selectedSoundId: String? = null

    /**
     * Holds whatever queryAsync returns; on detach its change listeners are removed only if it is
     * a RealmResults.
     */
    private var categoriesSubscription: Any? = null

    @BindView(R.id.sounds_list)
    lateinit var soundsList: RecyclerView

    /**
     * Function references let the adapter send row taps to onSelectedSound and ask isDownloading
     * when drawing a row.
     */
    private var adapter: SoundListAdapter = SoundListAdapter(::onSelectedSound, ::isDownloading)

    override fun privilegesChanged(privileges: Privileges?) {
        sounds = privileges?.sounds
        animateOut()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        categoriesSubscription = RealmCache.queryAsync(SoundCategories::class.java, object : RealmObjectCallback<SoundCategories> {
            override fun onResult(realmResults: SoundCategories) {
                // copyFromRealm gives an unmanaged copy, so categories stays readable apart from
                // the Realm instance.
                RealmCache.getRealm().copyFromRealm(realmResults)?.let {
                    categories = it.categories
                    animateOut()
                }
            }
        })
        selectedSoundId = adapter.selectedId
    }

    override fun onDetachedFromWindow() {
        (categoriesSubscription as? RealmResults<*>)?.removeAllChangeListeners()
        categoriesSubscription = null
        super.onDetachedFromWindow()
    }

    /**
     * Reverts changes made while open: attached with "a" selected, user taps "b", dismiss toggles
     * back to "a" and reports the sound found for "a".
     */
    override fun onClickDismiss() {
        if (selectedSoundId != adapter.selectedId) {
            // 恢复已选的声音。
            adapter.toggleSelection(selectedSoundId)
            onSoundSelected?.invoke(PrivilegesManager.findSound(selectedSoundId))
        }
        super.onClickDismiss()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        soundsList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        soundsList.adapter = adapter
    }

    /**
     * 外部根据当前选中的声音更新显示。
     */
    fun updateSelection(sound: Sound?) {
        // A null sound yields a null id, so any current selection is cleared through
        // toggleSelection(null).
        sound?.id.let {
            if (adapter.selectedId != it) {
                adapter.toggleSelection(it)
            }
        }
    }

    /**
     * Example: categories [A, B] with sounds a2 (A, order 2), a1 (A, order 1), b1 (B) gives [A,
     * a1, a2, B, b1]. Sounds matching no category are dropped, and a category without sounds still
     * shows its header.
     */
    private fun buildItems(categories: List<SoundCategory>, sounds: List<Sound>): List<SoundItem> {
        val items = mutableListOf<SoundItem>()
        categories.forEach { category ->
            items.add(category)
            sounds.filter { it.categoryId == category.id }.sortedBy { it.order }
                    .forEach { items.add(it) }
        }
        return items
    }

    private fun animateOut() {
        val sounds = this.sounds
        val categories = this.categories
        // Returns without touching the adapter, so the previously shown items stay in place.
        if (sounds.isNullOrEmpty() || categories.isNullOrEmpty()) {
            return
        }
        adapter.setItems(buildItems(categories, sounds))
    }

    private fun onSelectedSound(sound: Sound?) {
        // A null selection is passed on as is, with no download check.
        if (sound == null) {
            onSoundSelected?.invoke(null)
            return
        }

        if (sound.isDownloaded) {
            // 声音已下载，直接应用。
            onSoundSelected?.invoke(sound)
        } else {
            // 声音未下载，发起下载请求。
            requestDownload(sound)
        }
    }

    /**
     * 执行下载功能具体任务
     */
    private fun downloadSound(sound: Sound) {
        // A sound without an id is ignored. The id is registered with the monitor before the task
        // is enqueued, and the row is redrawn afterwards so it can reflect isDownloading.
        val id = sound.id ?: return
        downloadMonitor?.monitor(id)
        DownloadManager.enqueue(DownloadTask(id, TemplateSchema(id)))
        adapter.notifySoundChanged(id)
    }

    /**
     * 判断是否需要执行下载
     */
    private fun requestDownload(sound: Sound) {

        val id = sound.id ?: return

        // A repeated tap on a sound that is already downloading does nothing.
        if (downloadMonitor?.isDownloading(id) == true) {
            return
        }

        // The order matters: no network shows a toast, Wi-Fi downloads at once, and any other
        // connection asks for confirmation first.
        if (!AppUtils.isNetworkAvailable(context)) {
            ToastUtils.show(resources.getString(R.string.network_not_connected))
            return
        }

        if (AppUtils.isWifiConnected(context)) {
            downloadSound(sound)
            return
        }

        // With no fragmentManager, no sheet is shown and no download starts.
        fragmentManager?.let {
            ButterBottomSheetDialog.Builder(context)
                    .title(resources.getString(R.string.sound_download_metered_hint, sound.name))
                    .addAction(resources.getString(R.string.dialog_confirm))
                    .listener(object : ButterBottomSheetDialog.EmptyActionListener() {
                        override fun onAction(action: Int) {
                            downloadSound(sound)
                        }

                        // Cancelling clears both the reported sound and the adapter's selection.
                        override fun onCancel() {
                            onSoundSelected?.invoke(null)
                            adapter.toggleSelection(null)
                        }
                    })
                    .build()
                    .show(it, TAG)
        }
    }

    /**
     * 判断声音是否下载中
     */
    private fun isDownloading(sound: Sound) = downloadMonitor?.isDownloading(sound.id) == true

    companion object {
        const val TAG = "SoundPanel"
    }

    /**
     * Lazily created map from view id to the view found for it.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * 根据相应id查找view
     */
    fun getCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A stored null counts as a miss, so ids with no matching view are searched again on each
        // call.
        var view: View? = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    /**
     * After clearing, getCachedView searches the hierarchy again.
     */
    fun clearCache() {
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }
}
