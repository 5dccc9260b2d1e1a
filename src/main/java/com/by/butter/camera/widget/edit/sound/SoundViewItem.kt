package com.by.butter.camera.widget.edit.sound

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.by.butter.camera.R
import com.by.butter.camera.entity.privilege.Sound

/**
 * One sound of the editor's sound list: its name, whether it is the chosen one and whether it is
 * being downloaded. A tap hands the sound to the listener.
 */
class SoundViewItem(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private var sound: Sound? = null
    private var onSoundSelected: ((Sound) -> Unit)? = null
    private var isSoundSelected: ((Sound?) -> Boolean)? = null
    private var isDownloading: ((Sound) -> Boolean)? = null

    init {
        setOnClickListener { sound?.let { onSoundSelected?.invoke(it) } }
    }

    fun setOnSoundSelectedListener(listener: (Sound) -> Unit) {
        onSoundSelected = listener
    }

    fun setSelected(check: (Sound?) -> Boolean) {
        isSoundSelected = check
    }

    fun setDownloading(check: (Sound) -> Boolean) {
        isDownloading = check
    }

    /** Shows the sound; with payloads only its selected and downloading states change. */
    fun bind(sound: Sound, payloads: List<*>?) {
        this.sound = sound
        if (payloads.isNullOrEmpty()) {
            findViewById<TextView>(R.id.sound_name).text = sound.name
        }
        isSelected = isSoundSelected?.invoke(sound) == true
        findViewById<View>(R.id.sound_downloading).visibility =
                if (isDownloading?.invoke(sound) == true) View.VISIBLE else View.GONE
    }
}
