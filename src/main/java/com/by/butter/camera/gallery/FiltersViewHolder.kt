/*
 * Binds one item of a filter list and draws it as a real filter, the "none" entry, or a fixed
 * adjustment, managing or shop entry. The init block binds views and colors with ButterKnife, then
 * builds three ColorDrawables from those colors. bind reuses those drawables on every call. The
 * holder is recycled, so bind resets the promotion dot, star, text color and alphas each time. The
 * three show...State methods set only the preview, overlay image and name.
 */
package com.by.butter.camera.gallery

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindColor
import butterknife.BindView
import butterknife.ButterKnife
import com.by.butter.camera.ButterApplication
import com.by.butter.camera.R
import com.by.butter.camera.entity.privilege.Filter
import com.by.butter.camera.widget.styled.ButterDraweeView
import com.by.butter.camera.widget.styled.ButterTextView
import kotlin.jvm.JvmField

class FiltersViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    @BindView(R.id.filter_preview)
    lateinit var previewView: ButterDraweeView

    @BindView(R.id.filter_overlay)
    lateinit var filterOverlayView: ButterDraweeView

    @BindView(R.id.filter_name)
    lateinit var filterNameView: ButterTextView

    @BindView(R.id.favorite_star)
    lateinit var favoriteStar: View

    @BindView(R.id.filter_promotion_dot)
    lateinit var promotionDot: View

    @BindColor(R.color.transparence_50_black)
    @JvmField
    var selectedColor: Int = 0

    @BindColor(R.color.camera_panel_filter_original_background)
    @JvmField
    var originalBackgroundDark: Int = 0

    @BindColor(R.color.gray)
    @JvmField
    var darkTextColor: Int = 0

    @BindColor(R.color.yellow)
    @JvmField
    var yellowColor: Int = 0

    @BindColor(R.color.bg_gray)
    @JvmField
    var grayColor: Int = 0

    /**
     * Created once in init from the bound colors and shared by every bind call.
     */
    private val selectedDrawable: ColorDrawable
    private val grayDrawable: ColorDrawable
    private val originalBackgroundDrawable: ColorDrawable

    fun showAdjustmentState() {
        // Sets the yellow drawable as the actual image at full progress, so it shows at once.
        previewView.hierarchy.setImage(ColorDrawable(yellowColor), 1f, true)
        filterOverlayView.setImageUri("res:///2131231024", false, true)
        filterNameView.text =
            ButterApplication.getInstance().getString(R.string.filter_adjustment)
    }

    fun showManagingState() {
        // Sets only the placeholder, while the adjustment and shop states set the actual image.
        previewView.hierarchy.setPlaceholderImage(ColorDrawable(grayColor))
        filterOverlayView.setImageUri("res:///2131230862", false, true)
        filterNameView.text = ButterApplication.getInstance().getString(R.string.filter_managing)
    }

    fun showShopState() {
        previewView.hierarchy.setImage(ColorDrawable(yellowColor), 1f, true)
        filterOverlayView.setImageUri("res:///2131232028", false, true)
        filterNameView.text = ButterApplication.getInstance().getString(R.string.title_shop)
    }

    /**
     * A null filter draws the "none" entry. useOriginalBackground swaps to the dark background and
     * white text. For example, an unselected ordinary filter ends with its name at 0.5 alpha and
     * its overlay at 0 alpha.
     */
    fun bind(filter: Filter?, isSelected: Boolean, useOriginalBackground: Boolean = false) {
        // Hidden first on every bind; only the promotion branch below shows it again.
        promotionDot.visibility = View.GONE
        filterNameView.setTextColor(if (useOriginalBackground) Color.WHITE else darkTextColor)
        favoriteStar.visibility = if (filter?.favorite == true) View.VISIBLE else View.GONE
        if (filter == null) {
            // Clears the image and overlay a previous filter left, so the placeholder drawable
            // shows.
            previewView.setActualImageResource(0)
            previewView.hierarchy.setOverlayImage(null)
            previewView.hierarchy.setPlaceholderImage(if (useOriginalBackground) originalBackgroundDrawable else grayDrawable)
            filterOverlayView.alpha = 1f
            filterOverlayView.setImageUri("res:///2131230864", false, true)
            filterNameView.text =
                (ButterApplication.getInstance().getString(R.string.filter_none_name))
            filterNameView.alpha = if (isSelected) 1f else HALF_ALPHA
        } else {
            // Promotion and migrated filters share one overlay image, but only promotions show the
            // dot.
            if (filter.isPromotion() || filter.migratedFromLegacyShader) {
                promotionDot.visibility = if (filter.isPromotion()) View.VISIBLE else View.GONE
                filterOverlayView.setImageURI("res:///2131230860")
            } else {
                filterOverlayView.setImageURI("res:///2131230861")
            }
            filterNameView.text = filter.name
            previewView.setImageURI(filter.iconUrl)
            if (isSelected) {
                filterOverlayView.alpha = 1f
                previewView.hierarchy.setOverlayImage(selectedDrawable)
                filterNameView.alpha = 1f
            } else {
                previewView.hierarchy.setOverlayImage(null)
                filterNameView.alpha = HALF_ALPHA
                // When unselected, the overlay stays visible only for promotion or migrated
                // filters, so their marker remains shown.
                filterOverlayView.alpha =
                    if (filter.isPromotion() || filter.migratedFromLegacyShader) 1f else 0f
            }
        }
    }

    init {
        // Must run before the drawables are built, or they would get the unbound 0 colors and be
        // transparent.
        ButterKnife.bind(this, view)
        selectedDrawable = ColorDrawable(selectedColor)
        grayDrawable = ColorDrawable(grayColor)
        originalBackgroundDrawable = ColorDrawable(originalBackgroundDark)
    }

    companion object {
        const val HALF_ALPHA = 0.5f
    }
}
