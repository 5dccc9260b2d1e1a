/*
 * Checks which download schemas SchemaMapper builds from a list of product items. One font with a
 * path is first stored in Realm. The mapper then receives seven items: that stored font, a new
 * font, a brush, a filter, a material, a packet and a font with a null id. The expected output
 * keeps four of them in input order, as font, brush group, builtin filter and material schemas. So
 * the stored font, the packet and the null-id entry produce nothing.
 */
package com.by.butter.camera.activity;

import static org.junit.Assert.assertEquals;

import app.download.schema.BrushGroupSchema;
import app.download.schema.BuiltinFilterSchema;
import app.download.schema.DownloadSchema;
import app.download.schema.FontSchema;
import app.download.schema.MaterialSchema;
import app.storage.realm.RealmPersistence;

import com.by.butter.camera.entity.ProductItemSchema;
import com.by.butter.camera.entity.privilege.Font;
import com.by.butter.camera.entity.privilege.Privileges;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class SchemaMapperTest {

    @Test
    public void mapsEachProductToItsSchemaUnlessItIsThere() {
        Font stored = new Font();
        stored.setId("font-here");
        stored.setPath("/fonts/here.ttf");
        try (Realm realm = RealmPersistence.openRealm()) {
            // copyToRealmOrUpdate writes the font, or replaces a row with the same id, inside one
            // transaction; the realm is closed again by the try block.
            realm.executeTransaction(r -> r.copyToRealmOrUpdate(stored));
        }

        List<ProductItemSchema> products = List.of(
                new ProductItemSchema("font-here", "font"),
                new ProductItemSchema("font-new", "font"),
                new ProductItemSchema("brush-new", "brush"),
                new ProductItemSchema("filter-new", "filter"),
                new ProductItemSchema("material-new", "material"),
                new ProductItemSchema("packet-new", "packet"),
                new ProductItemSchema(null, "font"));
        List<DownloadSchema> schemas = new SchemaMapper(products).apply(new Privileges());

        // Classes are compared exactly and in order, so a schema of the wrong type or a reordered
        // list fails.
        assertEquals(List.of(FontSchema.class, BrushGroupSchema.class, BuiltinFilterSchema.class, MaterialSchema.class),
                schemas.stream().map(Object::getClass).collect(Collectors.toList()));
        assertEquals(List.of("font-new", "brush-new", "filter-new", "material-new"),
                schemas.stream().map(DownloadSchema::getId).collect(Collectors.toList()));
    }
}
