package app.view

import androidx.recyclerview.widget.RecyclerView

object RecyclerUtils {
    /** Sets a feed list up: the list keeps its size as its items change, and draws no overscroll glow. */
    @JvmStatic
    fun setup(recyclerView: RecyclerView) {
        recyclerView.setHasFixedSize(true)
        recyclerView.overScrollMode = RecyclerView.OVER_SCROLL_NEVER
    }

    /** The list scrolls only as far as the finger moves it: flings are swallowed. */
    @JvmStatic
    fun disableFling(recyclerView: RecyclerView) {
        recyclerView.onFlingListener = object : RecyclerView.OnFlingListener() {
            override fun onFling(velocityX: Int, velocityY: Int): Boolean = true
        }
    }
}
