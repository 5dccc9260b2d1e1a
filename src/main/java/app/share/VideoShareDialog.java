package app.share;

import app.share.dialog.ImageShareDialog;

/**
 * The share dialog of a video artwork: the same as an image's, without printing; its save saves
 * the video (SAVE_OPTIONAL, which routes the save to onSaveLocal).
 */
public class VideoShareDialog extends ImageShareDialog {

    @Override
    public int getShareFlags() {
        return super.getShareFlags() & ~FLAG_PRINT;
    }

    @Override
    public int getSaveState() {
        return super.getSaveState() == SAVE_NONE ? SAVE_NONE : SAVE_OPTIONAL;
    }
}
