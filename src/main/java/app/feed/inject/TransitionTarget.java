/*
 * Receives a transition value with a live flag and exposes its view.
 */
package app.feed.inject;

import android.view.View;

public interface TransitionTarget {
   void applyTransition(boolean live, float value);

   View getConcernedView();
}
