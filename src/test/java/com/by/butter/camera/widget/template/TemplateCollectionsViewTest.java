/*
 * Runs TemplateCollectionsView against the BackendRule server. Showing the view loads the tab
 * names, a search from the edit box loads the first page of results, and loadTemplates(false)
 * appends the next page. The view is built in code and onFinishInflate is called by hand before
 * attaching. Because responses arrive asynchronously, each check waits with BackendRule.await
 * until the adapter holds the expected item.
 */
package com.by.butter.camera.widget.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;

import androidx.recyclerview.widget.RecyclerView;

import com.by.butter.camera.entity.edit.Template;
import com.by.butter.camera.widget.edit.TemplatesListLayout;

import feed.adapter.BaseRecyclerAdapter;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class TemplateCollectionsViewTest {
    @ClassRule
    public static final BackendRule backend = new BackendRule();

    /**
     * The tabs are the stand-in's template names; a search asks /v4/templates with the query, a
     * load-more asks the next page by the page's referrer and appends it, and the last page ends
     * the paging.
     */
    @Test
    public void namesAndSearchPages() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TemplateCollectionsView view = new TemplateCollectionsView(activity);
        view.onFinishInflate();
        activity.setContentView(view);
        view.show();
        // Two tab names arrive; the first is checked by its name and the second by its value.
        BackendRule.await(() -> view.namesAdapter.getItemCount() == 2);
        assertEquals("Remix", view.namesAdapter.getItem(0).getName());
        assertEquals("text", view.namesAdapter.getItem(1).getValue());

        // Search mode is opened first; the IME search action on the edit box then submits the
        // typed text.
        view.onClickSearch();
        view.mSearchEdit.setText("remix");
        view.mSearchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = view.mSearchTemplatesLayout.templateRecyclerView;
        // The adapter is cast to a BaseRecyclerAdapter of Template so getItem returns typed rows;
        // the wildcard leaves its holder type open.
        @SuppressWarnings("unchecked")
        BaseRecyclerAdapter<Template, ?> adapter = (BaseRecyclerAdapter<Template, ?>) list.getAdapter();
        BackendRule.await(() -> adapter.getItem(0) != null);
        assertEquals("template-remix-1", adapter.getItem(0).getId());

        // false asks for the next page instead of a reload, so its template is appended at
        // position 1 after the first page's item.
        view.mSearchTemplatesLayout.loadTemplates(false);
        BackendRule.await(() -> adapter.getItem(1) != null);
        assertEquals("template-search-2", adapter.getItem(1).getId());
        // the footer row follows the two templates
        assertEquals(3, adapter.getItemCount());
    }
}
