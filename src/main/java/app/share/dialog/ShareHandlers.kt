package app.share.dialog

import app.share.sharer.WechatEmojiSharer
import app.share.sharer.WeiboSharer
import app.share.sharer.handler.ShareHandler
import com.by.butter.camera.entity.ShareInfo

/** The platforms the app can share to, and the server's share infos for each. */
object ShareHandlers {

    private val all: List<ShareHandler> = listOf(WeiboSharer(), WechatEmojiSharer())

    @JvmStatic
    fun getAll(): List<ShareHandler> = all

    @JvmStatic
    fun findById(id: Int): ShareHandler? = all.firstOrNull { it.getId() == id }

    /** The info for shareType among infos; a null type takes the first one. */
    @JvmStatic
    fun findShareInfo(infos: List<ShareInfo>?, shareType: String?): ShareInfo? =
            infos?.firstOrNull { shareType == null || it.type == shareType }
}
