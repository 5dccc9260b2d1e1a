package app.pick;

import java.io.Serializable;

/**
 * Serializable. The TypeRule objects are built on each getter call rather than stored as fields.
 */
public interface PickConfig extends Serializable {

    /**
     * should selection >= min selection
     */
    int getMinSelection();

    /**
     * pick key given by the caller
     */
    String getPickKey();

    /**
     * true if resources may be picked from local storage
     */
    boolean isPickFromLocal();

    /**
     * size limit
     */
    long getSizeLimit();

    /**
     * type rule for online image in pick mode
     */
    TypeRule getOnlineRule();

    /**
     * true if multi selection
     */
    boolean isMultiSelection();

    /**
     * true if within pick mode
     */
    boolean isInPickMode();

    /**
     * type rule for local image in pick mode
     *
     * @see TypeRule
     */
    TypeRule getLocalRule();

    /**
     * true if resources may be picked online
     */
    boolean isPickFromOnline();

    /**
     * should selection <= max selection
     */
    int getMaxSelection();

    /**
     * The type rule for pick mode
     */
    interface TypeRule {

        /**
         * true if accept image
         */
        boolean allowsImage();

        /**
         * true if accept video
         */
        boolean allowsVideo();

        /**
         * true if images or videos are accepted
         */
        boolean isValid();
    }
}
