/*
 * Drives the picture and video editor screen. initViews reads the activity's Intent into the
 * source, the template and the insert target, makes this fragment the listener of the panels and
 * the element editor, loads the source, and refits the canvas on every layout change of the
 * preview placeholder. The public model fields are shared state: panel callbacks write the filter,
 * strength, sound, ratio, background colour, rotation and flip, and onSave reads them back. onSave
 * renders the canvas into a PNG through renderArtwork, then either starts UploadServiceImpl with a
 * built Template and UploadMetaInfo or inserts the PNG into MediaStore. Subscribe handlers,
 * registered from onCreate to onDestroy, take label adds, text input, undo state and description
 * changes on the main thread.
 */
package com.by.butter.camera.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.by.butter.camera.ButterApplication;
import com.by.butter.camera.R;
import com.by.butter.camera.entity.Editable;
import com.by.butter.camera.entity.Ratio;
import com.by.butter.camera.entity.config.app.EditorConfig;
import com.by.butter.camera.entity.edit.ButterFilterSchema;
import com.by.butter.camera.entity.edit.SoundSchema;
import com.by.butter.camera.entity.edit.Template;
import com.by.butter.camera.entity.edit.element.LabelElement;
import com.by.butter.camera.entity.privilege.BrushGroup;
import com.by.butter.camera.entity.privilege.Filter;
import com.by.butter.camera.entity.privilege.Font;
import com.by.butter.camera.entity.privilege.Sound;
import com.by.butter.camera.entity.upload.UploadMetaInfo;
import com.by.butter.camera.event.model.DescriptionEvent;
import com.by.butter.camera.upload.UploadServiceImpl;
import com.by.butter.camera.widget.CoordinatorLayoutEx;
import com.by.butter.camera.widget.FocusSelectionView;
import com.by.butter.camera.widget.RippleImageView;
import com.by.butter.camera.widget.TipsLayout;
import com.by.butter.camera.widget.edit.EditWatermarkView;
import com.by.butter.camera.widget.edit.FilterAdjustmentView;
import com.by.butter.camera.widget.edit.RootEditView;
import com.by.butter.camera.widget.edit.SeekView;
import com.by.butter.camera.widget.edit.panel.AspectRatioSelectionPanel;
import com.by.butter.camera.widget.edit.panel.BackgroundBrushPanel;
import com.by.butter.camera.widget.edit.panel.ContextualEditor;
import com.by.butter.camera.widget.edit.sound.SoundPanel;
import com.by.butter.camera.widget.styled.ButterTextView;
import com.by.butter.camera.widget.template.AlignmentLineLayout;
import com.by.butter.camera.widget.template.TemplateCollectionsView;
import com.by.butter.camera.widget.template.TemplateLayout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

import app.analytics.event.EditTracker;
import app.base.BaseFragment;
import app.brush.ui.BrushSwatchPanel;
import app.common.PasteurLog;
import app.config.ApiConfig;
import app.core.common.base.event.model.PanelEvent;
import app.download.task.DownloadMonitor;
import app.edit.ding.EffectRegistry;
import app.edit.ding.MissingPrivilegePanel;
import app.engine.render.bridge.EngineWrapper;
import app.event.EventBusHelper;
import app.event.element.ElementEvent;
import app.extra.IntentExtras;
import app.lib.core.base.event.model.UndoStateEvent;
import app.media.recorder.MediaInfoKt;
import app.media.recorder.VideoClipper;
import app.privilege.PrivilegesManager;
import app.shared.core.common.event.types.InputTextEvent;
import app.shared.core.common.event.types.ParamMap;
import app.storage.realm.RealmCache;
import app.upload.AddUploadCommand;
import app.util2.IntentFactory;
import app.view.IntentLauncher;

import kotlin.Unit;

/**
 * The editor: shows the picked picture (or a video's frame) on the canvas with the template's
 * elements over it, hosts the edit panels (RootEditView), the element editor (ContextualEditor),
 * the filter strength (SeekView), the template collections and the sound panel, and hands the
 * finished artwork on to the upload.
 *
 * It reads its activity's Intent: the picture or video as Intent.EXTRA_STREAM (else the data),
 * a template as JSON under "originp" or "additional_template", "panel_index" (the panel to open),
 * "description", "insert_source_id" (the feed the new artwork is put into), "source_id" (the
 * artwork whose template it is, whose missing privileges the editor tells of), and for a video
 * TrimActivity's "trimIn", "trimOut" and "mute".
 */
