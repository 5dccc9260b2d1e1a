package app.view

import androidx.recyclerview.widget.RecyclerView

object RecyclerUtils {
    /** The list scrolls only as far as the finger moves it: flings are swallowed. */
    @JvmStatic
    fun disableFling(recyclerView: RecyclerView) {
        recyclerView.onFlingListener = object : RecyclerView.OnFlingListener() {
            override fun onFling(velocityX: Int, velocityY: Int): Boolean = true
        }
    }
}
