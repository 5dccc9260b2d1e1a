package app.share.sharer

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/** One of the share dialog's own actions (copy link, report, delete…): its icon and label. */
class ShareAction(@DrawableRes var iconRes: Int = 0, @StringRes var labelRes: Int = 0)
