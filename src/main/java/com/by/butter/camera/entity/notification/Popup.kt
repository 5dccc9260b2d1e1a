/*
 * Holds a popup's content parsed from JSON: an image uri, rich text segments, a background URL, an
 * event for taps on the content, an event for when it is presented, and a list of
 * HyperlinkTextWithEvent buttons. The private setters mean values come only from deserialization.
 */
package com.by.butter.camera.entity.notification

import com.by.butter.camera.entity.HyperlinkTextContent
import com.google.gson.annotations.SerializedName

class Popup {

    /**
     * 弹窗图片uri
     */
    @SerializedName("uri")
    var uri: String? = null
        private set

    /**
     * 展示的富文本内容。
     */
    @SerializedName("content")
    var content: List<HyperlinkTextContent>? = null
        private set

    /**
     * 背景图片
     */
    @SerializedName("backgroundUrl")
    var backgroundUrl: String? = null
        private set

    /**
     * 内容点击事件
     */
    @SerializedName("clickContentEvent")
    var clickContentEvent: Event? = null
        private set

    /**
     * 展示埋点事件
     */
    @SerializedName("presentEvent")
    var presentEvent: Event? = null
        private set

    /**
     * Buttons
     */
    @SerializedName("buttons")
    var buttons: List<HyperlinkTextWithEvent>? = null
        private set
}
