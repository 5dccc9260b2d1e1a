/*
 * Typesetting panel for the text of the current TemplateLayout: two radio groups set direction and
 * alignment, and four buttons step line spacing and word spacing. A tap applies one larger step
 * through buttonClickListener. A long press starts RepeatHandler, which applies a smaller step at
 * once and then every 500 ms until buttonTouchListener sees the finger lift or the gesture cancel.
 * onBindEditor gives the layout to the handler and syncs the radio groups from it, and
 * onLayoutDetached drops any pending repeat.
 */
package com.by.butter.camera.widget.edit.panel;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.by.butter.camera.R;
import com.by.butter.camera.widget.template.TemplateLayout;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.brush.ui.EditorPanelView;

import java.lang.ref.WeakReference;

public class TypeSettingPanel extends EditorPanelView {

    @BindView(R.id.fragment_edit_typeset_land_vert_rg)
    public RadioGroup mLandVertRadioGroup;
    @BindView(R.id.fragment_edit_typeset_align_rg)
    public RadioGroup mAlignRadioGroup;

    @BindView(R.id.fragment_edit_typeset_line_height_minus_btn)
    public ImageButton mLineHeightMinusBtn;
    @BindView(R.id.fragment_edit_typeset_line_height_plus_btn)
    public ImageButton mLineHeightPlusBtn;
    @BindView(R.id.fragment_edit_typeset_spacing_minus_btn)
    public ImageButton mSpacingMinusBtn;
    @BindView(R.id.fragment_edit_typeset_spacing_plus_btn)
    public ImageButton mSpacingPlusBtn;

