/*
 * Checks that the app's shared Gson reads a paged message list into MessageContent subclasses
 * chosen by each item's type field. system gives SystemMessageContent with its icon URL, user
 * gives UserMessageContent with its avatar link, and an item without any type falls back to
 * UserMessageContent.
 */
package com.by.butter.camera.entity.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.config.ApiConfig;
import app.message.entity.MessageContent;
import app.message.entity.SystemMessageContent;
import app.message.entity.UserMessageContent;
import app.model.PagedResponse;

import com.google.gson.reflect.TypeToken;

import org.junit.Test;

public class BaseMessageAdapterFactoryTest {

    @Test
    public void theAppsGsonReadsEachMessageAsItsKind() {
        String json = "{\"data\":["
                + "{\"type\":\"system\",\"id\":\"s1\",\"iconUrl\":\"https://img.photoapp.example/i.png\",\"content\":[{\"content\":\"Welcome\"}]},"
                + "{\"type\":\"user\",\"id\":\"m1\",\"avatar\":{\"uri\":\"butter://user?id=u2\"},\"content\":[{\"content\":\"Leo liked your picture\"}]},"
                + "{\"id\":\"m2\",\"content\":[]}]}";
        // The anonymous TypeToken subclass keeps the generic PagedResponse<MessageContent> type at
        // runtime, so Gson knows what the data list holds.
        PagedResponse<MessageContent> page = ApiConfig.GsonHolder.getGson().fromJson(json,
                new TypeToken<PagedResponse<MessageContent>>() {}.getType());

        SystemMessageContent system = (SystemMessageContent) page.getData().get(0);
        assertEquals("s1", system.getId());
        assertEquals("Welcome", system.getContent().get(0).getContent());
        assertEquals("https://img.photoapp.example/i.png", system.getIconUrl());
        UserMessageContent user = (UserMessageContent) page.getData().get(1);
        assertEquals("butter://user?id=u2", user.getAvatar().getUri());
        assertTrue("without a type a message is a user message", page.getData().get(2) instanceof UserMessageContent);
    }
}