public class EditFragment extends BaseFragment implements RootEditView.RootEditCallback,
        ContextualEditor.EditorListener, TemplateLayout.ChosenChangedListener,
        TemplateCollectionsView.Listener, AspectRatioSelectionPanel.OnRatioSelectedListener,
        BrushSwatchPanel.BrushListener, MissingPrivilegePanel.Callback {

    public static final String TAG = "EditFragment";

    public CoordinatorLayoutEx mRoot;
    public View mPreviewPlaceholder;
    public TipsLayout mTipsLayout;
    public RippleImageView mButtonBack;
    public RippleImageView mButtonNext;
    public TemplateLayout mTemplateLayout;
    public AlignmentLineLayout mAlignmentLineLayout;
    public ImageView mTemplatePreviewView;
    public ViewGroup mTemplateContainer;
    public SurfaceView mSurfaceView;
    public ImageView mSurfaceViewPlaceholder;
    public FocusSelectionView mFocusSelection;
    public TemplateCollectionsView mTemplateCollectionsView;
    public View mUndo;
    public View mAddSoundButton;
    public ImageView mAddBeautificationButton;
    public View mResetFilterAdjustButton;
    public RootEditView mRootEditView;
    public ButterTextView mFontName;
    public View mAdditionalButtonsContainer;
    public SeekView mFilterStrengthSeekView;
    public ContextualEditor mEditor;
    public EditWatermarkView mEditWatermarkView;
    /**
     * Width in pixels of the preview thumbnail that loadSource scales the source to; the
     * thumbnail's height follows the source's aspect ratio.
     */
    public int mThumbnailSize;
    public int mEditorNormalHeight;

    /**
     * Found or built in initViews rather than bound; mAdjustmentView stays null until the
     * adjustments are first opened.
     */
    public SoundPanel mSoundPanel;
    public AspectRatioSelectionPanel mRatioPanel;
    public BackgroundBrushPanel mBackgroundBrushPanel;
    public MissingPrivilegePanel mMissingPrivilegePanel;
    public FilterAdjustmentView mAdjustmentView;
    public Unbinder unbinder;

    // The editor's model: what the artwork is made of.
    public Uri sourceUri;
    /**
     * Set by loadSource from the MIME type or, when there is none, from a positive duration; it
     * chooses between a frame grab and a decode, and between a clip and an image upload in onSave.
     */
    public boolean video;
    // A video's trimmed stretch (milliseconds; trimOut 0 runs to the end) and whether it is muted.
    public long trimIn;
    public long trimOut;
    public boolean mute;
    /**
     * The full-size decoded picture or video frame; null when reading failed, in which case
     * layoutCanvas uses a square ratio and renderArtwork draws only the background and elements.
     */
    public Bitmap sourceBitmap;
    /** The canvas's ratio as chosen in the layout panel; null keeps the picture's. */
    public Ratio canvasRatio;
    /**
     * Fill for both the rendered artwork and the template container; set from the brush panel, and
     * transparent when the brush has no foreground colour.
     */
    public int backgroundColor = Color.TRANSPARENT;
    public Template template;
    /**
     * Makes the template load only once: layoutCanvas runs on every layout change, and
     * applyTemplate clears this so that a new template loads when the canvas first has a size.
     */
    public boolean templateLoaded;
    public Filter chosenFilter;
    /**
     * Stored with chosenFilter in the published filter schema; 0 when there is no filter or the
     * filter has no strength.
     */
    public int filterStrength;
    /**
     * Adjustment values shared with FilterAdjustmentView; resetFilter resets them, and their
     * hasChanges decides whether the reset button shows.
     */
    public final EffectRegistry effects = new EffectRegistry();
    /**
     * Render bridge shared with FilterAdjustmentView; onStrengthTracking pauses it while the
     * strength slider is dragged.
     */
    public final EngineWrapper engine = new EngineWrapper();
    /**
     * Set by the sound panel; when it is non-null, only its id goes into the published template.
     */
    public Sound sound;
    public String insertSourceId;
    /**
     * Handed to the sound panel in initViews and stopped in onDestroyView.
     */
    public final DownloadMonitor downloadMonitor = new DownloadMonitor();

    @Override
    public String getPageName() {
        return "edit";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the Subscribe handlers below stay
        // active across view re-creation.
        EventBusHelper.register(this);
    }

    @Override
    public void onDestroy() {
        EventBusHelper.unregister(this);
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_edit, container, false);
        // The editor is a bottom sheet: inflated against the coordinator so that it has its
        // behaviour when it finishes inflating.
        root.addView(inflater.inflate(R.layout.edit_contextual_editor, root, false));
        // Binding after the editor has been added lets the binding reach views of both inflated
        // layouts.
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the monitor shared with the sound panel before the views are unbound.
        downloadMonitor.stop();
        unbinder.unbind();
    }

    @Override
    public void initViews() {
        Intent intent = requireActivity().getIntent();
        // A shared stream wins over the data Uri; both may be null, which loadSource treats as
        // nothing to show.
        sourceUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        if (sourceUri == null) {
            sourceUri = intent.getData();
        }
        // "originp" takes precedence; "additional_template" is read only when that yields no
        // template.
        template = IntentExtras.INSTANCE.getTemplate(intent, "originp");
        if (template == null) {
            template = IntentExtras.INSTANCE.getTemplate(intent, "additional_template");
        }
        insertSourceId = intent.getStringExtra("insert_source_id");
        // Boxed so that an absent extra stays null and can be told apart from panel 0.
        Integer panelIndex = intent.hasExtra("panel_index") ? intent.getIntExtra("panel_index", 0) : null;

        mRootEditView.setCallback(this);
        mRootEditView.setBackButton(mButtonBack);
        mRootEditView.setNextButton(mButtonNext);
        // The callback and buttons are set before initViews so that anything it reports reaches
        // this fragment.
        mRootEditView.initViews(panelIndex);
        mRootEditView.setFilterStrengthSeekView(mFilterStrengthSeekView);
        String description = intent.getStringExtra("description");
        if (description != null) {
            mRootEditView.setDescription(description);
        }

        mEditor.setTemplateLayout(mTemplateLayout);
        mEditor.setListener(this);
        mEditor.setFontNameView(mFontName);
        mTemplateLayout.setEditable(true);
        mTemplateLayout.setOnChosenChangedListener(this);
        mTemplateCollectionsView.setListener(this);

        mSoundPanel = mRoot.findViewById(R.id.sound_panel);
        mSoundPanel.setDownloadMonitor(downloadMonitor);
        // The lambdas return Unit.INSTANCE because these setters take Kotlin functions returning
        // Unit.
        mSoundPanel.setOnSoundSelected(selected -> {
            sound = selected;
            return Unit.INSTANCE;
        });
        // Any touch on the root hides all tips.
        mRoot.setOnTouchDown(() -> {
            mTipsLayout.hideAll();
            return Unit.INSTANCE;
        });
        mRatioPanel = mRoot.findViewById(R.id.ratio_panel);
        mRatioPanel.setListener(this);
        mBackgroundBrushPanel = mRoot.findViewById(R.id.background_brush_panel);
        mBackgroundBrushPanel.setOnBrushChangeListener(this);
        mMissingPrivilegePanel = new MissingPrivilegePanel(mRoot, this);
        mMissingPrivilegePanel.bindPrivilegeId(intent.getStringExtra("source_id"));
        mEditWatermarkView.updateWatermark();
        mUndo.setOnClickListener(v -> undo());

        // The source is decoded before the layout listener is added, so the first layoutCanvas
        // already knows the picture's ratio.
        loadSource();
        // Each re-layout of the preview refits the canvas; layoutCanvas returns early while the
        // placeholder still has no size.
        mPreviewPlaceholder.addOnLayoutChangeListener(
                (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> layoutCanvas());
    }

    /** Reads the picked picture, or a video's frame at its trim start, and shows it on the canvas. */
    private void loadSource() {
        // No Uri leaves sourceBitmap null and video false.
        if (sourceUri == null) {
            return;
        }
        Intent intent = requireActivity().getIntent();
        // The Intent's own type wins; the content resolver is asked only when the Intent has none.
        String type = intent.getType();
        if (type == null) {
            type = requireContext().getContentResolver().getType(sourceUri);
        }
        // A file has no type: a video is told by the length that can be read from it.
        video = type == null ? MediaInfoKt.getDuration(sourceUri, requireContext()) > 0 : type.startsWith("video/");
        if (video) {
            EditTracker.trackVideoContentType();
            // Missing extras default to 0, which covers the whole clip; the canvas frame is taken
            // at trimIn so it matches the clip's first frame.
            trimIn = intent.getLongExtra("trimIn", 0);
            trimOut = intent.getLongExtra("trimOut", 0);
            mute = intent.getBooleanExtra("mute", false);
            sourceBitmap = VideoClipper.frameAt(requireContext(), sourceUri, trimIn);
        } else {
            EditTracker.trackImageContentType();
            // try-with-resources closes the stream; on an IOException or SecurityException
            // sourceBitmap stays null and only an error is logged.
            try (InputStream in = requireContext().getContentResolver().openInputStream(sourceUri)) {
                sourceBitmap = BitmapFactory.decodeStream(in);
            } catch (IOException | SecurityException e) {
                PasteurLog.error(TAG, "failed to read " + sourceUri + ": " + e);
            }
        }
        if (sourceBitmap != null) {
            mSurfaceViewPlaceholder.setImageBitmap(sourceBitmap);
            // The height scales with the source's aspect: a thumbnail size of 200 and a 4000×3000
            // picture give 200*3000/4000 = 150. Multiplying before dividing keeps integer
            // precision, and Math.max keeps at least one pixel for very wide pictures.
            int thumbnailHeight = Math.max(1, mThumbnailSize * sourceBitmap.getHeight() / sourceBitmap.getWidth());
            mRootEditView.setPreviewBitmap(Bitmap.createScaledBitmap(sourceBitmap, mThumbnailSize, thumbnailHeight, true));
        }
    }

    /**
     * Fits the canvas, in the picture's aspect ratio, into the space the preview has, and puts the
     * template's elements on it once it has a size.
     */
    private void layoutCanvas() {
        int areaWidth = mPreviewPlaceholder.getWidth();
        int areaHeight = mPreviewPlaceholder.getHeight();
        // Before the first layout the placeholder is 0×0; returning here keeps templateLoaded
        // false, so the template loads on a later call.
        if (areaWidth == 0 || areaHeight == 0) {
            return;
        }
        // The ratio is width over height: a chosen canvas ratio wins, then the picture's, and
        // square when neither exists.
        float ratio = canvasRatio != null ? canvasRatio.getAspectRatio()
                : sourceBitmap == null ? 1f : sourceBitmap.getWidth() / (float) sourceBitmap.getHeight();
        // Fits inside the area by trying full width first and then clamping to the height.
        // Example: an area of 1080×1500 with ratio 0.5 gives height 2160 > 1500, so the height
        // becomes 1500 and the width round(1500*0.5) = 750.
        int width = areaWidth;
        int height = Math.round(areaWidth / ratio);
        if (height > areaHeight) {
            height = areaHeight;
            width = Math.round(areaHeight * ratio);
        }
        mTemplateLayout.setCanvasSize(width, height);
        final ViewGroup.LayoutParams params = mTemplateContainer.getLayoutParams();
        // Params are re-applied only when the size differs, so a repeated layout doesn't re-post
        // the same size; posting moves the change out of the current layout pass.
        if (params.width != width || params.height != height) {
            params.width = width;
            params.height = height;
            mTemplateContainer.post(() -> mTemplateContainer.setLayoutParams(params));
        }
        // Only the first call that has a size loads the template; later calls only resize.
        if (template != null && !templateLoaded) {
            templateLoaded = true;
            mTemplateLayout.loadTemplate(template);
        }
    }

    /** Puts the template's elements on the canvas in place of the ones there. */
    public void applyTemplate(Template chosen) {
        template = chosen;
        templateLoaded = false;
        // The element editor is closed because the element it was editing is being replaced.
        mEditor.dismiss();
        // With no container width yet, templateLoaded stays false and layoutCanvas loads a
        // non-null template once the canvas is sized; here, a null template clears the elements
        // instead.
        if (mTemplateLayout.getContainerWidth() != 0) {
            templateLoaded = true;
            if (chosen == null) {
                mTemplateLayout.clearElements();
            } else {
                mTemplateLayout.loadTemplate(chosen);
            }
            mTemplateLayout.invalidate();
        }
    }

    /**
     * Adds a label with the default hint, in the first built-in font, in the middle of the canvas;
     * choosing it opens its editor.
     */
    public void addLabel() {
        LabelElement label = new LabelElement();
        label.setText(getString(R.string.default_label_hint));
        // With no built-in fonts, the label keeps whatever font LabelElement starts with.
        List<Font> fonts = PrivilegesManager.INSTANCE.getBuiltinFonts();
        if (!fonts.isEmpty()) {
            label.setFontId(fonts.get(0).getId());
            label.setFontName(fonts.get(0).getFontFamilyName());
        }
        mTemplateLayout.insertElement(label, true, false);
        mTemplateLayout.invalidate();
    }

    //region events

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onElementEvent(ElementEvent event) {
        // Types 0 to 3 add a label or open the bubble, shape or mask editor with nothing chosen;
        // other types are ignored.
        switch (event.getType()) {
            case 0:
                addLabel();
                break;
            case 1:
                showEditor(null, mEditor.getEditor(ContextualEditor.BubblePanels.class));
                break;
            case 2:
                showEditor(null, mEditor.getEditor(ContextualEditor.ShapePanels.class));
                break;
            case 3:
                // Mask mode is entered before the mask editor opens; onDismiss leaves it again.
                mTemplateLayout.enterMaskMode();
                showEditor(null, mEditor.getEditor(ContextualEditor.MaskingPanels.class));
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPanelEvent(PanelEvent event) {
        // Panel 0 adds a label, as element event 0 does; other panels are ignored here.
        if (event.getPanel() == 0) {
            addLabel();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInputText(InputTextEvent event) {
        // setText reports whether it applied the text, and only then is the canvas redrawn.
        if (mTemplateLayout.setText(event.getText())) {
            mTemplateLayout.invalidate();
        }
    }

    /** The text input has closed. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInputClosed(ParamMap event) {
        mEditor.hideKeyboardPanel();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUndoState(UndoStateEvent event) {
        mUndo.setEnabled(event.getUndoable());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDescription(DescriptionEvent event) {
        // The text may be null; it is passed on as it is.
        mRootEditView.setDescription(event.getText());
    }

    //endregion

    private void showEditor(@Nullable Editable editable, @Nullable ContextualEditor.EditorCollection collection) {
        // getEditor and getEditorFor may give null, and then nothing opens.
        if (collection == null) {
            return;
        }
        mEditor.switchEditor(editable, collection);
        // After switching, the sheet takes the collection's expandability and then resizes to the
        // shown panel.
        mEditor.setExpandable(collection.isExpandable());
        mEditor.resizeForPanel();
    }

    @Override
    public void onChosenChanged(Editable element) {
        // Deselecting closes the editor; a chosen element opens the editor matched to it.
        if (element == null) {
            mEditor.dismiss();
        } else {
            showEditor(element, mEditor.getEditorFor(element));
        }
    }

    //region clicks (bound by EditFragment_ViewBinding)

    public void onClickAddSound() {
        mSoundPanel.updateSelection(sound);
        showPanel(mSoundPanel);
    }

    /**
     * The panels may have been slid away by translation; translationY is reset to 0 so the panel
     * shows in place.
     */
    private static void showPanel(View panel) {
        panel.setTranslationY(0f);
        panel.setVisibility(View.VISIBLE);
    }

    public void onClickAddBeautification() {
        // The makeup engine's licence check refuses here, so the button stays hidden and this is
        // never reached.
    }

    /**
     * Clears the filter panel, passes the engine to effects.applyExcept, forgets the filter and
     * strength so that filterSchema gives none, and hides the reset button.
     */
    public void resetFilter() {
        mRootEditView.resetFilterPanel();
        effects.applyExcept(engine);
        chosenFilter = null;
        filterStrength = 0;
        mResetFilterAdjustButton.setVisibility(View.GONE);
    }

    public void undo() {
        // canUndo guards an empty stack; the button's enabled state follows onUndoState.
        if (mTemplateLayout.canUndo()) {
            mTemplateLayout.undo();
        }
    }

    //endregion

    //region RootEditView callbacks

    @Override
    public void onAddClicked() {
        // Both the add button and the new-template button open the template collections, whose
        // pick comes back through onTemplatePicked.
        mTemplateCollectionsView.show();
    }

    @Override
    public void onNewTemplateClicked() {
        mTemplateCollectionsView.show();
    }

    @Override
    public void onTemplateChosen(Template chosen) {
        applyTemplate(chosen);
    }

    @Override
    public void onTemplateOutdated() {
        mRootEditView.refreshTemplatePanel();
    }

    @Override
    public void onFilterChosen(Filter filter, boolean syncFilters) {
        chosenFilter = filter;
        // A null filter, or a filter with no strength, gives a strength of 0.
        Integer strength = filter == null ? null : filter.getStrength();
        filterStrength = strength == null ? 0 : strength;
        // The reset button shows while a filter is chosen or the adjustments have changes;
        // syncFilters is not read here.
        mResetFilterAdjustButton.setVisibility(filter == null && !effects.hasChanges() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onFilterClicked(Filter filter) {
        // A tap is handled as a choice that doesn't sync filters.
        onFilterChosen(filter, false);
    }

    @Override
    public void onFilterStrengthChanged(int strength) {
        filterStrength = strength;
    }

    @Override
    public void onStrengthTracking(boolean tracking) {
        // Rendering pauses while the strength slider is dragged and resumes when tracking ends.
        engine.setRenderingEnabled(!tracking);
    }

    /** Opens the adjustments (brightness, contrast …) over the panels; their values go to the engine. */
    @Override
    public void onAdjustmentChosen() {
        // Inflated on first use and then reused; it shares effects and engine with this fragment,
        // so its values reach the same render.
        if (mAdjustmentView == null) {
            ViewGroup parent = (ViewGroup) mRootEditView.getParent();
            mAdjustmentView = (FilterAdjustmentView) LayoutInflater.from(requireContext())
                    .inflate(R.layout.edit_filter_adjustment, parent, false);
            mAdjustmentView.adjustmentGroup = effects;
            mAdjustmentView.engineWrapper = engine;
            mAdjustmentView.setFocusSelectionToggleListener(new FilterAdjustmentView.FocusToggleListener() {
                @Override
                public void onFocusRequested() {
                    mFocusSelection.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFocusReleased() {
                    mFocusSelection.setVisibility(View.GONE);
                }
            });
            // On confirm the view hides, and the reset-button rule of onFilterChosen is applied
            // again.
            mAdjustmentView.setOnConfirmedListener(() -> {
                mAdjustmentView.setVisibility(View.GONE);
                mResetFilterAdjustButton.setVisibility(
                        chosenFilter == null && !effects.hasChanges() ? View.GONE : View.VISIBLE);
            });
            // The cast holds only when the panels' parent is a RelativeLayout, since inflating
            // with it as the parent gives its kind of params; the view is aligned to the bottom.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mAdjustmentView.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            parent.addView(mAdjustmentView, params);
        }
        mAdjustmentView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPanelSelected(Integer panelBefore, int currentPanel) {
        // Each tab switch is tracked, and every switch closes the element editor.
        switch (currentPanel) {
            case RootEditView.PANEL_TEMPLATE:
                EditTracker.trackTabClickedTemplate();
                break;
            case RootEditView.PANEL_LAYOUT:
                EditTracker.trackTabLayout();
                break;
            case RootEditView.PANEL_FILTER:
                EditTracker.trackTabFilter();
                break;
            case RootEditView.PANEL_ELEMENT:
                EditTracker.trackTabElement();
                break;
            default:
                break;
        }
        mEditor.dismiss();
    }

    @Override
    public void onChangeScaleType() {
        showPanel(mRatioPanel);
    }

    /** The canvas takes the ratio; the picture is fitted into it, the background colour around it. */
    @Override
    public void onRatioSelected(@NonNull Ratio ratio) {
        canvasRatio = ratio;
        // FIT_CENTER fits the whole picture inside the new canvas ratio, leaving the background
        // around it.
        mSurfaceViewPlaceholder.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mRootEditView.setRatio(ratio);
        // Refits the canvas at once rather than waiting for a layout change.
        layoutCanvas();
    }

    @Override
    public void onInvokeBackgroundColorPanel() {
        // Deselects any element before the background panel opens, so the colour applies to the
        // canvas.
        mTemplateLayout.setChosenElement(null);
        showPanel(mBackgroundBrushPanel);
    }

    @Override
    public void onBrushSelected(@NonNull BrushGroup brush) {
        Integer color = brush.tryToGetForegroundColor();
        backgroundColor = color == null ? Color.TRANSPARENT : color;
        mTemplateContainer.setBackgroundColor(backgroundColor);
    }

    @Override
    public void onBrushOpen(@NonNull BrushGroup brush) {
        IntentLauncher.launch(requireContext(), IntentFactory.create(Uri.parse(brush.getUri())));
    }

    /** The brush promotion of the editor's config, when there is one. */
    @Override
    public void onPromotionClick() {
        EditorConfig config = RealmCache.findFirst(EditorConfig.class);
        // Missing config, no promotion, or a URI that filterCustomDeeplink turns into null all
        // give null, and then nothing launches.
        Intent intent = config == null || config.getBrushPromotion() == null ? null
                : IntentFactory.filterCustomDeeplink(config.getBrushPromotion().getUri());
        if (intent != null) {
            IntentLauncher.launch(requireContext(), intent);
        }
    }

    @Override
    public void onToggleRotate() {
        // Turns the picture a quarter clockwise each call; 270 + 90 wraps to 0 through % 360.
        // renderArtwork reads this rotation.
        mSurfaceViewPlaceholder.setRotation((mSurfaceViewPlaceholder.getRotation() + 90f) % 360f);
    }

    @Override
    public void onToggleFlip() {
        // Negating scaleX mirrors the picture; renderArtwork reads only the sign.
        mSurfaceViewPlaceholder.setScaleX(-mSurfaceViewPlaceholder.getScaleX());
    }

    @Override
    public int onToggleCropMode() {
        // Crop mode is shown by the alignment lines, and elements can't be edited while cropping;
        // the method returns 1 for on and 0 for off.
        boolean cropping = !mAlignmentLineLayout.linesVisible;
        mAlignmentLineLayout.setLinesVisible(cropping);
        mTemplateLayout.setEditable(!cropping);
        return cropping ? 1 : 0;
    }

    @Override
    public void onSegueStarted(boolean next, int phase) {
        if (phase == RootEditView.PHASE_NONE) {
            // Going back from the edit phase leaves the editor.
            requireActivity().finish();
            return;
        }
        mEditor.dismiss();
        // The extra buttons and element editing are available only in the edit phase.
        mAdditionalButtonsContainer.setVisibility(phase == RootEditView.PHASE_EDIT ? View.VISIBLE : View.GONE);
        mTemplateLayout.setEditable(phase == RootEditView.PHASE_EDIT);
    }

    @Override
    public void onSegueFinished(boolean next, int phase) {
        // The watermark shows only once the publish phase has been reached.
        mEditWatermarkView.setVisible(phase == RootEditView.PHASE_PUBLISH);
    }

    /** Publishing hands the artwork to the upload; saving puts it into the device's pictures. */
    @Override
    public void onSave(boolean publish) {
        EditTracker.trackSaveOrPublish(publish);
        // Nothing is saved when the canvas has no size or the PNG can't be written.
        File file = renderArtwork();
        if (file == null) {
            return;
        }
        Activity activity = requireActivity();
        if (publish) {
            // The clip file is named after the PNG with .mp4; a failed cut stops publishing and
            // leaves the editor open.
            File clip = video ? VideoClipper.cut(activity, sourceUri, trimIn, trimOut, mute,
                    new File(file.getPath().replace(".png", ".mp4"))) : null;
            if (video && clip == null) {
                return;
            }
            // A fresh Template carries the artwork: the chosen template's id, copies of the
            // elements, the filter schema, and the sound by id only.
            Template artwork = new Template();
            artwork.setId(template == null ? null : template.getId());
            artwork.setElements(mTemplateLayout.copyElements(false));
            artwork.setButterFilterSchema(filterSchema());
            if (sound != null) {
                SoundSchema played = new SoundSchema();
                played.setId(sound.getId());
                artwork.setSounds(Collections.singletonList(played));
            }
            UploadMetaInfo info = new UploadMetaInfo.Builder(video ? "video" : "image")
                    .setImageFileUri(Uri.fromFile(file).toString())
                    .setVideoFileUri(clip == null ? null : Uri.fromFile(clip).toString())
                    .setVisibility(mRootEditView.isPrivate() ? "private" : "public")
                    .setTemplate(artwork)
                    .setDescription(mRootEditView.getDescription())
                    .setInsertSourceId(insertSourceId)
                    .build();
            // The command carries the info's id and its Gson JSON to the upload service.
            Intent intent = new Intent(activity, UploadServiceImpl.class)
                    .putExtra(UploadServiceImpl.COMMAND_EXTRA,
                            new AddUploadCommand(info.getId(), ApiConfig.GsonHolder.getGson().toJson(info)));
            activity.startService(intent);
        } else {
            try {
                // insertImage returns null on failure; that and an IOException both log and keep
                // the editor open.
                if (MediaStore.Images.Media.insertImage(activity.getContentResolver(), file.getAbsolutePath(),
                        file.getName(), mRootEditView.getDescription()) == null) {
                    PasteurLog.error(TAG, "failed to save " + file);
                    return;
                }
            } catch (IOException e) {
                PasteurLog.error(TAG, "failed to save " + file + ": " + e);
                return;
            }
        }
        // Reached only after the upload has been started or the picture has been saved.
        activity.finish();
    }

    /** Draws the picture and the elements over it at the canvas's size into a PNG in the cache. */
    @Nullable
    public File renderArtwork() {
        // The size comes from the template layout, so the output matches the shown canvas; a zero
        // size before the first layout gives null.
        int width = mTemplateLayout.getContainerWidth();
        int height = mTemplateLayout.getContainerHeight();
        if (width == 0 || height == 0) {
            return null;
        }
        Bitmap artwork = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The background is filled first, so the space around a fitted picture takes the brush
        // colour.
        artwork.eraseColor(backgroundColor);
        if (sourceBitmap != null) {
            // Mirrors and rotates about the picture's centre as the preview does, measures the
            // turned bounds, then scales them, centred, into the canvas. Example: a 4000×3000
            // picture turned 90° has bounds of 3000×4000; in a 1080×1440 canvas, CENTER scales it
            // by 0.36 to 1080×1440.
            Matrix fit = new Matrix();
            float centerX = sourceBitmap.getWidth() / 2f;
            float centerY = sourceBitmap.getHeight() / 2f;
            fit.postScale(mSurfaceViewPlaceholder.getScaleX() < 0 ? -1f : 1f, 1f, centerX, centerY);
            fit.postRotate(mSurfaceViewPlaceholder.getRotation(), centerX, centerY);
            RectF bounds = new RectF(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());
            fit.mapRect(bounds);
            Matrix toCanvas = new Matrix();
            toCanvas.setRectToRect(bounds, new RectF(0, 0, width, height), Matrix.ScaleToFit.CENTER);
            fit.postConcat(toCanvas);
            new Canvas(artwork).drawBitmap(sourceBitmap, fit, null);
        }
        // Elements are drawn after the picture so they sit on top of it.
        mTemplateLayout.renderTo(artwork);
        File dir = new File(ButterApplication.getInstance().getCacheDir(), "artworks");
        dir.mkdirs();
        // The millisecond timestamp keeps each render's name apart.
        File file = new File(dir, "artwork_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect; try-with-resources
            // closes the stream before the file is returned.
            artwork.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file;
        } catch (IOException e) {
            PasteurLog.error(TAG, "failed to write " + file + ": " + e);
            return null;
        }
    }

    /** The filter chosen in the filter panel, at its strength, as the published template names it. */
    @Nullable
    private ButterFilterSchema filterSchema() {
        // With no chosen filter, the template carries no filter.
        if (chosenFilter == null) {
            return null;
        }
        ButterFilterSchema schema = new ButterFilterSchema();
        schema.setFilterId(chosenFilter.getId());
        schema.setFilterName(chosenFilter.getName());
        schema.setStrength(filterStrength);
        return schema;
    }

    //endregion

    //region ContextualEditor and template collections

    @Override
    public void onConfirm() {
        // Confirming an edit clears the undo history, so it can't be undone past.
        mTemplateLayout.clearUndoStack();
    }

    @Override
    public void onDismiss() {
        // Leaves mask mode, deselects and redraws, which undoes what showEditor and onElementEvent
        // set up.
        mTemplateLayout.exitMaskMode();
        mTemplateLayout.setChosenElement(null);
        mTemplateLayout.invalidate();
    }

    @Override
    public void onTemplatePicked(Template picked) {
        applyTemplate(picked);
    }

    /** While the missing-privilege sheet is down over the canvas, the element editor is closed. */
    @Override
    public void onPanelStateChanged(@NonNull MissingPrivilegePanel panel, boolean shown) {
        // Only showing the sheet closes the editor; hiding it doesn't reopen the editor.
        if (shown) {
            mEditor.dismiss();
        }
    }

    /** Held on its preview, the sheet fades to show the canvas: the panels below go with it. */
    @Override
    public void onVisibilityChanged(boolean previewing) {
        mRootEditView.setVisibility(previewing ? View.INVISIBLE : View.VISIBLE);
    }

    //endregion

    /**
     * The back key: closes what is open over the editor, then goes back a phase, then leaves.
     * Returns true once it has handled the key.
     */
    @Override
    public boolean onBackPressed() {
        // Checked topmost first: collections, adjustments, sound panel, strength slider, then the
        // element editor when it is not hidden.
        if (mTemplateCollectionsView.getVisibility() == View.VISIBLE) {
            // The result of isChanged is ignored, so the key counts as handled whenever the
            // collections are visible.
            mTemplateCollectionsView.isChanged();
            return true;
        }
        if (mAdjustmentView != null && mAdjustmentView.getVisibility() == View.VISIBLE) {
            return mAdjustmentView.isChanged();
        }
        if (mSoundPanel.getVisibility() == View.VISIBLE) {
            return mSoundPanel.isChanged();
        }
        if (mFilterStrengthSeekView.getShown()) {
            return mFilterStrengthSeekView.isChanged();
        }
        // State 5 is the bottom sheet's hidden state, so an editor that is not hidden handles the
        // key.
        if (mEditor.behavior != null && mEditor.behavior.getState() != 5) {
            return mEditor.isChanged();
        }
        // With nothing open, the key moves RootEditView back a phase and counts as handled.
        mRootEditView.advancePhase(false);
        return true;
    }
}
