/*
 * Contract for an action on a feed view: it reports completion or cancellation, its type and its
 * view.
 */
package app.feed.inject

import android.view.View

interface FeedActionCallback {

    fun onActionPerformed()

    fun onActionCanceled()

    fun getActionType(): Int

    fun getConcernedView(): View

    companion object ActionConstants {
        const val TYPE_NONE = -0x1
        const val TYPE_DEFAULT = 0x0
    }

}
