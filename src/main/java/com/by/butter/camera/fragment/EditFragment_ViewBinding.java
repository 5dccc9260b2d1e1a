/*
 * Attaches an EditFragment to its inflated layout. The constructor looks up the fragment's views
 * by id under the source view, wires three buttons to fragment methods through click listeners,
 * and reads two pixel dimensions from resources. unbind nulls every view field on the fragment and
 * detaches the three listeners, so the fragment stops holding the view tree. Each binding may be
 * unbound once; a second call throws.
 */
package com.by.butter.camera.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.by.butter.camera.R;
import com.by.butter.camera.widget.CoordinatorLayoutEx;
import com.by.butter.camera.widget.FocusSelectionView;
import com.by.butter.camera.widget.RippleImageView;
import com.by.butter.camera.widget.TipsLayout;
import com.by.butter.camera.widget.edit.EditWatermarkView;
import com.by.butter.camera.widget.edit.RootEditView;
import com.by.butter.camera.widget.edit.SeekView;
import com.by.butter.camera.widget.edit.panel.ContextualEditor;
import com.by.butter.camera.widget.styled.ButterTextView;
import com.by.butter.camera.widget.template.AlignmentLineLayout;
import com.by.butter.camera.widget.template.TemplateCollectionsView;
import com.by.butter.camera.widget.template.TemplateLayout;

/**
 * The class is not final and unbind is marked CallSuper, so a subclass may extend the binding but
 * must call this unbind to release these views.
 */
public class EditFragment_ViewBinding implements Unbinder {
    public EditFragment target;

    /**
     * The three views below are kept only so unbind can remove their listeners, since the
     * fragment's own fields for them are cleared first.
     */
    public View mAddSoundView;

    public View mAddBeautificationView;

    public View mResetFilterAdjustView;