    /**
     * Starts a repeat by posting the button's message code with no delay; RepeatHandler re-posts
     * it from then on. Returning true consumes the long press, so the tap listener does not also
     * fire for that press.
     */
    public View.OnLongClickListener repeatLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            switch (v.getId()) {
                case R.id.fragment_edit_typeset_line_height_minus_btn:
                    repeatHandler.sendEmptyMessage(RepeatHandler.LINE_HEIGHT_MINUS);
                    break;
                case R.id.fragment_edit_typeset_line_height_plus_btn:
                    repeatHandler.sendEmptyMessage(RepeatHandler.LINE_HEIGHT_PLUS);
                    break;
                case R.id.fragment_edit_typeset_spacing_minus_btn:
                    repeatHandler.sendEmptyMessage(RepeatHandler.SPACING_MINUS);
                    break;
                case R.id.fragment_edit_typeset_spacing_plus_btn:
                    repeatHandler.sendEmptyMessage(RepeatHandler.SPACING_PLUS);
                    break;
            }
            return true;
        }
    };

    /**
     * Tap steps are 0.2 for line spacing and 1.0 for word spacing, against 0.1 and 0.4 per repeat
     * in RepeatHandler.
     */
    public View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            TemplateLayout templateLayout = getLayout();
            if (templateLayout == null) {
                // The exit call is repeated on this early return so every enter call is paired.
                NBSActionInstrumentation.onClickEventExit();
                return;
            }

            switch (v.getId()) {
                case R.id.fragment_edit_typeset_line_height_minus_btn:
                    templateLayout.adjustLineSpacing(-0.2f);
                    break;
                case R.id.fragment_edit_typeset_line_height_plus_btn:
                    templateLayout.adjustLineSpacing(0.2f);
                    break;
                case R.id.fragment_edit_typeset_spacing_minus_btn:
                    templateLayout.adjustWordSpacing(-1.0f);
                    break;
                case R.id.fragment_edit_typeset_spacing_plus_btn:
                    templateLayout.adjustWordSpacing(1.0f);
                    break;
            }

            templateLayout.invalidate();
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    /**
     * Has no layout until onBindEditor calls setLayout, and ignores its messages until then.
     */
    public RepeatHandler repeatHandler = new RepeatHandler();

    public View.OnTouchListener buttonTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent motionEvent) {
            // ACTION_MASK strips the pointer-index bits, so multi-touch variants compare as their
            // base action.
            int action = motionEvent.getAction() & MotionEvent.ACTION_MASK;
            // Only a lift or a cancel ends a repeat; press and move events pass through untouched.
            if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
                return false;
            }

            // Only the repeat for the lifted or cancelled button is stopped. Each message code is removed by
            // the same value that started it.
            switch (v.getId()) {
                case R.id.fragment_edit_typeset_line_height_minus_btn:
                    repeatHandler.removeMessages(RepeatHandler.LINE_HEIGHT_MINUS);
                    break;
                case R.id.fragment_edit_typeset_line_height_plus_btn:
                    repeatHandler.removeMessages(RepeatHandler.LINE_HEIGHT_PLUS);
                    break;
                case R.id.fragment_edit_typeset_spacing_minus_btn:
                    repeatHandler.removeMessages(RepeatHandler.SPACING_MINUS);
                    break;
                case R.id.fragment_edit_typeset_spacing_plus_btn:
                    repeatHandler.removeMessages(RepeatHandler.SPACING_PLUS);
                    break;
            }

            // Returns false in every case, so the button's own click and long-click detection
            // still receives the events.
            return false;
        }
    };

    public TypeSettingPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Fills the @BindView fields that setupListeners dereferences, so binding must come first.
        ButterKnife.bind(this);
        setupListeners();
    }

    @Override
    public void onBindEditor(ContextualEditor contextualEditor) {
        TemplateLayout layout = getLayout();
        if (layout == null) {
            return;
        }

        // Set before the editing check, so repeats reach the layout even when the radio groups are
        // left unsynced.
        repeatHandler.setLayout(layout);

        if (layout.isEditing()) {
            return;
        }

        // The direction string picks the child index, for example "vertical" gives child 1, so the
        // child order in the group must match directionToIndex. Checking the button also fires the
        // group's listener from setupListeners, which writes the same value back and invalidates.
        RadioButton landVert = (RadioButton) mLandVertRadioGroup.getChildAt(directionToIndex(layout.getDirection()));
        landVert.setChecked(true);

        RadioButton alignment = (RadioButton) mAlignRadioGroup.getChildAt(alignmentToIndex(layout.getTextAlign()));
        alignment.setChecked(true);
    }

    @Override
    public void onLayoutDetached(TemplateLayout layout) {
        super.onLayoutDetached(layout);
        // A null token removes every pending message, which stops any repeat still running when
        // the layout goes away.
        repeatHandler.removeCallbacksAndMessages(null);
    }

    private void setupListeners() {

        mLandVertRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                TemplateLayout templateLayout = getLayout();
                if (templateLayout == null) {
                    return;
                }

                switch (checkedId) {
                    case R.id.fragment_edit_typeset_land:
                        // These strings are the same values directionToIndex accepts, so a later
                        // onBindEditor maps them back to the same button.
                        templateLayout.setDirection("horizontal");
                        break;

                    case R.id.fragment_edit_typeset_vert:
                        templateLayout.setDirection("vertical");
                        break;
                }

                templateLayout.invalidate();
            }
        });

        mAlignRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                TemplateLayout templateLayout = getLayout();
                if (templateLayout == null) {
                    return;
                }

                switch (checkedId) {
                    case R.id.fragment_edit_typeset_align_left:
                        templateLayout.setTextAlign("left");
                        break;

                    case R.id.fragment_edit_typeset_align_center:
                        templateLayout.setTextAlign("center");
                        break;

                    case R.id.fragment_edit_typeset_align_right:
                        templateLayout.setTextAlign("right");
                        break;
                }

                templateLayout.invalidate();
            }
        });

        mLineHeightMinusBtn.setOnClickListener(buttonClickListener);
        mLineHeightPlusBtn.setOnClickListener(buttonClickListener);
        mSpacingMinusBtn.setOnClickListener(buttonClickListener);
        mSpacingPlusBtn.setOnClickListener(buttonClickListener);

        mLineHeightMinusBtn.setOnLongClickListener(repeatLongClickListener);
        mLineHeightPlusBtn.setOnLongClickListener(repeatLongClickListener);
        mSpacingMinusBtn.setOnLongClickListener(repeatLongClickListener);
        mSpacingPlusBtn.setOnLongClickListener(repeatLongClickListener);

        mLineHeightMinusBtn.setOnTouchListener(buttonTouchListener);
        mLineHeightPlusBtn.setOnTouchListener(buttonTouchListener);
        mSpacingMinusBtn.setOnTouchListener(buttonTouchListener);
        mSpacingPlusBtn.setOnTouchListener(buttonTouchListener);
    }

    /**
     * Maps a direction to its radio button position. Any other non-null value throws
     * IllegalArgumentException, and null throws NullPointerException from the string switch.
     */
    private int directionToIndex(String direction) {
        switch (direction) {
            case "horizontal":
                return 0;
            case "vertical":
                return 1;
            default:
                throw new IllegalArgumentException("unknown direction value");
        }
    }

    /**
     * Same mapping for alignment: left gives 0, center gives 1 and right gives 2.
     */
    private int alignmentToIndex(String alignment) {
        switch (alignment) {
            case "left":
                return 0;
            case "center":
                return 1;
            case "right":
                return 2;
            default:
                throw new IllegalArgumentException("unknown alignment value");
        }
    }

    /**
     * Drives press-and-hold stepping. Handling a code applies one step and posts the same code
     * again after FRE ms, so the loop runs until removeMessages takes that code out. Holding
     * spacing plus through deliveries at 0, 500 and 1000 ms adds 3 × 0.4 = 1.2 to word spacing.
     */
    public static class RepeatHandler extends Handler {
        private static final int LINE_HEIGHT_MINUS = 9;
        private static final int LINE_HEIGHT_PLUS = 10;
        private static final int SPACING_MINUS = 11;
        private static final int SPACING_PLUS = 12;
        /**
         * Delay between repeats in milliseconds, as sendEmptyMessageDelayed expects.
         */
        private static final int FRE = 500;
        /**
         * Held weakly, so a queued message does not by itself keep the layout reachable.
         */
        public WeakReference<TemplateLayout> layoutRef;

        public void setLayout(TemplateLayout layout) {
            this.layoutRef = new WeakReference<>(layout);
        }

        @Override
        public void handleMessage(Message msg) {
            // Returning without re-posting ends the loop when no layout was set or it has been
            // collected.
            if (layoutRef == null) {
                return;
            }

            TemplateLayout layout = layoutRef.get();
            if (layout == null) {
                return;
            }

            // An unknown code posts nothing further, but the layout is still invalidated below.
            switch (msg.what) {
                case LINE_HEIGHT_MINUS:
                    layout.adjustLineSpacing(-0.1f);
                    sendEmptyMessageDelayed(LINE_HEIGHT_MINUS, FRE);
                    break;
                case LINE_HEIGHT_PLUS:
                    layout.adjustLineSpacing(0.1f);
                    sendEmptyMessageDelayed(LINE_HEIGHT_PLUS, FRE);
                    break;
                case SPACING_MINUS:
                    layout.adjustWordSpacing(-0.4f);
                    sendEmptyMessageDelayed(SPACING_MINUS, FRE);
                    break;
                case SPACING_PLUS:
                    layout.adjustWordSpacing(0.4f);
                    sendEmptyMessageDelayed(SPACING_PLUS, FRE);
                    break;
            }

            layout.invalidate();
        }
    }
}
