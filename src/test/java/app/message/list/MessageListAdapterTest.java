/*
 * Feeds MessageListAdapter two messages parsed with the app's Gson, one system message and one
 * user message. It checks that each message gets its own row type and row view. View holders are
 * created from the type the adapter reports and then bound, so the test reads text, picture
 * visibility and the follow button label from the bound views.
 */
package app.message.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import app.config.ApiConfig;
import app.message.entity.MessageContent;

import com.by.butter.camera.message.view.NormalMessageListItem;
import com.by.butter.camera.message.view.SystemMessageListItem;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageListAdapterTest {

    @Test
    public void rowTypeAndViewFollowTheMessageKind() {
        // The user message carries a followButton context for u3 with followed false, and neither
        // message has a picture.
        List<MessageContent> messages = ApiConfig.GsonHolder.getGson().fromJson("["
                        + "{\"type\":\"system\",\"id\":\"s1\",\"content\":[{\"content\":\"Welcome\"}]},"
                        + "{\"type\":\"user\",\"id\":\"m1\",\"content\":[{\"content\":\"Ana started following you\"}],"
                        + "\"followButton\":{\"context\":{\"id\":\"u3\",\"followed\":false}}}]",
                new TypeToken<List<MessageContent>>() {}.getType());
        Context context = ApplicationProvider.getApplicationContext();
        MessageListAdapter adapter = new MessageListAdapter(context);
        adapter.setItems(messages);

        // Both rows carry the same 4096 bit, so only the kind constant ORed into it tells them
        // apart.
        assertEquals(4096 | MessageListAdapter.TYPE_SYSTEM, adapter.getItemViewType(0));
        assertEquals(4096 | MessageListAdapter.TYPE_NORMAL, adapter.getItemViewType(1));

        RecyclerView parent = new RecyclerView(context);
        // The holder is created from the type the adapter reported, so creation and
        // getItemViewType must agree on that encoding.
        MessageListAdapter.MessageViewHolder system = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0));
        adapter.onBindViewHolder(system, 0);
        assertTrue(system.itemView instanceof SystemMessageListItem);
        assertEquals("Welcome", ((SystemMessageListItem) system.itemView).messageTextView.getText().toString());

        MessageListAdapter.MessageViewHolder user = adapter.onCreateViewHolder(parent, adapter.getItemViewType(1));
        adapter.onBindViewHolder(user, 1);
        NormalMessageListItem row = (NormalMessageListItem) user.itemView;
        assertEquals("Ana started following you", row.messageTextView.getText().toString());
        // With no picture in the message, messagePic stays GONE. Followed being false labels the
        // button Follow.
        assertEquals(View.GONE, row.messagePic.getVisibility());
        assertEquals("Follow", row.followButton.getText().toString());
    }
}
