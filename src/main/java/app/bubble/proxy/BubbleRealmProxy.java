/*
 * Maps the Bubble entity onto a Realm table with three string columns: id, which is the primary
 * key, name and elementJsonString. BubbleColumnInfo resolves the column indices from the schema,
 * and the instance accessors read and write those columns through the row held by proxyState. The
 * static helpers build Bubbles from JSON, copy plain Bubbles into a Realm, write rows directly
 * through native Table calls and make detached copies, each keyed on the id column. In every
 * primary-key lookup, -1 means no row was found. The copy and insert helpers share a
 * caller-supplied identity cache, so a source object seen twice maps to one proxy or one row.
 */
package app.bubble.proxy;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.JsonReader;
import android.util.JsonToken;

import com.by.butter.camera.entity.bubble.Bubble;

import app.util.CommonUtils;
import app.bubble.proxy.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The static helpers call the realmGet$/realmSet$ accessors through BubbleRealmProxyInterface
 * casts, on proxies and also on plain Bubble instances such as the one createUsingJsonStream
 * builds.
 */
public class BubbleRealmProxy extends Bubble
    implements RealmObjectProxy, BubbleRealmProxyInterface {

    /**
     * The 3 passed to super must match the three index fields. A new column needs a field, a
     * lookup in the schema constructor and a line in the copy method below.
     */
    public static final class BubbleColumnInfo extends ColumnInfo {

        public long idIndex;
        public long nameIndex;
        public long elementJsonStringIndex;

        public BubbleColumnInfo(OsSchemaInfo schemaInfo) {
            super(3);
            // Each index is looked up in the "Bubble" object schema, passing the column's name
            // twice.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.a("Bubble");
            this.idIndex = a("id", "id", objectSchemaInfo);
            this.nameIndex = a("name", "name", objectSchemaInfo);
            this.elementJsonStringIndex = a("elementJsonString", "elementJsonString", objectSchemaInfo);
        }

        /**
         * The index values are filled by the a(src, this) call below, which copies all three
         * fields, so src must be a BubbleColumnInfo.
         */
        public BubbleColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            a(src, this);
        }

        @Override
        public final ColumnInfo a(boolean mutable) {
            // Returns a new BubbleColumnInfo with the same three indices, passing mutable on to
            // the base class.
            return new BubbleColumnInfo(this, mutable);
        }

        @Override
        public final void a(ColumnInfo rawSrc, ColumnInfo rawDst) {
            // Both casts throw ClassCastException for any other ColumnInfo subclass.
            final BubbleColumnInfo src = (BubbleColumnInfo) rawSrc;
            final BubbleColumnInfo dst = (BubbleColumnInfo) rawDst;
            dst.idIndex = src.idIndex;
            dst.nameIndex = src.nameIndex;
            dst.elementJsonStringIndex = src.elementJsonStringIndex;
        }
    }

    public static final class Names {
        public static final String TABLE_NAME = "Bubble";
    }

    /**
     * Built once at class initialization and returned unchanged by getExpectedObjectSchemaInfo.
     */
    public static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();
    /**
     * Set by l(); every accessor below reads its column index from here.
     */
    public BubbleColumnInfo columnInfo;
    public ProxyState<Bubble> proxyState;

    public BubbleRealmProxy() {
        proxyState.i();
    }

    @Override
    public void l() {
        // Returns early when proxyState already exists, so later calls keep the first context's
        // values.
        if (this.proxyState != null) {
            return;
        }
        // Column info and proxy state all come from this context object;
        // createOrUpdateUsingJsonObject and copyOrUpdate fill it before constructing a proxy. The
        // cast requires the context's column info to be a BubbleColumnInfo.
        final BaseRealm.RealmObjectContext context = BaseRealm.o.get();
        this.columnInfo = (BubbleColumnInfo) context.c();
        this.proxyState = new ProxyState<Bubble>(this);
        proxyState.a(context.e());
        proxyState.b(context.f());
        proxyState.a(context.b());
        proxyState.a(context.d());
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$id() {
        // Each getter makes the c().f() call before reading, then casts the value at the stored
        // column index to String.
        proxyState.c().f();
        return (java.lang.String) proxyState.d().n(columnInfo.idIndex);
    }

    @Override
    public void realmSet$id(String value) {
        // The call returns without writing when proxyState.f() is true; in every other case it
        // throws, so this setter never changes a stored id.
        if (proxyState.f()) {
            return;
        }
        throw CommonUtils.newRealmException(proxyState, "Primary key field 'id' cannot be changed after object was created.");
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$name() {
        proxyState.c().f();
        return (java.lang.String) proxyState.d().n(columnInfo.nameIndex);
    }

    @Override
    public void realmSet$name(String value) {
        // Two write paths: when proxyState.f() is true, the write goes through the row's table
        // using the row's s() value; otherwise it goes through the row itself after the c().f()
        // call.
        if (proxyState.f()) {
            // In the first path nothing is written unless proxyState.a() is true.
            if (!proxyState.a()) {
                return;
            }
            Row row = proxyState.d();
            // A null name uses a separate table call with no value argument, rather than passing
            // null as a string.
            if (value == null) {
                row.a().a(columnInfo.nameIndex, row.s(), true);
                return;
            }
            row.a().a(columnInfo.nameIndex, row.s(), value, true);
        } else {
            proxyState.c().f();
            // In the second path null is likewise routed to the row's i() call instead of the
            // string setter.
            if (value == null) {
                proxyState.d().i(columnInfo.nameIndex);
                return;
            }
            proxyState.d().a(columnInfo.nameIndex, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$elementJsonString() {
        proxyState.c().f();
        return (java.lang.String) proxyState.d().n(columnInfo.elementJsonStringIndex);
    }

    @Override
    public void realmSet$elementJsonString(String value) {
        // Same two write paths and null handling as realmSet$name, applied to the
        // elementJsonString column.
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = proxyState.d();
            if (value == null) {
                row.a().a(columnInfo.elementJsonStringIndex, row.s(), true);
                return;
            }
            row.a().a(columnInfo.elementJsonStringIndex, row.s(), value, true);
        } else {
            proxyState.c().f();
            if (value == null) {
                proxyState.d().i(columnInfo.elementJsonStringIndex);
                return;
            }
            proxyState.d().a(columnInfo.elementJsonStringIndex, value);
        }
    }

    public static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The 3 matches the three properties added below.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("Bubble", 3, 0);
        // The id column is the only one declared with its first two flags true; the other columns
        // differ from it only in those flags.
        builder.a("id", RealmFieldType.STRING, true, true, false);
        builder.a("name", RealmFieldType.STRING, false, false, false);
        builder.a("elementJsonString", RealmFieldType.STRING, false, false, false);
        return builder.a();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static BubbleColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new BubbleColumnInfo(schemaInfo);
    }

    public static String getTableName() {
        return "Bubble";
    }

    @SuppressWarnings("cast")
    public static Bubble createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Passed to each realm.a call below, so no field is excluded.
        final List<String> excludeFields = Collections.<String> emptyList();
        Bubble obj = null;
        // With update set, an existing row with the JSON id is reused instead of creating a new
        // object.
        if (update) {
            Table table = realm.c(Bubble.class);
            BubbleColumnInfo columnInfo = (BubbleColumnInfo) realm.n().a(Bubble.class);
            long pkColumnIndex = columnInfo.idIndex;
            long rowIndex;
            // JSONObject.isNull is true both for an explicit null and for a missing key. So
            // {"name":"x"} with update set takes the null-key lookup here, and only reaches the
            // missing-key exception further down if no row is found.
            if (json.isNull("id")) {
                rowIndex = table.d(pkColumnIndex);
            } else {
                rowIndex = table.b(pkColumnIndex, json.getString("id"));
            }
            // -1 means no row matched, so obj stays null and the creation branch below runs.
            if (rowIndex != -1L) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.o.get();
                // The finally block makes the context's no-argument a() call even if constructing
                // the proxy throws.
                try {
                    objectContext.a(realm, table.i(rowIndex), realm.n().a(Bubble.class), false, Collections.<String> emptyList());
                    obj = new BubbleRealmProxy();
                } finally {
                    objectContext.a();
                }
            }
        }
        if (obj == null) {
            // A present but null id creates an object with a null key. A missing id throws, so
            // {"name":"x"} without update always fails here.
            if (json.has("id")) {
                if (json.isNull("id")) {
                    obj = (BubbleRealmProxy) realm.a(Bubble.class, null, true, excludeFields);
                } else {
                    obj = (BubbleRealmProxy) realm.a(Bubble.class, json.getString("id"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
            }
        }
        // name is written only when the key is present: an absent key leaves the column untouched,
        // and a JSON null writes null.
        if (json.has("name")) {
            if (json.isNull("name")) {
                ((BubbleRealmProxyInterface) obj).realmSet$name(null);
            } else {
                ((BubbleRealmProxyInterface) obj).realmSet$name((String) json.getString("name"));
            }
        }
        // Same rule as for name: absent leaves the value, null clears it.
        if (json.has("elementJsonString")) {
            if (json.isNull("elementJsonString")) {
                ((BubbleRealmProxyInterface) obj).realmSet$elementJsonString(null);
            } else {
                ((BubbleRealmProxyInterface) obj).realmSet$elementJsonString((String) json.getString("elementJsonString"));
            }
        }
        return obj;
    }

    @SuppressWarnings("cast")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static Bubble createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // Fields are collected on an unmanaged Bubble and handed to realm.b only after the whole
        // object has been read.
        Bubble obj = new Bubble();
        boolean jsonHasPrimaryKey = false;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("id")) {
                // A null token must be consumed with skipValue, because nextString would throw on
                // it and the reader must advance before the next nextName.
                if (reader.peek() != JsonToken.NULL) {
                    ((BubbleRealmProxyInterface) obj).realmSet$id((String) reader.nextString());
                } else {
                    reader.skipValue();
                    ((BubbleRealmProxyInterface) obj).realmSet$id(null);
                }
                // Set for a null id as well, since only a missing key is rejected.
                jsonHasPrimaryKey = true;
            } else if (name.equals("name")) {
                if (reader.peek() != JsonToken.NULL) {
                    ((BubbleRealmProxyInterface) obj).realmSet$name((String) reader.nextString());
                } else {
                    reader.skipValue();
                    ((BubbleRealmProxyInterface) obj).realmSet$name(null);
                }
            } else if (name.equals("elementJsonString")) {
                if (reader.peek() != JsonToken.NULL) {
                    ((BubbleRealmProxyInterface) obj).realmSet$elementJsonString((String) reader.nextString());
                } else {
                    reader.skipValue();
                    ((BubbleRealmProxyInterface) obj).realmSet$elementJsonString(null);
                }
            } else {
                // Unknown keys and their values are skipped, so {"id":"b1","extra":[1,2]} reads
                // only the id.
                reader.skipValue();
            }
        }
        reader.endObject();
        // Checked only after endObject, so a stream without "id" is read to its end and then
        // rejected.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
        }
        return realm.b(obj);
    }

    public static Bubble copyOrUpdate(Realm realm, Bubble newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // Objects whose proxy state reports no realm through c() skip these checks and are copied
        // like plain objects.
        if (newObject instanceof RealmObjectProxy) {
            RealmObjectProxy cachedProxy = (RealmObjectProxy) newObject;
            if (cachedProxy.o().c() != null) {
                BaseRealm otherRealm = cachedProxy.o().c();
                // Copying between realm instances whose a fields differ is refused before any
                // lookup.
                if (otherRealm.a != realm.a) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // When both realms report the same m() value, the object is returned as is and
                // nothing is copied.
                if (otherRealm.m().equals(realm.m())) {
                    return newObject;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.o.get();
        // A source object already processed through this cache yields the same result again.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (Bubble) cachedRealmObject;
        }

        Bubble realmObject = null;
        if (update) {
            Table table = realm.c(Bubble.class);
            BubbleColumnInfo columnInfo = (BubbleColumnInfo) realm.n().a(Bubble.class);
            long pkColumnIndex = columnInfo.idIndex;
            long rowIndex;
            String primaryKeyValue = ((BubbleRealmProxyInterface) newObject).realmGet$id();
            // A null id uses the table's null-key lookup; any other id uses the string lookup.
            if (primaryKeyValue == null) {
                rowIndex = table.d(pkColumnIndex);
            } else {
                rowIndex = table.b(pkColumnIndex, primaryKeyValue);
            }
            if (rowIndex != -1L) {
                try {
                    // The context is filled with this realm, the found row and the column info
                    // before the proxy is constructed; the finally block makes the no-argument a()
                    // call on it afterwards.
                    objectContext.a(realm, table.i(rowIndex), realm.n().a(Bubble.class), false, Collections.<String> emptyList());
                    realmObject = new BubbleRealmProxy();
                    cache.put(newObject, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.a();
                }
            } else {
                // No row has this id, so the object is created by copy instead. For example,
                // update with id "b1" absent from the table falls through to copy.
                update = false;
            }
        }

        if (update) {
            // Only reached when a row was found, so realmObject is the proxy built above.
            return updateUnmanaged(realm, (BubbleRealmProxy)realmObject, newObject, cache);
        } else {
            return copy(realm, newObject, update, cache);
        }
    }

    public static Bubble copy(Realm realm, Bubble newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (Bubble) cachedRealmObject;
        }

        // Creates the managed object with the source's id; the third argument is false here,
        // whereas the JSON path passes true.
        Bubble realmObject = realm.a(
                Bubble.class,
                ((BubbleRealmProxyInterface) newObject).realmGet$id(),
                false,
                Collections.<String>emptyList());

        // Cached before the fields are set, so a later lookup in the same cache returns this
        // object.
        cache.put(newObject, (RealmObjectProxy) realmObject);

        realmObject.realmSet$name(((BubbleRealmProxyInterface) newObject).realmGet$name());
        realmObject.realmSet$elementJsonString(((BubbleRealmProxyInterface) newObject).realmGet$elementJsonString());
        return realmObject;
    }

    public static long insert(Realm realm, Bubble object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy objectProxy = (RealmObjectProxy) object;
            // A proxy stored in a realm with the same path already has a row, so its row index is
            // returned and nothing is written.
            if (objectProxy.o().c() != null && CommonUtils.getRealmPath(objectProxy).equals(realm.m())) {
                return CommonUtils.getRowIndex(objectProxy);
            }
        }
        Table table = realm.c(Bubble.class);
        long tableNativePtr = table.getNativePtr();
        BubbleColumnInfo columnInfo = (BubbleColumnInfo) realm.n().a(Bubble.class);
        long pkColumnIndex = columnInfo.idIndex;
        long rowIndex;
        String primaryKeyValue = ((BubbleRealmProxyInterface) object).realmGet$id();
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        // A missing key creates a new row carrying the id. When a row with this key already
        // exists, only the Table.a call is made; this is the branch where insert differs from
        // insertOrUpdate.
        if (rowIndex == -1L) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
        } else {
            Table.a((Object) primaryKeyValue);
        }
        // Records the row for this object so the bulk loop and callers can skip it later.
        cache.put(object, rowIndex);
        String realmGet$name = ((BubbleRealmProxyInterface) object).realmGet$name();
        // Only non-null values are written, so a null name leaves the column as it is.
        if (realmGet$name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name, false);
        }
        String realmGet$elementJsonString = ((BubbleRealmProxyInterface) object).realmGet$elementJsonString();
        if (realmGet$elementJsonString != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.elementJsonStringIndex, rowIndex, realmGet$elementJsonString, false);
        }
        return rowIndex;
    }

    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        // The table, native pointer and column info are fetched once for the whole iterator.
        Table table = realm.c(Bubble.class);
        long tableNativePtr = table.getNativePtr();
        BubbleColumnInfo columnInfo = (BubbleColumnInfo) realm.n().a(Bubble.class);
        long pkColumnIndex = columnInfo.idIndex;
        Bubble object = null;
        while (objects.hasNext()) {
            object = (Bubble) objects.next();
            // Objects already in the cache are skipped, so an object appearing twice in the
            // iterator is written once.
            if (!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy) {
                    RealmObjectProxy objectProxy = (RealmObjectProxy) object;
                    if (objectProxy.o().c() != null && CommonUtils.getRealmPath(objectProxy).equals(realm.m())) {
                        // Objects already stored in a realm with the same path only record their
                        // row's s() value in the cache.
                        cache.put(object, objectProxy.o().d().s());
                        continue;
                    }
                }
                long rowIndex;
                String primaryKeyValue = ((BubbleRealmProxyInterface) object).realmGet$id();
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                }
                if (rowIndex == -1L) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
                } else {
                    // Same existing-row branch as in the single-object insert.
                    Table.a((Object) primaryKeyValue);
                }
                cache.put(object, rowIndex);
                String realmGet$name = ((BubbleRealmProxyInterface) object).realmGet$name();
                // As in the single insert, null fields are left untouched.
                if (realmGet$name != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name, false);
                }
                String realmGet$elementJsonString = ((BubbleRealmProxyInterface) object).realmGet$elementJsonString();
                if (realmGet$elementJsonString != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.elementJsonStringIndex, rowIndex, realmGet$elementJsonString, false);
                }
            }
        }
    }

    /**
     * Same lookup and short-circuit as insert, but an existing row is overwritten field by field
     * and no Table.a call is made on it.
     */
    public static long insertOrUpdate(Realm realm, Bubble object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy objectProxy = (RealmObjectProxy) object;
            if (objectProxy.o().c() != null && CommonUtils.getRealmPath(objectProxy).equals(realm.m())) {
                return CommonUtils.getRowIndex(objectProxy);
            }
        }
        Table table = realm.c(Bubble.class);
        long tableNativePtr = table.getNativePtr();
        BubbleColumnInfo columnInfo = (BubbleColumnInfo) realm.n().a(Bubble.class);
        long pkColumnIndex = columnInfo.idIndex;
        long rowIndex;
        String primaryKeyValue = ((BubbleRealmProxyInterface) object).realmGet$id();
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        if (rowIndex == -1L) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
        }
        cache.put(object, rowIndex);
        String realmGet$name = ((BubbleRealmProxyInterface) object).realmGet$name();
        // Unlike insert, a null value is written out with nativeSetNull, so an existing row's name
        // is cleared instead of kept.
        if (realmGet$name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.nameIndex, rowIndex, false);
        }
        String realmGet$elementJsonString = ((BubbleRealmProxyInterface) object).realmGet$elementJsonString();
        // Null also clears elementJsonString on an existing row.
        if (realmGet$elementJsonString != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.elementJsonStringIndex, rowIndex, realmGet$elementJsonString, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.elementJsonStringIndex, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * Bulk form of insertOrUpdate: the same per-object steps, with duplicates and same-path
     * proxies skipped through the cache as in the bulk insert.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.c(Bubble.class);
        long tableNativePtr = table.getNativePtr();
        BubbleColumnInfo columnInfo = (BubbleColumnInfo) realm.n().a(Bubble.class);
        long pkColumnIndex = columnInfo.idIndex;
        Bubble object = null;
        while (objects.hasNext()) {
            object = (Bubble) objects.next();
            if (!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy) {
                    RealmObjectProxy objectProxy = (RealmObjectProxy) object;
                    if (objectProxy.o().c() != null && CommonUtils.getRealmPath(objectProxy).equals(realm.m())) {
                        cache.put(object, objectProxy.o().d().s());
                        continue;
                    }
                }
                long rowIndex;
                String primaryKeyValue = ((BubbleRealmProxyInterface) object).realmGet$id();
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                }
                // An existing row is reused without a Table.a call, matching the single-object
                // insertOrUpdate.
                if (rowIndex == -1L) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
                }
                cache.put(object, rowIndex);
                String realmGet$name = ((BubbleRealmProxyInterface) object).realmGet$name();
                // Nulls are written as nulls, so every field of the row ends up matching the
                // object.
                if (realmGet$name != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.nameIndex, rowIndex, false);
                }
                String realmGet$elementJsonString = ((BubbleRealmProxyInterface) object).realmGet$elementJsonString();
                if (realmGet$elementJsonString != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.elementJsonStringIndex, rowIndex, realmGet$elementJsonString, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.elementJsonStringIndex, rowIndex, false);
                }
            }
        }
    }

    public static Bubble createDetachedCopy(Bubble realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Past the depth limit nothing is copied, for example currentDepth 1 with maxDepth 0
        // returns null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // The cache is keyed by the managed object, so each managed Bubble gets one unmanaged copy
        // per call tree.
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        Bubble unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new Bubble();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // The cached entry's a field holds the depth this method recorded. If the copy was
            // made at that depth or shallower it is returned as is. For example, stored 2 and
            // currentDepth 1 gives 1 >= 2 false, so the copy is reused, its depth becomes 1 and
            // the fields are copied again.
            if (currentDepth >= cachedObject.a) {
                return (Bubble) cachedObject.b;
            } else {
                unmanagedObject = (Bubble) cachedObject.b;
                cachedObject.a = currentDepth;
            }
        }
        // Deep copy of id
        ((BubbleRealmProxyInterface) unmanagedObject).realmSet$id(((BubbleRealmProxyInterface) realmObject).realmGet$id());
        // Deep copy of name
        ((BubbleRealmProxyInterface) unmanagedObject).realmSet$name(((BubbleRealmProxyInterface) realmObject).realmGet$name());
        // Deep copy of elementJsonString
        ((BubbleRealmProxyInterface) unmanagedObject).realmSet$elementJsonString(((BubbleRealmProxyInterface) realmObject).realmGet$elementJsonString());
        // All three columns are plain strings, so each deep copy is a direct value copy.
        return unmanagedObject;
    }

    /**
     * Copies name and elementJsonString from newObject onto the managed realmObject. The id is not
     * copied because copyOrUpdate found the row by that id, and the id setter throws in most
     * states.
     */
    public static Bubble updateUnmanaged(Realm realm, Bubble realmObject, Bubble newObject, Map<RealmModel, RealmObjectProxy> cache) {
        ((BubbleRealmProxyInterface) realmObject).realmSet$name(((BubbleRealmProxyInterface) newObject).realmGet$name());
        ((BubbleRealmProxyInterface) realmObject).realmSet$elementJsonString(((BubbleRealmProxyInterface) newObject).realmGet$elementJsonString());
        return realmObject;
    }

    @Override
    public String toString() {
        // An object that fails RealmObject.isValid is not read at all, so toString never touches
        // its row.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = CommonUtils.buildPair("Bubble = proxy[", "{id:");
        // A null field is shown as the text "null".
        CommonUtils.appendFour(stringBuilder, realmGet$id() != null ? realmGet$id() : "null", "}", ",", "{name:");
        CommonUtils.appendFour(stringBuilder, realmGet$name() != null ? realmGet$name() : "null", "}", ",", "{elementJsonString:");
        return CommonUtils.appendThree(stringBuilder, realmGet$elementJsonString() != null ? realmGet$elementJsonString() : "null", "}", "]");
    }

    @Override
    public ProxyState<?> o() {
        return proxyState;
    }

    @Override
    public int hashCode() {
        // Hashes the same three values that equals compares, so equal proxies get equal hash
        // codes.
        String realmName = proxyState.c().m();
        String tableName = CommonUtils.getTableName(proxyState);
        long columnIndex = proxyState.d().s();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // The long is folded into an int by XORing its high and low halves; for example 5 gives 5
        // ^ 0 = 5.
        result = 31 * result + (int) (columnIndex ^ (columnIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        // Requires the exact proxy class, so a plain Bubble or any subclass never equals a proxy.
        if (BubbleRealmProxy.class != o.getClass()) return false;

        BubbleRealmProxy aBubble = (BubbleRealmProxy)o;

        String path = proxyState.c().m();
        String otherPath = aBubble.proxyState.c().m();
        // Two null values count as equal; otherwise the strings must match.
        if ((path != null) ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = CommonUtils.getTableName(proxyState);
        String otherTableName = CommonUtils.getTableName(aBubble.proxyState);
        if ((tableName != null) ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Proxies with the same path and table are equal only when their rows' s() values match.
        return proxyState.d().s() == aBubble.proxyState.d().s();
    }

}
