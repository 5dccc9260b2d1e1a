/*
 * Hosts a bottom-sheet editor whose row of buttons and stack of panels are rebuilt from an
 * EditorCollection chosen for the selected Editable. Callers pick a collection with getEditorFor
 * or getEditor, then switchEditor fills mButtonBar and mPanelContainer so that button i and panel
 * i share an index. showPanelAt then makes one panel visible and binds it to the TemplateLayout
 * and the Editable. The BottomSheetBehaviorEx attached in onFinishInflate controls visibility:
 * dismiss and confirm hide the sheet, and reaching the hidden state clears the layout's chosen
 * element. Buttons and panels come from static weak-reference caches shared by every instance.
 */
package com.by.butter.camera.widget.edit.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.by.butter.camera.R;
import com.by.butter.camera.behavior.BottomSheetBehaviorEx;
import com.by.butter.camera.entity.Disposable;
import com.by.butter.camera.entity.Editable;
import com.by.butter.camera.entity.ElementBatch;
import com.by.butter.camera.entity.edit.element.Element;
import com.by.butter.camera.entity.edit.element.ShapeElement;
import com.by.butter.camera.widget.template.TemplateLayout;

import app.common.PasteurLog;
import app.view.DimenUtils;
import app.edit.ding.Changeable;
import app.edit.ding.EditButton;
import app.edit.ding.FontNameHint;
import app.brush.ui.EditorPanelView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class ContextualEditor extends RelativeLayout implements Changeable {
    /**
     * Each EditorCollection subclass answers this: the three shape collections return true, while
     * the text, font, bubble and masking collections return false.
     */
    public interface Expandable {
        boolean isExpandable();
    }

    public static final String TAG = "ContextualEditor";

    /**
     * Filled by ButterKnife.bind in onFinishInflate, so these are null before inflation finishes;
     * the child at index i of mButtonBar pairs with the child at index i of mPanelContainer.
     */
    @BindView(R.id.button_bar)
    public ViewGroup mButtonBar;
    @BindView(R.id.confirm)
    public View mConfirm;
    @BindView(R.id.panel_container)
    public ViewGroup mPanelContainer;
    /**
     * Serves as the sheet's peek height and as the height given to a FontPanel; every other panel
     * gets half the screen height.
     */
    @BindDimen(R.dimen.contextual_editor_height)
    public int mEditorNormalHeight;

    /**
     * Panel last shown by showPanelAt; updatePanel rebinds it, and confirm and dismiss reset it.
     * It is not cleared when the collection changes, and is only replaced when the new default
     * index is in range.
     */
    public EditorPanelView currentPanel;

    /**
     * Collection whose buttons and panels are currently installed; switchEditor compares it by
     * reference with the requested one to decide whether to rebuild.
     */
    public EditorCollection currentEditor;
    /**
     * One instance per kind, created in onFinishInflate and handed out by getEditor and
     * getEditorFor, which keeps the reference comparison in switchEditor meaningful.
     */
    public EditorCollection textEditor;
    public EditorCollection shapeEditor;
    public EditorCollection bubbleEditor;
    public EditorCollection colorfulShapeEditor;
    public EditorCollection fontEditor;
    public EditorCollection shapeColorEditor;
    public EditorCollection maskingEditor;

    public TemplateLayout templateLayout;
    public EditorListener listener;
    /**
     * Starts at half the screen height, e.g. 1920 px gives 960; resizeForPanel sets it to
     * mEditorNormalHeight when the current panel is a FontPanel.
     */
    public int editorHeight = DimenUtils.getScreenHeight(getContext()) / 2;
    public FontNameHint fontNameHelper;

    /**
     * Target passed to every panel bind; switchEditor replaces it on every call, even when the
     * collection stays the same.
     */
    public Editable editable;

    public BottomSheetBehaviorEx behavior;

    public ContextualEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Must run before mConfirm is used, since the bound views are null until this call.
        ButterKnife.bind(this);
        mConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        // The collections hold no instance state, only the shared static caches, so one instance
        // per kind is enough.
        textEditor = new TextEditorPanels();
        shapeEditor = new ShapePanels();
        colorfulShapeEditor = new ColorfulShapePanels();
        bubbleEditor = new BubblePanels();
        maskingEditor = new MaskingPanels();
        shapeColorEditor = new ShapeColorPanels();
        fontEditor = new FontPanels();

        // The cast requires the parent to be a CoordinatorLayout; any other parent throws
        // ClassCastException here.
        final CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) getLayoutParams();
        layoutParams.height = editorHeight;

        initBottomSheet();
    }

    private void initBottomSheet() {
        behavior = BottomSheetBehaviorEx.from(this);

        // A collapsed sheet shows the compact editor height; hideable lets the sheet reach state
        // 5, which dismiss and the initial setup use.
        behavior.setPeekHeight(mEditorNormalHeight);
        behavior.setHideable(true);
        behavior.setBottomSheetCallback(new BottomSheetBehaviorEx.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                PasteurLog.info(TAG, "bottom sheet behavior, on state changed: " + newState);
                // 5: hidden
                if (newState == 5) {
                    // Hiding the sheet also drops the canvas selection, so a hidden editor leaves
                    // no element chosen.
                    clearChosenElement();
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                PasteurLog.info(TAG, "bottom sheet behavior, on slide: slideOffset " + slideOffset);
            }
        });

        // start hidden
        behavior.setState(5);

    }

    /**
     * Clears both the chosen element and the selection, then invalidates so the canvas redraws
     * without a highlight; templateLayout must already be set.
     */
    private void clearChosenElement() {
        templateLayout.setChosenElement(null);
        templateLayout.clearSelection();
        templateLayout.invalidate();
    }

    // When onlyWhenShown is set, nothing is refreshed while the sheet is hidden
    public void updatePanel(boolean onlyWhenShown) {
        // && binds tighter than ||, so this refreshes when onlyWhenShown is false, or when a
        // behavior exists and the sheet is not hidden (5). If no panel has been shown yet, the
        // collection's default panel is shown instead.
        if (!onlyWhenShown || behavior != null && behavior.getState() != 5) {
            if (currentPanel != null) {
                currentPanel.bind(this, templateLayout, editable);
            } else if (currentEditor != null) {
                showPanelAt(currentEditor.getDefaultIndex());
            }
        }
    }


    public void dismiss() {
        // The early return for a hidden sheet means the reset and onDismiss happen once for each
        // change from visible to hidden.
        if (behavior == null || behavior.getState() == 5) {
            return;
        }
        PasteurLog.warn(TAG, "dismiss editor");
        if (currentPanel != null && currentPanel.isSelected()) {
            currentPanel.reset();
        }
        behavior.setState(5);
        if (listener != null) {
            listener.onDismiss();
        }
    }

    /**
     * Listener order is onConfirm, then dismiss, which also calls onDismiss if the sheet was
     * showing; with the sheet already hidden, only onConfirm fires.
     */
    public void confirm() {
        if (currentPanel != null) {
            currentPanel.reset();
        }
        if (listener != null) {
            listener.onConfirm();
        }
        dismiss();
    }

    public void setBehaviorState(int state) {
        if (behavior != null) {
            behavior.setState(state);
        }
    }

    public void setExpandable(boolean expandable) {
        if (behavior != null) {
            behavior.setExpandable(expandable);
        }
    }

    public void setListener(EditorListener listener) {
        this.listener = listener;
    }

    public void setTemplateLayout(TemplateLayout templateLayout) {
        this.templateLayout = templateLayout;
        // Acting on an element on the canvas folds an expanded sheet back to collapsed and leaves
        // other states alone; behavior must be set before an action arrives.
        this.templateLayout.setElementActionListener(new TemplateLayout.ElementActionListener() {
            @Override
            public void onAction() {
                // expanded (3) -> collapsed (4)
                if (behavior.getState() == 3) {
                    behavior.setState(4);
                }
            }
        });
    }

    /**
     * indexOfChild returns -1 for a view outside the bar, which fails the range check and yields
     * false; for an index in range, the result is the panel's isAvailable.
     */
    private boolean isPanelOpenAt(int index) {
        if (index >= 0 && index < mButtonBar.getChildCount()) {
            final EditorPanelView panelView = (EditorPanelView) mPanelContainer.getChildAt(index);
            return panelView.isAvailable();
        }
        return false;
    }

    /**
     * An index outside the button range changes nothing and keeps the old currentPanel.
     */
    private void showPanelAt(int index) {
        if (index >= 0 && index < mButtonBar.getChildCount()) {
            for (int i = 0; i < mButtonBar.getChildCount(); i++) {
                final View button = mButtonBar.getChildAt(i);
                if (button.isSelected()) {
                    button.setSelected(false);
                    // Resource 0 removes the yellow highlight from the previously selected button.
                    button.setBackgroundResource(0);
                }
            }
            mButtonBar.getChildAt(index).setSelected(true);
            mButtonBar.getChildAt(index).setBackgroundResource(R.drawable.yellow_round);
            // Every panel is hidden, and any selected one reset, before the chosen panel is shown,
            // so exactly one panel is visible afterwards.
            for (int i = 0; i < mPanelContainer.getChildCount(); i++) {
                final EditorPanelView panel = (EditorPanelView) mPanelContainer.getChildAt(i);
                if (panel.getVisibility() != GONE) {
                    panel.setVisibility(GONE);
                }
                if (panel.isSelected()) {
                    panel.reset();
                }
            }

            EditorPanelView panelView = (EditorPanelView) mPanelContainer.getChildAt(index);

            panelView.setVisibility(VISIBLE);
            // Binding after the panel is made visible gives it this editor, the layout and the
            // current editable.
            panelView.bind(this, templateLayout, editable);

            currentPanel = panelView;
        }
    }

    /**
     * Uses the same height rule as adjustHeightFor, applied to currentPanel, but always ends in
     * the collapsed state (4) whatever the panel type.
     */
    public void resizeForPanel() {
        if (behavior == null) {
            return;
        }
        // The conditional cast is non-null exactly when currentPanel is a FontPanel.
        if ((currentPanel instanceof FontPanel ? (FontPanel) currentPanel : null) != null) {
            editorHeight = mEditorNormalHeight;
        } else {
            editorHeight = DimenUtils.getScreenHeight(getContext()) / 2;
        }

        final CoordinatorLayout.LayoutParams layoutParams2 = (CoordinatorLayout.LayoutParams) getLayoutParams();
        layoutParams2.height = editorHeight;

        // collapsed
        behavior.setState(4);
    }

    @Nullable
    public EditorCollection getEditor(Class<? extends EditorCollection> type) {
        // Covers five collection types; FontPanels, ShapeColorPanels or any other class logs an
        // error and returns null.
        if (type == TextEditorPanels.class) {
            return textEditor;
        } else if (type == ShapePanels.class) {
            return shapeEditor;
        } else if (type == ColorfulShapePanels.class) {
            return colorfulShapeEditor;
        } else if (type == BubblePanels.class) {
            return bubbleEditor;
        } else if (type == MaskingPanels.class) {
            return maskingEditor;
        } else {
            PasteurLog.error(TAG, "missing editor collection:" + type);
            return null;
        }
    }

    @Nullable
    public EditorCollection getEditorFor(Editable editable) {
        EditorCollection editor = null;
        // Label elements go to textEditor, shapes are split by isColorful, and bubbles go to
        // bubbleEditor; an Element that matches none of these yields null without logging. A batch
        // is routed by its dominant category: LABEL to fontEditor, SHAPE to shapeColorEditor,
        // anything else to null.
        if (editable instanceof Element) {
            final Element element = (Element) editable;
            if (element.isLabel()) {
                editor = textEditor;
            } else if (element.isShape() && ((ShapeElement) element).isColorful()) {
                editor = colorfulShapeEditor;
            } else if (element.isShape() && !((ShapeElement) element).isColorful()) {
                editor = shapeEditor;
            } else if (element.isBubble()) {
                editor = bubbleEditor;
            }
        } else if (editable instanceof ElementBatch) {
            final ElementBatch.DominantCategory dominantCategory = ((ElementBatch) editable).dominantCategory;
            if (dominantCategory == ElementBatch.DominantCategory.LABEL) {
                editor = fontEditor;
            } else if (dominantCategory == ElementBatch.DominantCategory.SHAPE) {
                editor = shapeColorEditor;
            }
        } else {
            PasteurLog.error(TAG, "no suitable editor for :" + editable);
        }
        return editor;
    }

    // This also takes charge of panel creation
    // and determines visibility
    public boolean switchEditor(Editable editable, EditorCollection editor) {
        // Stored before the comparison, so the path that keeps the collection still rebinds the
        // current panel to the new editable.
        this.editable = editable;
        final EditorCollection last = currentEditor;
        // When editor differs from currentEditor it must be non-null, because its id arrays are
        // read below.
        if (last != editor) {
            currentEditor = editor;

            // Both containers are emptied first, so views from the old collection are detached
            // before the new ones are added.
            mButtonBar.removeAllViews();
            mPanelContainer.removeAllViews();

            // One listener serves all buttons, and the clicked button's position picks the panel
            // at the same index. An available panel is shown and its height and expandability
            // adjusted; otherwise the panel is only rebound, and what is visible does not change.
            final View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int buttonClicked = mButtonBar.indexOfChild(v);
                    final boolean opening = isPanelOpenAt(buttonClicked);
                    if (opening) {
                        showPanelAt(buttonClicked);
                        if (currentPanel != null) {
                            adjustHeightFor(currentPanel);
                        }
                    } else {
                        refreshPanelAt(buttonClicked);
                    }
                }
            };
            // add current panel buttons
            final int[] buttons = editor.getButtonIds();
            // Button ids and panel layouts must have the same length and order, because index i in
            // one array names the partner of index i in the other.
            for (int button : buttons) {
                final View buttonView = EditorCollection.obtainButton(getContext(), button);
                buttonView.setOnClickListener(onClickListener);
                mButtonBar.addView(buttonView);
            }
            // add current panels
            final int[] panels = editor.getPanelLayouts();
            for (int panelLayout : panels) {
                final EditorPanelView panel = EditorCollection.obtainPanel(getContext(), this, panelLayout);
                // Every panel receives the sheet behavior, including one reused from the cache.
                panel.setBehavior(behavior);
                mPanelContainer.addView(panel);
            }
            // defaults
            showPanelAt(editor.getDefaultIndex());
            return true;
        } else {
            // Same collection: nothing is rebuilt, and the current panel is rebound or the default
            // shown; returning false tells the caller no rebuild happened.
            updatePanel(false);
            return false;
        }
    }

    /**
     * A FontPanel gets mEditorNormalHeight and any other panel half the screen height, e.g. 960 on
     * a 1920 px screen.
     */
    private void adjustHeightFor(@NonNull EditorPanelView panel) {

        final int height;
        if (panel instanceof FontPanel) {
            height = mEditorNormalHeight;
        } else {
            height = DimenUtils.getScreenHeight(getContext()) / 2;
        }

        final CoordinatorLayout.LayoutParams layoutParams2 = (CoordinatorLayout.LayoutParams) getLayoutParams();
        layoutParams2.height = height;

        // ShapeBrushPanel is tested first, so such a panel collapses the sheet and locks expansion
        // even if it also matches ShapePanel; other panel types keep the current expandable flag.
        if (panel instanceof ShapeBrushPanel) {
            // collapsed
            behavior.setState(4);
            behavior.setExpandable(false);
        } else if (panel instanceof ShapePanel) {
            behavior.setExpandable(true);
        }
    }

    /**
     * Unlike showPanelAt, this only rebinds the layout and editable; visibility, selection and
     * currentPanel stay as they are.
     */
    private void refreshPanelAt(int index) {
        if (index >= 0 && index < mButtonBar.getChildCount()) {
            EditorPanelView panelView = (EditorPanelView) mPanelContainer.getChildAt(index);
            panelView.bindLayoutAndElement(templateLayout, editable);
        }
    }

    @Override
    public boolean isChanged() {
        dismiss();
        return true;
    }

    public void hideKeyboardPanel() {
        if (currentEditor == null) {
            return;
        }
        // Only collections whose first button is the keyboard (the text and bubble collections)
        // are affected, and panel 0 is rebound in place.
        if (currentEditor.getButtonIds()[0] == R.id.contextual_editor_panel_keyboard) {
            refreshPanelAt(0);
        }
    }

    public void setFontNameView(TextView view) {
        // Replaces any earlier hint; until this is called, setFontBold and setFontName do nothing.
        fontNameHelper = new FontNameHint(view);
    }

    public void setFontBold(boolean bold) {
        if (fontNameHelper != null) {
            fontNameHelper.fadeOut(bold);
        }
    }

    public void setFontName(String name) {
        if (fontNameHelper != null) {
            fontNameHelper.showText(name);
        }
    }

    /**
     * Has six buttons matching six layouts, and opens on the font grid (index 1) rather than the
     * keyboard.
     */
    public static class TextEditorPanels extends EditorCollection {
        @Override
        public int[] getButtonIds() {
            return new int[]{
                    R.id.contextual_editor_panel_keyboard,
                    R.id.contextual_editor_panel_font,
                    R.id.contextual_editor_panel_color,
                    R.id.contextual_editor_panel_typesetting,
                    R.id.contextual_editor_panel_add_text,
                    R.id.contextual_editor_panel_font_management
            };
        }

        @Override
        public int[] getPanelLayouts() {
            return new int[]{
                    R.layout.edit_panel_keyboard,
                    R.layout.edit_panel_font_grid,
                    R.layout.edit_panel_font_color,
                    R.layout.edit_panel_typesetting,
                    R.layout.edit_panel_add_text,
                    R.layout.edit_panel_font_management
            };
        }

        @Override
        public boolean isExpandable() {
            return false;
        }

        @Override
        public int getDefaultIndex() {
            return 1;
        }
    }

    /**
     * Chosen for a batch dominated by labels: font grid, colour and typesetting, opening on the
     * grid.
     */
    public static class FontPanels extends EditorCollection {
        @Override
        public int[] getButtonIds() {
            return new int[]{
                    R.id.contextual_editor_panel_font,
                    R.id.contextual_editor_panel_color,
                    R.id.contextual_editor_panel_typesetting
            };
        }

        @Override
        public int[] getPanelLayouts() {
            return new int[]{
                    R.layout.edit_panel_font_grid,
                    R.layout.edit_panel_font_color,
                    R.layout.edit_panel_typesetting
            };
        }

        @Override
        public boolean isExpandable() {
            return false;
        }

        @Override
        public int getDefaultIndex() {
            return 0;
        }
    }

    /**
     * Opens on the bubble panel (index 1); the keyboard stays at index 0, where hideKeyboardPanel
     * looks for it.
     */
    public static class BubblePanels extends EditorCollection {
        @Override
        public int[] getButtonIds() {
            return new int[]{
                    R.id.contextual_editor_panel_keyboard,
                    R.id.contextual_editor_panel_textbox
            };
        }

        @Override
        public int[] getPanelLayouts() {
            return new int[]{
                    R.layout.edit_panel_keyboard,
                    R.layout.edit_panel_bubble
            };
        }

        @Override
        public boolean isExpandable() {
            return false;
        }

        @Override
        public int getDefaultIndex() {
            return 1;
        }
    }

    /**
     * Serves single-colour shapes with glyph, colour, shop and management panels, opening on
     * glyph.
     */
    public static class ShapePanels extends EditorCollection {
        @Override
        public int[] getButtonIds() {
            return new int[]{
                    R.id.contextual_editor_panel_glyph,
                    R.id.contextual_editor_panel_color,
                    R.id.contextual_editor_panel_glyph_shop,
                    R.id.contextual_editor_panel_shape_management
            };
        }

        @Override
        public int[] getPanelLayouts() {
            return new int[]{
                    R.layout.edit_panel_glyph,
                    R.layout.edit_panel_shape_color,
                    R.layout.edit_panel_glyph_shop,
                    R.layout.edit_panel_shape_management

            };
        }

        @Override
        public boolean isExpandable() {
            return true;
        }

        @Override
        public int getDefaultIndex() {
            return 0;
        }
    }

    /**
     * Colourful shapes get only the glyph and shop panels, with no colour or management panel.
     */
    public static class ColorfulShapePanels extends EditorCollection {
        @Override
        public int[] getButtonIds() {
            return new int[]{
                    R.id.contextual_editor_panel_glyph,
                    R.id.contextual_editor_panel_glyph_shop
            };
        }

        @Override
        public int[] getPanelLayouts() {
            return new int[]{
                    R.layout.edit_panel_glyph,
                    R.layout.edit_panel_glyph_shop
            };
        }


        @Override
        public boolean isExpandable() {
            return true;
        }

        @Override
        public int getDefaultIndex() {
            return 0;
        }
    }


    /**
     * Colour-only editor for a batch whose dominant category is SHAPE.
     */
    public static class ShapeColorPanels extends EditorCollection {

        @Override
        public boolean isExpandable() {
            return true;
        }

        @Override
        public int[] getButtonIds() {
            return new int[]{
                    R.id.contextual_editor_panel_color
            };
        }

        @Override
        public int getDefaultIndex() {
            return 0;
        }

        @Override
        public int[] getPanelLayouts() {
            return new int[]{
                    R.layout.edit_panel_shape_color
            };
        }
    }

    /**
     * A single masking panel; getEditor can return this collection, but getEditorFor never does.
     */
    public static class MaskingPanels extends EditorCollection {
        @Override
        public boolean isExpandable() {
            return false;
        }

        @Override
        public int[] getButtonIds() {
            return new int[]{
                    R.id.contextual_editor_panel_masking
            };
        }

        @Override
        public int getDefaultIndex() {
            return 0;
        }

        @Override
        public int[] getPanelLayouts() {
            return new int[]{
                    R.layout.edit_panel_masking
            };
        }
    }

    /**
     * Subclasses supply parallel id arrays and a default index, and the static members build or
     * reuse the matching views.
     */
    public abstract static class EditorCollection implements Expandable {

        /**
         * Static, so every collection and every ContextualEditor shares them. The same layout or
         * button id maps to one view: the font grid layout appears in both TextEditorPanels and
         * FontPanels and is reused. Weak references let a view be collected once nothing else
         * holds it.
         */
        public static Map<Integer, WeakReference<EditorPanelView>> panelCache = new HashMap<>();
        public static Map<Integer, WeakReference<View>> buttonCache = new HashMap<>();
        /**
         * Every id returned by any getButtonIds needs an entry here; a missing one makes
         * createButton unbox null and throw NullPointerException.
         */
        public static Map<Integer, Integer> buttonIcons = new HashMap<>();

        static {
            buttonIcons.put(R.id.contextual_editor_panel_keyboard, R.drawable.edit_obj_menu_keyboard);
            buttonIcons.put(R.id.contextual_editor_panel_font, R.drawable.edit_obj_menu_font);
            buttonIcons.put(R.id.contextual_editor_panel_typesetting, R.drawable.edit_obj_menu_typesetting);
            buttonIcons.put(R.id.contextual_editor_panel_color, R.drawable.edit_obj_menu_color);
            buttonIcons.put(R.id.contextual_editor_panel_glyph, R.drawable.edit_obj_menu_shape);
            buttonIcons.put(R.id.contextual_editor_panel_textbox, R.drawable.edit_obj_menu_bubble);
            buttonIcons.put(R.id.contextual_editor_panel_glyph_shop, R.drawable.edit_obj_menu_shop);
            buttonIcons.put(R.id.contextual_editor_panel_font_management, R.drawable.edit_obj_menu_management);
            buttonIcons.put(R.id.contextual_editor_panel_shape_management, R.drawable.edit_obj_menu_management);
            buttonIcons.put(R.id.contextual_editor_panel_add_text, R.drawable.edit_obj_menu_addtext);
            buttonIcons.put(R.id.contextual_editor_panel_masking, R.drawable.edit_obj_mask);
        }

        public abstract int[] getButtonIds();

        public abstract int getDefaultIndex();

        public abstract int[] getPanelLayouts();

        public static View obtainButton(Context context, int buttonId) {
            final WeakReference<View> ref = buttonCache.get(buttonId);
            if (ref != null && ref.get() != null) {
                final View view = ref.get();
                // A view can have only one parent, so a reused button is detached from its old bar
                // before the caller adds it; otherwise addView would throw IllegalStateException.
                if (view.getParent() != null)
                    ((ViewGroup) view.getParent()).removeView(view);
                return view;
            }
            final View view = createButton(context, buttonId);
            buttonCache.put(buttonId, new WeakReference<>(view));
            return view;
        }

        public static View createButton(Context context, int buttonId) {
            // The button is built on the application context, while its dimensions are read from
            // the given context.
            final Context appContext = context.getApplicationContext();

            final int buttonWidth = DimenUtils.getDimensionPixelSize(context, R.dimen.contextual_edit_button_width);
            final int buttonHeight = DimenUtils.getDimensionPixelSize(context, R.dimen.contextual_edit_button_height);
            final int marginRight = DimenUtils.getDimensionPixelOffset(context, R.dimen.contextual_edit_button_right_margin);

            final EditButton button = new EditButton(appContext);
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
            params.rightMargin = marginRight;
            button.setLayoutParams(params);
            button.setImageResource(buttonIcons.get(buttonId));
            button.setId(buttonId);
            return button;
        }


        /**
         * Calls release on each cached panel that is still alive and implements Disposable; the
         * cache entries themselves are kept.
         */
        public static void releasePanels() {
            for (Map.Entry<Integer, WeakReference<EditorPanelView>> entry : panelCache.entrySet()) {
                final WeakReference<EditorPanelView> ref = entry.getValue();
                if (ref != null && ref.get() != null) {
                    final EditorPanelView view = ref.get();
                    if (view instanceof Disposable) {
                        ((Disposable) view).release();
                    }
                }
            }
        }

        public static EditorPanelView obtainPanel(Context context, ViewGroup container, int layout) {
            final WeakReference<EditorPanelView> ref = panelCache.get(layout);
            if (ref != null && ref.get() != null) {
                final EditorPanelView view = ref.get();
                // Follows the same detach rule as obtainButton, since the caller adds the panel to
                // a container.
                if (view.getParent() != null)
                    ((ViewGroup) view.getParent()).removeView(view);
                return view;
            }
            // Inflated against the container so it gets proper layout params, but left unattached;
            // the caller adds it.
            final EditorPanelView view = (EditorPanelView) LayoutInflater.from(context)
                    .inflate(layout, container, false);
            panelCache.put(layout, new WeakReference<>(view));
            return view;
        }


    }

    /**
     * confirm calls onConfirm and dismiss calls onDismiss.
     */
    public interface EditorListener {
        void onConfirm();

        void onDismiss();
    }
}