    @UiThread
    public EditFragment_ViewBinding(final EditFragment target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is missing or the view has another type, naming
        // the field in the message. A layout change that drops any of these ids therefore fails at
        // bind time rather than later.
        target.mRoot = Utils.findRequiredViewAsType(source, R.id.edit_root, "field 'mRoot'", CoordinatorLayoutEx.class);
        // Views bound with plain findRequiredView are stored as View, with no type check.
        target.mPreviewPlaceholder = Utils.findRequiredView(source, R.id.edit_preview_placeholder, "field 'mPreviewPlaceholder'");
        target.mTipsLayout = Utils.findRequiredViewAsType(source, R.id.tips_layout, "field 'mTipsLayout'", TipsLayout.class);
        target.mButtonBack = Utils.findRequiredViewAsType(source, R.id.button_back, "field 'mButtonBack'", RippleImageView.class);
        target.mButtonNext = Utils.findRequiredViewAsType(source, R.id.button_next, "field 'mButtonNext'", RippleImageView.class);
        target.mTemplateLayout = Utils.findRequiredViewAsType(source, R.id.template_layout, "field 'mTemplateLayout'", TemplateLayout.class);
        target.mAlignmentLineLayout = Utils.findRequiredViewAsType(source, R.id.alignment_line_layout, "field 'mAlignmentLineLayout'", AlignmentLineLayout.class);
        target.mTemplatePreviewView = Utils.findRequiredViewAsType(source, R.id.template_preview, "field 'mTemplatePreviewView'", ImageView.class);
        target.mTemplateContainer = Utils.findRequiredViewAsType(source, R.id.template_container, "field 'mTemplateContainer'", ViewGroup.class);
        target.mSurfaceView = Utils.findRequiredViewAsType(source, R.id.surface_view, "field 'mSurfaceView'", SurfaceView.class);
        target.mSurfaceViewPlaceholder = Utils.findRequiredViewAsType(source, R.id.surface_view_placeholder, "field 'mSurfaceViewPlaceholder'", ImageView.class);
        target.mFocusSelection = Utils.findRequiredViewAsType(source, R.id.focus_selection, "field 'mFocusSelection'", FocusSelectionView.class);
        target.mTemplateCollectionsView = Utils.findRequiredViewAsType(source, R.id.template_collections, "field 'mTemplateCollectionsView'", TemplateCollectionsView.class);
        target.mUndo = Utils.findRequiredView(source, R.id.undo, "field 'mUndo'");
        // The add-sound view is assigned uncast, while the beautification view below is cast to
        // ImageView before being stored. In both cases the same object also receives the listener.
        view = Utils.findRequiredView(source, R.id.btn_add_sound, "field 'mAddSoundButton' and method 'onClickAddSound'");
        target.mAddSoundButton = view;
        mAddSoundView = view;
        // Debouncing keeps a quick repeat tap from invoking the handler again right away.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickAddSound();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_add_beautification, "field 'mAddBeautificationButton' and method 'onClickAddBeautification'");
        target.mAddBeautificationButton = Utils.castView(view, R.id.btn_add_beautification, "field 'mAddBeautificationButton'", ImageView.class);
        mAddBeautificationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickAddBeautification();
            }
        });
        view = Utils.findRequiredView(source, R.id.reset_filter_adjustment, "field 'mResetFilterAdjustButton' and method 'resetFilter'");
        target.mResetFilterAdjustButton = view;
        mResetFilterAdjustView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.resetFilter();
            }
        });
        target.mRootEditView = Utils.findRequiredViewAsType(source, R.id.root_edit_view, "field 'mRootEditView'", RootEditView.class);
        target.mFontName = Utils.findRequiredViewAsType(source, R.id.font_name, "field 'mFontName'", ButterTextView.class);
        target.mAdditionalButtonsContainer = Utils.findRequiredView(source, R.id.additional_buttons_container, "field 'mAdditionalButtonsContainer'");
        target.mFilterStrengthSeekView = Utils.findRequiredViewAsType(source, R.id.seek_view, "field 'mFilterStrengthSeekView'", SeekView.class);
        target.mEditor = Utils.findRequiredViewAsType(source, R.id.contextual_editor, "field 'mEditor'", ContextualEditor.class);
        target.mEditWatermarkView = Utils.findRequiredViewAsType(source, R.id.edit_watermark_view, "field 'mEditWatermarkView'", EditWatermarkView.class);

        // Dimensions are read through the source view's context, and getDimensionPixelSize rounds
        // them to whole pixels, so the fragment gets pixel sizes it can use directly.
        Context context = source.getContext();
        Resources res = context.getResources();
        target.mThumbnailSize = res.getDimensionPixelSize(R.dimen.control_panel_image_size);
        target.mEditorNormalHeight = res.getDimensionPixelSize(R.dimen.contextual_editor_height);
    }

    @Override
    @CallSuper
    public void unbind() {
        EditFragment target = this.target;
        // target doubles as the bound flag: null means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The views are not destroyed; only the fields are cleared, so the fragment must not use
        // any of them after this point.
        target.mRoot = null;
        target.mPreviewPlaceholder = null;
        target.mTipsLayout = null;
        target.mButtonBack = null;
        target.mButtonNext = null;
        target.mTemplateLayout = null;
        target.mAlignmentLineLayout = null;
        target.mTemplatePreviewView = null;
        target.mTemplateContainer = null;
        target.mSurfaceView = null;
        target.mSurfaceViewPlaceholder = null;
        target.mFocusSelection = null;
        target.mTemplateCollectionsView = null;
        target.mUndo = null;
        target.mAddSoundButton = null;
        target.mAddBeautificationButton = null;
        target.mResetFilterAdjustButton = null;
        target.mRootEditView = null;
        target.mFontName = null;
        target.mAdditionalButtonsContainer = null;
        target.mFilterStrengthSeekView = null;
        target.mEditor = null;
        target.mEditWatermarkView = null;

        // Listeners are removed through the stored references because the fragment's fields for
        // these buttons were already nulled above.
        mAddSoundView.setOnClickListener(null);
        mAddSoundView = null;
        mAddBeautificationView.setOnClickListener(null);
        mAddBeautificationView = null;
        mResetFilterAdjustView.setOnClickListener(null);
        mResetFilterAdjustView = null;
    }
}
