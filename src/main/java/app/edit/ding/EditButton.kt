package app.edit.ding

import android.content.Context
import androidx.appcompat.widget.AppCompatImageView

/**
 * A button of the contextual editor's button bar: the icon of one panel, selected while the
 * panel shows.
 */
class EditButton(context: Context) : AppCompatImageView(context) {
    init {
        scaleType = ScaleType.CENTER
        isClickable = true
    }
}
