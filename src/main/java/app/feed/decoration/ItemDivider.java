package app.feed.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a line under each row of a list: {@link #drawDivider} draws it for one row, given the
 * row's view and adapter position, indented by {@link #INDENT} unless it says otherwise.
 */
public abstract class ItemDivider extends RecyclerView.ItemDecoration {

    public final int INDENT;
    public final int DIVIDER_HEIGHT;
    public final Paint DIVIDER_PAINT = new Paint();

    public ItemDivider(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        INDENT = Math.round(16 * density);
        DIVIDER_HEIGHT = Math.max(1, Math.round(0.5f * density));
        DIVIDER_PAINT.setColor(0xffe5e5e5);
    }

    /** Draws the divider of the row; true when one was drawn. */
    public abstract boolean drawDivider(Canvas c, View view, int position);

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION) {
                drawDivider(c, child, position);
            }
        }
    }
}
