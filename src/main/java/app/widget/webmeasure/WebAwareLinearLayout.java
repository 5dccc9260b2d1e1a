/*
 * Lets the layout and its children grow past the parent's height by measuring with an unspecified
 * height mode. onMeasure() keeps the given height size but drops its mode. Both child-measuring
 * methods end by measuring every child, taking the width from getChildMeasureSpec and making the
 * height UNSPECIFIED with the parent's size as a hint.
 */
package app.widget.webmeasure;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.by.butter.camera.widget.web.WebViewContainer;

/**
 * LinearLayout that measures its children with an unspecified height.
 * WebViewContainer children skip the default measurement pass.
 */
public class WebAwareLinearLayout extends LinearLayout {
    public WebAwareLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        if (!(child instanceof WebViewContainer)) {
            super.measureChild(child, parentWidthMeasureSpec, parentHeightMeasureSpec);
        }
        // This measure runs for every child, so the unspecified-height result is the one each
        // child keeps.
        ViewGroup.LayoutParams lp = child.getLayoutParams();

        // Only padding is reserved in this variant; margins are not considered.
        final int padding = getPaddingLeft() + getPaddingRight();

        int childWidthMeasureSpec = getChildMeasureSpec(parentWidthMeasureSpec, padding, lp.width);
        // Keeps only the parent's height size; UNSPECIFIED lets the child choose any height.
        int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(parentHeightMeasureSpec), MeasureSpec.UNSPECIFIED);

        child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
    }

    @Override
    public void measureChildWithMargins(View child,
                                        int parentWidthMeasureSpec, int widthUsed,
                                        int parentHeightMeasureSpec, int heightUsed) {
        if (!(child instanceof WebViewContainer)) {
            super.measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
        }
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();

        // Example: padding of 16 and 16, margins of 8 and 8, and widthUsed 0 give 48; with a
        // parent width of EXACTLY 1080 and MATCH_PARENT, the child gets EXACTLY 1032. heightUsed
        // is not subtracted here.
        final int width = getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin + widthUsed;

        int childWidthMeasureSpec = getChildMeasureSpec(parentWidthMeasureSpec, width, lp.width);
        int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(parentHeightMeasureSpec), MeasureSpec.UNSPECIFIED);

        child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final int height = MeasureSpec.getSize(heightMeasureSpec);
        // Passing UNSPECIFIED lets LinearLayout measure its content without a height limit, while
        // still carrying the given size.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.UNSPECIFIED));
    }
}
