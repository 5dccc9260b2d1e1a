package app.core.main.base.util.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * Passes a click on only when it is the count-th of quick clicks, each within intervalMillis of
 * the one before; then counting starts again.
 */
public class MultiClickListener implements View.OnClickListener {

    public final int count;
    public final long intervalMillis;
    public final View.OnClickListener listener;

    public int clicks;
    public long lastClickTime;

    public MultiClickListener(int count, long intervalMillis, View.OnClickListener listener) {
        this.count = count;
        this.intervalMillis = intervalMillis;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.uptimeMillis();
        clicks = now - lastClickTime <= intervalMillis ? clicks + 1 : 1;
        lastClickTime = now;
        if (clicks >= count) {
            clicks = 0;
            listener.onClick(v);
        }
    }
}
