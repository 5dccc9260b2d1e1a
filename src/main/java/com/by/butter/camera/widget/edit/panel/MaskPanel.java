/*
 * Mask-editing panel for the current TemplateLayout: it puts the layout into mask mode when bound
 * to an editor and takes it out when the layout detaches. Taps on its buttons go to the layout.
 * Four tool buttons act as a single-choice group that picks an eraser or pen variant, two buttons
 * step the zoom, and a restore button clears the mask. The enabled state of the zoom buttons
 * follows MaskScaleChangedEvent, which the panel receives only while attached to a window. Each
 * handler fetches the layout first and does nothing when it is null.
 */
package com.by.butter.camera.widget.edit.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.by.butter.camera.R;
import com.by.butter.camera.widget.template.TemplateLayout;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.brush.ui.EditorPanelView;
import app.event.EventBusHelper;
import lib.app.core.common.event.events.MaskScaleChangedEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MaskPanel extends EditorPanelView {

    /**
     * IDs of the mutually exclusive tool buttons. The click handler clears selection on every
     * entry here before selecting the tapped button, so a new tool button must be listed here to
     * stay exclusive.
     */
    public int[] toolButtonIds = {
            R.id.eraser_hard,
            R.id.eraser_soft,
            R.id.pen_hard,
            R.id.pen_soft,
    };

    /**
     * Kept as fields, assigned in onFinishInflate, because the scale event handler changes their
     * enabled state.
     */
    public View zoomInButton;
    public View zoomOutButton;

    public MaskPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the unregister in onDetachedFromWindow, so scale events reach the panel only
        // while it is attached.
        EventBusHelper.register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusHelper.unregister(this);
    }

    /**
     * Delivered on the main thread, so view state can be changed here. Each zoom button is enabled
     * exactly when the layout reports room to zoom further in that direction.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MaskScaleChangedEvent event) {
        TemplateLayout layout = getLayout();
        if (layout != null) {
            zoomInButton.setEnabled(layout.canIncreaseZoom());
            zoomOutButton.setEnabled(layout.canDecreaseZoom());
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        OnClickListener toolClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                TemplateLayout layout = getLayout();
                if (layout == null) {
                    // The instrumentation exit call is repeated on this early return so every
                    // enter call stays matched.
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }

                // Clearing all four and then selecting v leaves exactly one tool selected. For
                // example, tapping pen_soft after eraser_hard unselects eraser_hard and selects
                // pen_soft.
                for (int id : toolButtonIds) {
                    findViewById(id).setSelected(false);
                }

                v.setSelected(true);

                switch (v.getId()) {
                    case R.id.eraser_hard:
                        layout.chooseHardEraser();
                        break;
                    case R.id.eraser_soft:
                        layout.chooseSoftEraser();
                        break;
                    case R.id.pen_hard:
                        layout.chooseHardPen();
                        break;
                    case R.id.pen_soft:
                        layout.chooseSoftPen();
                        break;
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        };

        for (int id : toolButtonIds) {
            findViewById(id).setOnClickListener(toolClickListener);
        }

        // Shows the hard eraser as selected at start. This sets only the view state; no tool is
        // chosen on the layout here.
        findViewById(R.id.eraser_hard).setSelected(true);

        OnClickListener zoomClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                TemplateLayout layout = getLayout();
                if (layout == null) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }

                switch (v.getId()) {
                    case R.id.zoom_in:
                        layout.zoomIn();
                        break;
                    case R.id.zoom_out:
                        layout.zoomOut();
                        break;
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        };

        zoomInButton = findViewById(R.id.zoom_in);
        zoomOutButton = findViewById(R.id.zoom_out);

        zoomInButton.setOnClickListener(zoomClickListener);
        zoomOutButton.setOnClickListener(zoomClickListener);

        // Zoom out starts disabled; later scale events set both buttons from the layout.
        zoomOutButton.setEnabled(false);

        findViewById(R.id.restore).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                TemplateLayout layout = getLayout();
                if (layout == null) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }

                layout.clearMask();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void onBindEditor(ContextualEditor contextualEditor) {
        TemplateLayout layout = getLayout();
        if (layout == null) {
            return;
        }

        // Undone by exitMaskMode in onLayoutDetached.
        layout.enterMaskMode();
    }

    @Override
    public void onLayoutDetached(TemplateLayout layout) {
        if (layout == null) {
            return;
        }

        layout.exitMaskMode();
    }
}
