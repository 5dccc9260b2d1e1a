/*
 * Models a text bubble as a TextElement with its own text box. The box is read and written through
 * its own bounds fields, which are kept in ButterUnitConverter's normalized integer form and
 * turned into floats on each read. Unlike Element's frame, the box does not go through the
 * container-relative 3000-unit standard. Every setter for the box, shape name and line count sets
 * drawingCacheDirty. createFromJson is the parsing entry point: it turns a JSON string into a
 * bubble or null.
 */
package com.by.butter.camera.entity.edit.element

import app.config.ApiConfig
import com.by.butter.camera.entity.edit.ButterUnitConverter
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken

class BubbleElement : TextElement() {

    companion object {

        val GSON = ApiConfig.GsonHolder.gson

        /**
         * Gives null for null input and for JSON that Gson rejects with a syntax or parse error.
         * Those errors are printed, not rethrown, so callers must handle the null.
         */
        fun createFromJson(json: String?): BubbleElement? {


            var element: BubbleElement? = null
            if (json != null) {
                try {
                    // The anonymous TypeToken subclass supplies the full BubbleElement type to
                    // Gson's generic fromJson.
                    element = GSON.fromJson<BubbleElement>(json, object : TypeToken<BubbleElement>() {

                    }.type)
                } catch (e: JsonSyntaxException) {
                    e.printStackTrace()
                } catch (e: JsonParseException) {
                    e.printStackTrace()
                }

            }
            // Runs only when parsing produced an element, and clears textChanged on the parsed
            // result.
            element?.textChanged = false

            return element
        }
    }

    @SerializedName("textBoxLeft")
    private var _textBoxLeft: Int = 0
    val textBoxLeft: Float
        get() = ButterUnitConverter.unnormalize(_textBoxLeft)

    @SerializedName("textBoxTop")
    private var _textBoxTop: Int = 0
    val textBoxTop: Float
        get() = ButterUnitConverter.unnormalize(_textBoxTop)

    @SerializedName("textBoxWidth")
    private var _textBoxWidth: Int = 0
    val textBoxWidth: Float
        get() = ButterUnitConverter.unnormalize(_textBoxWidth)

    @SerializedName("textBoxHeight")
    private var _textBoxHeight: Int = 0
    val textBoxHeight: Float
        get() = ButterUnitConverter.unnormalize(_textBoxHeight)

    @SerializedName("shapeName")
    var shapeName: String = ""
        set(value) {
            field = value
            drawingCacheDirty = true
        }

    @SerializedName("maxLineCount")
    var maxLineCount = 1
        set(value) {
            field = value
            drawingCacheDirty = true
        }

    /**
     * Serialized as "bubble". Element.isBubble compares against this value, and it also picks the
     * bubble-specific shadow unit path there.
     */
    @SerializedName("type")
    override val type: String = TYPE_BUBBLE

    /**
     * Each text-box setter normalizes its float before storing and marks the drawing cache dirty,
     * so a change to any bound triggers a redraw.
     */
    fun setTextBoxLeft(left: Float) {
        this._textBoxLeft = ButterUnitConverter.normalize(left)
        drawingCacheDirty = true
    }

    fun setTextBoxTop(top: Float) {
        this._textBoxTop = ButterUnitConverter.normalize(top)
        drawingCacheDirty = true
    }

    fun setTextBoxWidth(width: Float) {
        this._textBoxWidth = ButterUnitConverter.normalize(width)
        drawingCacheDirty = true
    }

    fun setTextBoxHeight(height: Float) {
        this._textBoxHeight = ButterUnitConverter.normalize(height)
        drawingCacheDirty = true
    }

    override val rawSize: Int = 2

    /**
     * Narrows the return type so callers get a BubbleElement without casting.
     */
    public override fun clone(): BubbleElement {
        return super.clone() as BubbleElement
    }
}
