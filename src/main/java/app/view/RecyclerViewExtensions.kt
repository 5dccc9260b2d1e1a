package app.view

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

/** Items whose content changes are redrawn in place, without the default cross-fade. */
fun RecyclerView.RemoveDefaultChangeAnimation() {
    (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
}
