/*
 * Robolectric test of HyperlinkTextView.applyContents. A piece without a URI and a piece with one
 * are joined into a single text. With links on, only the linked piece gets a LinkSpan, placed over
 * that piece's own characters. Clicking the span starts an activity with the piece's URI as data.
 * Applying the same pieces with links off leaves no LinkSpan.
 */
package com.by.butter.camera.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.text.Spanned;

import com.by.butter.camera.entity.HyperlinkTextContent;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HyperlinkTextViewTest {

    /**
     * Builds one piece of text, with a URI or null.
     */
    private static HyperlinkTextContent piece(String content, String uri) {
        HyperlinkTextContent piece = new HyperlinkTextContent();
        piece.setContent(content);
        piece.setUri(uri);
        return piece;
    }

    @Test
    public void onlyPiecesWithALinkOpenItOverTheirOwnRange() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HyperlinkTextView view = new HyperlinkTextView(activity, null);
        // "Ann " has 4 characters and "liked your photo" has 16.
        List<HyperlinkTextContent> pieces =
                Arrays.asList(piece("Ann ", null), piece("liked your photo", "butter://camera"));

        // true turns links on; the false call below checks the opposite.
        view.applyContents(pieces, true);
        Spanned text = (Spanned) view.getText();
        assertEquals("Ann liked your photo", text.toString());
        HyperlinkTextView.LinkSpan[] links = text.getSpans(0, text.length(), HyperlinkTextView.LinkSpan.class);
        assertEquals(1, links.length);
        // The span starts right after "Ann ", at 4, and ends at 4 + 16 = 20, the end of the text.
        assertEquals(4, text.getSpanStart(links[0]));
        assertEquals(20, text.getSpanEnd(links[0]));

        // Clicking the span starts an activity from this view's context with the piece's URI as
        // data.
        links[0].onClick(view);
        assertEquals(Uri.parse("butter://camera"), shadowOf(activity).getNextStartedActivity().getData());

        view.applyContents(pieces, false);
        text = (Spanned) view.getText();
        // Same text, but with links off no LinkSpan is attached.
        assertEquals(0, text.getSpans(0, text.length(), HyperlinkTextView.LinkSpan.class).length);
    }
}
