/*
 * Shows sound categories and sounds from the base adapter's item list and keeps at most one sound
 * selected, by id. Each SoundViewItem is wired at creation to call toggleSelection and then the
 * outer callback. It reads the selection and download state back through lambdas, so a rebind with
 * a payload is enough to refresh it. getItemViewType ORs a category bit onto the base's plain type
 * 4096, and onCreateItemViewHolder reads that bit back with getItemCategory.
 */
package app.edit.sound

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import feed.adapter.BaseRecyclerAdapter
import com.by.butter.camera.entity.privilege.Sound
import com.by.butter.camera.entity.privilege.SoundCategory
import com.by.butter.camera.entity.privilege.SoundItem
import com.by.butter.camera.widget.edit.sound.SoundViewItem
import com.bybutter.camera.R

class SoundListAdapter(
    private val onSoundSelectedListener: (Sound?) -> Unit,
    private val isDownloading: (Sound) -> Boolean
) : BaseRecyclerAdapter<SoundItem, SoundViewHolder>() {

    var selectedId: String? = null
        private set

    override fun getItemId(i: Int): Long {
        val id = when (val item = items[i]) {
            is Sound -> item.id
            is SoundCategory -> item.id
            else -> null
        }
        // Ids come from the hash of the id string, and items without an id get NO_ID.
        return id?.hashCode()?.toLong() ?: RecyclerView.NO_ID
    }

    override fun getItemViewType(i: Int): Int {
        // Plain item types (4096) also carry whether the item is a category or a sound
        return super.getItemViewType(i).let {
            // A category becomes 4096 or 1 = 4097 and a sound becomes 4098; any other base type
            // passes through unchanged.
            if (it == 4096) {
                it or when (getItem(i)) {
                    is SoundCategory -> TYPE_CATEGORY
                    else -> TYPE_SOUND
                }
            } else it
        }
    }

    override fun onBindViewHolder(holder: SoundViewHolder, position: Int, payloads: MutableList<Any>) {
        holder.bind(getItem(position) as SoundItem, payloads)
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): SoundViewHolder {
        val layoutRes = when (getItemCategory(viewType)) {
            TYPE_CATEGORY -> R.layout.item_sound_category
            TYPE_SOUND -> R.layout.item_sound
            else -> throw IllegalArgumentException("unknown item category")
        }
        return SoundViewHolder(LayoutInflater.from(parent.context).inflate(layoutRes, parent, false).apply {
            (this as? SoundViewItem)?.run {
                setOnSoundSelectedListener {
                    toggleSelection(it.id)
                    // toggleSelection has already run, so selectedId is null when the same sound
                    // was tapped again, and the callback receives null for a deselect.
                    onSoundSelectedListener(if (selectedId == null) null else it)
                }
                setSelected { selectedId == it?.id }
                setDownloading(isDownloading)
            }
        })
    }

    /**
     * Only Sound items match, and a miss gives null instead of -1.
     */
    private fun indexOfSound(id: String?): Int? = items?.indexOfFirst {
        (it as? Sound)?.id == id
    }.takeIf { it != -1 }

    fun toggleSelection(id: String?) {
        val positionSelected = indexOfSound(id)
        val positionDeselected = selectedId?.let { indexOfSound(it) }

        if (positionSelected != null) {
            // The non-empty payload makes the rebind go through the payload overload instead of a
            // full rebind.
            notifyItemChanged(positionSelected, Any())
        }
        if (positionDeselected != null) {
            notifyItemChanged(positionDeselected, Any())
        }

        // The notifications only schedule rebinds, so the views read this updated selectedId when
        // they are redrawn. Tapping the selected id again clears it.
        selectedId = if (id == selectedId) null else id
    }

    fun notifySoundChanged(id: String?) {
        indexOfSound(id)?.let {
            notifyItemChanged(it, Any())
        }
    }

    companion object ItemCategory {
        /**
         * These are the low bits combined with the base type in getItemViewType.
         */
        const val TYPE_CATEGORY = 0x1
        const val TYPE_SOUND = 0x2
    }
}
