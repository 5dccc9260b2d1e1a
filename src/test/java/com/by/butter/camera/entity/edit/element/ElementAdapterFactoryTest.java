/*
 * Checks that the app's shared Gson picks each template element's class from its type field when
 * reading, and writes that type back when serialising. A label, a shape and a bubble come back as
 * their own classes with their fields set. The sticker entry, a type without a registered class,
 * is read as a null slot in the list, and the parse does not fail.
 */
package com.by.butter.camera.entity.edit.element;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.config.ApiConfig;

import com.by.butter.camera.entity.edit.Template;

import org.junit.Test;

public class ElementAdapterFactoryTest {

    @Test
    public void theAppsGsonReadsEachElementAsItsKindAndWritesItBack() {
        String json = "{\"id\":\"t1\",\"elements\":["
                + "{\"type\":\"label\",\"text\":\"Hi\",\"fontName\":\"Serif\"},"
                + "{\"type\":\"shape\",\"shapeName\":\"star\"},"
                + "{\"type\":\"bubble\",\"shapeName\":\"b1.svg\",\"maxLineCount\":2},"
                + "{\"type\":\"sticker\"}]}";
        Template template = ApiConfig.GsonHolder.getGson().fromJson(json, Template.class);

        LabelElement label = (LabelElement) template.getElements().get(0);
        assertEquals("Hi", label.getText());
        assertEquals("star", ((ShapeElement) template.getElements().get(1)).getShapeName());
        BubbleElement bubble = (BubbleElement) template.getElements().get(2);
        assertEquals(2, bubble.getMaxLineCount());
        assertNull("an unknown kind is left out as null", template.getElements().get(3));

        // Serialising the same template checks that type is written back next to each element's
        // own fields.
        String written = ApiConfig.GsonHolder.getGson().toJson(template);
        assertTrue(written, written.contains("\"type\":\"label\"") && written.contains("\"text\":\"Hi\""));
        assertTrue(written, written.contains("\"type\":\"bubble\""));
    }
}
