package app.share;

import app.share.dialog.ImageShareDialog;

/**
 * The share dialog of a video artwork: the same as an image's, without printing.
 */
public class VideoShareDialog extends ImageShareDialog {

    @Override
    public int getShareFlags() {
        return super.getShareFlags() & ~FLAG_PRINT;
    }
}
