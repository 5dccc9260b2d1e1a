package app.share.dialog

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.by.butter.camera.entity.ShareInfo

/**
 * The dialog a share button opens: it lists what can be shared, each entry by its title or link.
 */
class ShareDialog : DialogFragment() {

    private var shareInfos: List<ShareInfo> = emptyList()

    fun setup(activity: Activity, shareInfos: List<ShareInfo>?) {
        this.shareInfos = shareInfos ?: emptyList()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val items = shareInfos.map { it.title ?: it.link ?: "" }.toTypedArray<CharSequence>()
        return AlertDialog.Builder(requireActivity())
                .setItems(items, null)
                .create()
    }
}
