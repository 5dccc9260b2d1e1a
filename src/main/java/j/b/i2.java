/*
 * Maps FeedAd objects onto a Realm table with seven columns, keyed by the string managedId. It
 * declares the schema, resolves column keys, and provides getters and setters that read and write
 * a bound row. Static helpers create or update rows from a JSONObject or a streaming JsonReader,
 * and copy objects into a realm, optionally merging into the row with the same key. They also
 * insert objects through native Table calls and make detached copies up to a depth limit. Each
 * instance takes its column keys and its y from the object returned by j.b.a_2.o.get(), which the
 * static helpers fill before constructing an i2 and clear afterwards.
 */
package j.b;

import android.annotation.TargetApi;
import android.util.JsonReader;
import android.util.JsonToken;

import com.by.butter.camera.entity.feed.FeedAd;

import app.util.CommonUtils;
import io.realm.RealmFieldType;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Table;

import j.b.h5.c_2;
import j.b.h5.p_2;
import j.b.h5.r_2;

import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The getters and setters dereference both a and b, so they depend on l() having filled those
 * fields from the shared context object.
 */
public class i2 extends FeedAd
    implements p_2, j2 {

    /**
     * Built once when the class loads, and returned unchanged by V(). The seven properties
     * declared in U() must stay in step with the seven column fields of b_2.
     */
    public static final OsObjectSchemaInfo c = U();

    /**
     * Holds the class-name string. The same literal is written out again in W(), U() and the b_2
     * constructor, so a rename has to touch all of them.
     */
    public static final class a_2 {
        public static final String a = "FeedAd";
    }

    /**
     * Caches one long column key per persisted property, in fields d through j, in the order the
     * properties are declared in U(). The accessors pass these keys to the row and Table calls
     * instead of looking columns up by name each time.
     */
    public static final class b_2 extends c_2 {
        public long d;
        public long e;
        public long f;
        public long g;
        public long h;
        public long i;
        public long j;

        /**
         * Reads each key from the FeedAd object schema by property name. The 7 passed up equals
         * the number of keys assigned below, so adding a property means raising it and adding a
         * field.
         */
        public b_2(OsSchemaInfo schemaInfo) {
            super(7);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.a("FeedAd");
            this.d = a("managedId", "managedId", objectSchemaInfo);
            this.e = a("feedType", "feedType", objectSchemaInfo);
            this.f = a("span", "span", objectSchemaInfo);
            this.g = a("adsJsonString", "adsJsonString", objectSchemaInfo);
            this.h = a("moreContent", "moreContent", objectSchemaInfo);
            this.i = a("moreActionUri", "moreActionUri", objectSchemaInfo);
            this.j = a("hasBind", "hasBind", objectSchemaInfo);
        }

        /**
         * Copy constructor: passes src and mutable up, then copies all seven keys from src through
         * a(c_2, c_2).
         */
        public b_2(c_2 src, boolean mutable) {
            super(src, mutable);
            a(src, this);
        }

        @Override
        public final c_2 a(boolean mutable) {
            return new i2.b_2(this, mutable);
        }

        /**
         * Both arguments must really be b_2 instances; the casts throw ClassCastException for any
         * other c_2 subtype. Keys are copied field by field, so a new column needs a line here
         * too.
         */
        @Override
        public final void a(c_2 rawSrc, c_2 rawDst) {
            final b_2 src = (b_2) rawSrc;
            final b_2 dst = (b_2) rawDst;
            dst.d = src.d;
            dst.e = src.e;
            dst.f = src.f;
            dst.g = src.g;
            dst.h = src.h;
            dst.i = src.i;
            dst.j = src.j;
        }
    }

    /**
     * Column keys for this object's table, set in l() from the context's c() value; null until l()
     * runs.
     */
    public b_2 a;
    /**
     * Assigned once by l(). Its non-null value is what makes later calls to l() return early, and
     * o() hands it out.
     */
    public y<FeedAd> b;

    public i2() {
        b.i();
    }

    /**
     * The first call fills a and b from the object that j.b.a_2.o.get() returns, so that context
     * must be filled beforehand, as the static helpers do just before new i2(). Later calls return
     * at once.
     */
    @Override
    public void l() {
        if (b != null) {
            return;
        }
        final j.b.a_2.h_2 objectContext = j.b.a_2.o.get();
        a = (b_2) objectContext.c();
        b = new y<>(this);
        b.a(objectContext.e());
        b.b(objectContext.f());
        b.a(objectContext.b());
        b.a(objectContext.d());
    }

    /**
     * Every getter first calls b.c().f() and then reads the column through the key cached in a, so
     * a wrong key in b_2 would read a different column.
     */
    @Override
    public String realmGet$managedId() {
        b.c().f();
        return b.d().n(a.d);
    }

    /**
     * The key can only be written on the b.f() path, where the value is dropped. Any other call
     * throws, because managedId may not change after creation.
     */
    @Override
    public void realmSet$managedId(String value) {
        if (b.f()) {
            // default value of the primary key is always ignored.
            return;
        }

        throw CommonUtils.newRealmException(b,
            "Primary key field 'managedId' cannot be changed after object was created.");
    }

    @Override
    public String realmGet$feedType() {
        b.c().f();
        return b.d().n(a.e);
    }

    /**
     * All the setters share one shape. When b.f() is true, the write is skipped if b.a() is false;
     * otherwise it goes through the row's table at row.s() with a trailing true. When b.f() is
     * false, b.c().f() runs first and the value goes straight to the row. A null string never
     * reaches the string overload: it goes to i(col) on the direct path, or to the three-argument
     * call on the other path.
     */
    @Override
    public void realmSet$feedType(String value) {
        if (b.f()) {
            if (!b.a()) {
                return;
            }
            final r_2 row = b.d();
            if (value == null) {
                row.a().a(a.e, row.s(), true);
                return;
            }
            row.a().a(a.e, row.s(), value, true);
            return;
        }

        b.c().f();
        if (value == null) {
            b.d().i(a.e);
            return;
        }
        b.d().a(a.e, value);
    }

    /**
     * The column read yields a long, which is narrowed to int. The setters only ever store int
     * values, so a value written here reads back unchanged; for example, 3 stays 3.
     */
    @Override
    public int realmGet$span() {
        b.c().f();
        return (int) b.d().b(a.f);
    }

    /**
     * There is no null branch: span is a primitive int and U() declares it as INTEGER, so every
     * write passes a number.
     */
    @Override
    public void realmSet$span(int value) {
        if (b.f()) {
            if (!b.a()) {
                return;
            }
            final r_2 row = b.d();
            row.a().b(a.f, row.s(), value, true);
            return;
        }

        b.c().f();
        b.d().b(a.f, value);
    }

    @Override
    public String realmGet$adsJsonString() {
        b.c().f();
        return b.d().n(a.g);
    }

    @Override
    public void realmSet$adsJsonString(String value) {
        if (b.f()) {
            if (!b.a()) {
                return;
            }
            final r_2 row = b.d();
            if (value == null) {
                row.a().a(a.g, row.s(), true);
                return;
            }
            row.a().a(a.g, row.s(), value, true);
            return;
        }

        b.c().f();
        if (value == null) {
            b.d().i(a.g);
            return;
        }
        b.d().a(a.g, value);
    }

    @Override
    public String realmGet$moreContent() {
        b.c().f();
        return b.d().n(a.h);
    }

    @Override
    public void realmSet$moreContent(String value) {
        if (b.f()) {
            if (!b.a()) {
                return;
            }
            final r_2 row = b.d();
            if (value == null) {
                row.a().a(a.h, row.s(), true);
                return;
            }
            row.a().a(a.h, row.s(), value, true);
            return;
        }

        b.c().f();
        if (value == null) {
            b.d().i(a.h);
            return;
        }
        b.d().a(a.h, value);
    }

    @Override
    public String realmGet$moreActionUri() {
        b.c().f();
        return b.d().n(a.i);
    }

    @Override
    public void realmSet$moreActionUri(String value) {
        if (b.f()) {
            if (!b.a()) {
                return;
            }
            final r_2 row = b.d();
            if (value == null) {
                row.a().a(a.i, row.s(), true);
                return;
            }
            row.a().a(a.i, row.s(), value, true);
            return;
        }

        b.c().f();
        if (value == null) {
            b.d().i(a.i);
            return;
        }
        b.d().a(a.i, value);
    }

    @Override
    public boolean realmGet$hasBind() {
        b.c().f();
        return b.d().a(a.j);
    }

    /**
     * Like span, this is a primitive with no null branch; both JSON loaders reject a null hasBind
     * before reaching this setter.
     */
    @Override
    public void realmSet$hasBind(boolean value) {
        if (b.f()) {
            if (!b.a()) {
                return;
            }
            final r_2 row = b.d();
            row.a().a(a.j, row.s(), value, true);
            return;
        }

        b.c().f();
        b.d().a(a.j, value);
    }

    /**
     * Returns the y built in l(). The copy and insert helpers call o().c() on objects to compare
     * their realms, and o().d().s() to read row values.
     */
    @Override
    public y<?> o() {
        return b;
    }

    @SuppressWarnings("all")
    public static OsObjectSchemaInfo V() {
        return c;
    }

    /**
     * Declares the seven persisted properties in the same order as the column fields of b_2: five
     * strings including the managedId key, span as INTEGER and hasBind as BOOLEAN. The 7 given to
     * the builder equals the number of calls below, so keep both in step when a property is added.
     */
    public static OsObjectSchemaInfo U() {
        final OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("FeedAd", 7, 0);
        builder.a("managedId", RealmFieldType.STRING, true, true, false);
        builder.a("feedType", RealmFieldType.STRING, false, false, false);
        builder.a("span", RealmFieldType.INTEGER, false, false, true);
        builder.a("adsJsonString", RealmFieldType.STRING, false, false, false);
        builder.a("moreContent", RealmFieldType.STRING, false, false, false);
        builder.a("moreActionUri", RealmFieldType.STRING, false, false, false);
        builder.a("hasBind", RealmFieldType.BOOLEAN, false, false, true);
        return builder.a();
    }

    /**
     * Builds fresh column keys from a whole OsSchemaInfo; the b_2 constructor picks out the FeedAd
     * entry itself.
     */
    public static b_2 a(OsSchemaInfo schemaInfo) {
        return new b_2(schemaInfo);
    }

    public static String W() {
        return "FeedAd";
    }

    /**
     * Creates or updates a row from a JSONObject. With update true, it first looks for a row whose
     * managedId equals the JSON key; a null key matches the row holding null, and a result of -1
     * means no row exists. Only when no row is bound does it require the managedId key and create
     * a new row. Fields are then applied one at a time. Absent keys leave values untouched and
     * null strings clear them. A null span or hasBind throws, after the earlier fields have
     * already been written.
     */
    public static FeedAd a(a0 realm, JSONObject json, boolean update)
        throws JSONException {
        // Passed unchanged when the row is created; nothing is excluded here.
        final List<String> excludeFields = Collections.<String> emptyList();
        FeedAd obj = null;
        if (update) {
            Table table = realm.c(FeedAd.class);
            final b_2 columnInfo = (b_2) realm.n().a(FeedAd.class);
            long pkColumnIndex = columnInfo.d;
            long rowIndex;
            if (json.isNull("managedId")) {
                rowIndex = table.d(pkColumnIndex);
            } else {
                rowIndex = table.b(pkColumnIndex, json.getString("managedId"));
            }
            if (rowIndex != -1L) {
                // The context is filled before new i2() because l() reads from this same object.
                // The finally clears it even if construction throws, so its values never carry
                // over into a later proxy.
                final j.b.a_2.h_2 objectContext = j.b.a_2.o.get();
                try {
                    objectContext.a(realm, table.i(rowIndex), realm.n().a(FeedAd.class), false, Collections.<String> emptyList());
                    obj = new i2();
                } finally {
                    objectContext.a();
                }
            }
        }
        if (obj == null) {
            // has() is true for a key that is present with a JSON null. So {"managedId": null}
            // passes this check and creates the row holding a null key, while JSON with no
            // managedId key at all throws.
            if (!json.has("managedId")) {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'managedId'.");
            }
            if (json.isNull("managedId")) {
                obj = realm.a(FeedAd.class, null, true, excludeFields);
            } else {
                obj = realm.a(FeedAd.class, json.getString("managedId"), true, excludeFields);
            }
        }

        if (json.has("feedType")) {
            if (json.isNull("feedType")) {
                obj.realmSet$feedType(null);
            } else {
                obj.realmSet$feedType(json.getString("feedType"));
            }
        }
        // For these non-nullable primitives, a null that is present is an error rather than a
        // reset, unlike the string fields around them.
        if (json.has("span")) {
            if (json.isNull("span")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'span' to null.");
            } else {
                obj.realmSet$span(json.getInt("span"));
            }
        }
        if (json.has("adsJsonString")) {
            if (json.isNull("adsJsonString")) {
                obj.realmSet$adsJsonString(null);
            } else {
                obj.realmSet$adsJsonString(json.getString("adsJsonString"));
            }
        }
        if (json.has("moreContent")) {
            if (json.isNull("moreContent")) {
                obj.realmSet$moreContent(null);
            } else {
                obj.realmSet$moreContent(json.getString("moreContent"));
            }
        }
        if (json.has("moreActionUri")) {
            if (json.isNull("moreActionUri")) {
                obj.realmSet$moreActionUri(null);
            } else {
                obj.realmSet$moreActionUri(json.getString("moreActionUri"));
            }
        }
        if (json.has("hasBind")) {
            if (json.isNull("hasBind")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'hasBind' to null.");
            } else {
                obj.realmSet$hasBind(json.getBoolean("hasBind"));
            }
        }
        return obj;
    }

    /**
     * Streams one JSON object into a new FeedAd, then returns what realm.b(obj) gives. Unknown
     * names are skipped, so extra fields are tolerated. managedId must appear, even as null. For
     * example, {"span":3} is read to the end and then rejected, because jsonHasPrimaryKey stayed
     * false.
     */
    @TargetApi(11)
    public static FeedAd a(a0 realm, JsonReader reader)
        throws IOException {
        boolean jsonHasPrimaryKey = false;
        final FeedAd obj = new FeedAd();
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("managedId")) {
                // A JSON null must be consumed with skipValue before setting null. Otherwise the
                // reader stays on the null token and the next nextName() call fails.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.realmSet$managedId(null);
                } else {
                    obj.realmSet$managedId(reader.nextString());
                }
                jsonHasPrimaryKey = true;
            } else if (name.equals("feedType")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.realmSet$feedType(null);
                } else {
                    obj.realmSet$feedType(reader.nextString());
                }
            } else if (name.equals("span")) {
                if (reader.peek() == JsonToken.NULL) {
                    // The reader goes to the error helper along with the message. The throw ends
                    // the parse before realm.b is reached, so obj is never handed on.
                    throw CommonUtils.skipAndCreateError(reader,
                        "Trying to set non-nullable field 'span' to null.");
                } else {
                    obj.realmSet$span(reader.nextInt());
                }
            } else if (name.equals("adsJsonString")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.realmSet$adsJsonString(null);
                } else {
                    obj.realmSet$adsJsonString(reader.nextString());
                }
            } else if (name.equals("moreContent")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.realmSet$moreContent(null);
                } else {
                    obj.realmSet$moreContent(reader.nextString());
                }
            } else if (name.equals("moreActionUri")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.realmSet$moreActionUri(null);
                } else {
                    obj.realmSet$moreActionUri(reader.nextString());
                }
            } else if (name.equals("hasBind")) {
                if (reader.peek() == JsonToken.NULL) {
                    throw CommonUtils.skipAndCreateError(reader,
                        "Trying to set non-nullable field 'hasBind' to null.");
                } else {
                    obj.realmSet$hasBind(reader.nextBoolean());
                }
            } else {
                reader.skipValue();
            }
        }
        // endObject runs before the key check, so a missing key is reported only after the whole
        // object has been read.
        reader.endObject();
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'managedId'.");
        }
        return realm.b(obj);
    }

    /**
     * Copies object into the realm argument, or merges it into an existing row. An object whose
     * o().c() has the same m() string as this realm is returned as is. One whose a field differs
     * from the realm's is refused. A cache hit returns the copy made earlier in this pass. With
     * update true, a row with the same managedId is wrapped in a new proxy and its fields are
     * overwritten. If no such row is found, canUpdate drops to false and a new row is made
     * instead.
     */
    public static FeedAd b(a0 realm, FeedAd object, boolean update, Map<i0, p_2> cache) {
        if (object instanceof p_2) {
            final j.b.a_2 otherRealm = ((p_2) object).o().c();
            if (otherRealm != null) {
                // The a fields are compared by reference with !=. The message attributes a
                // mismatch to objects from another thread.
                if (otherRealm.a != realm.a) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other" +
                        " threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.m().equals(realm.m())) {
                    return object;
                }
            }
        }
        final j.b.a_2.h_2 objectContext = j.b.a_2.o.get();
        p_2 cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (FeedAd) cachedRealmObject;
        }

        FeedAd realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.c(FeedAd.class);
            final b_2 columnInfo = (b_2) realm.n().a(FeedAd.class);
            long pkColumnIndex = columnInfo.d;
            String value = object.realmGet$managedId();
            long rowIndex;
            if (value == null) {
                rowIndex = table.d(pkColumnIndex);
            } else {
                rowIndex = table.b(pkColumnIndex, value);
            }
            if (rowIndex == -1L) {
                canUpdate = false;
            } else {
                try {
                    objectContext.a(realm, table.i(rowIndex), realm.n().a(FeedAd.class), false, Collections.<String> emptyList());
                    realmObject = new i2();
                    // Cached before any fields are copied, so a later lookup of the same source in
                    // this pass reuses this proxy instead of building another.
                    cache.put(object, (p_2) realmObject);
                } finally {
                    objectContext.a();
                }
            }
        }

        // canUpdate stays true only when the matching row was found and wrapped, so realmObject is
        // non-null whenever the update branch runs.
        return (canUpdate) ? a(realm, realmObject, object, cache) : a(realm, object, update, cache);
    }

    /**
     * Creates a new row keyed by newObject's managedId and copies the six other fields. The cache
     * entry is added before the copy, so repeat visits return this row.
     */
    public static FeedAd a(a0 realm, FeedAd newObject, boolean update, Map<i0, p_2> cache) {
        p_2 cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (FeedAd) cachedRealmObject;
        }

        FeedAd realmObject = realm.a(FeedAd.class, newObject.realmGet$managedId(), false, Collections.<String>emptyList());
        cache.put(newObject, (p_2) realmObject);

        realmObject.realmSet$feedType(newObject.realmGet$feedType());
        realmObject.realmSet$span(newObject.realmGet$span());
        realmObject.realmSet$adsJsonString(newObject.realmGet$adsJsonString());
        realmObject.realmSet$moreContent(newObject.realmGet$moreContent());
        realmObject.realmSet$moreActionUri(newObject.realmGet$moreActionUri());
        realmObject.realmSet$hasBind(newObject.realmGet$hasBind());
        return realmObject;
    }

    /**
     * Inserts without building proxies and returns the row index. An object already bound at this
     * realm's path returns its own row. Otherwise the row with the same key is found or created,
     * and fields are written with native Table calls: span and hasBind always, strings only when
     * non-null. So if an existing row has feedType "x" and the object's feedType is null, the row
     * keeps "x", whereas b(a0, FeedAd, Map) writes null.
     */
    public static long a(a0 realm, FeedAd object, Map<i0, Long> cache) {
        if (object instanceof p_2 && ((p_2) object).o().c() != null && CommonUtils.getObjectRealmPath((p_2) object).equals(realm.m())) {
            return CommonUtils.getObjectRowIndex((p_2) object);
        }
        Table table = realm.c(FeedAd.class);
        long tableNativePtr = table.getNativePtr();
        b_2 columnInfo = (b_2) realm.n().a(FeedAd.class);
        long pkColumnIndex = columnInfo.d;
        String primaryKeyValue = object.realmGet$managedId();
        long rowIndex;
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        if (rowIndex == -1L) {
            // No row holds this key yet, so one is created with the key already set. -1 is the
            // not-found result from both find calls above.
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
        } else {
            Table.a((Object) primaryKeyValue);
        }
        // Cached before the columns are written; the batch form skips any object already present
        // in this map.
        cache.put(object, rowIndex);
        String realmGet$feedType = object.realmGet$feedType();
        if (realmGet$feedType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.e, rowIndex, realmGet$feedType, false);
        }
        // Primitive columns have no null case, so they are written on every insert and overwrite
        // any earlier value.
        Table.nativeSetLong(tableNativePtr, columnInfo.f, rowIndex, object.realmGet$span(), false);
        String realmGet$adsJsonString = object.realmGet$adsJsonString();
        if (realmGet$adsJsonString != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.g, rowIndex, realmGet$adsJsonString, false);
        }
        String realmGet$moreContent = object.realmGet$moreContent();
        if (realmGet$moreContent != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.h, rowIndex, realmGet$moreContent, false);
        }
        String realmGet$moreActionUri = object.realmGet$moreActionUri();
        if (realmGet$moreActionUri != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.i, rowIndex, realmGet$moreActionUri, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.j, rowIndex, object.realmGet$hasBind(), false);
        return rowIndex;
    }

    /**
     * Batch form of the single insert. A cache hit skips an object, so duplicates, and objects
     * handled in an earlier call with the same map, are processed only once. Objects bound at this
     * realm's path are only recorded under their row's s() value. The rest follow the same
     * find-or-create and write rules, including leaving existing string columns alone when the
     * source value is null.
     */
    public static void a(a0 realm, Iterator<? extends i0> objects, Map<i0, Long> cache) {
        Table table = realm.c(FeedAd.class);
        long tableNativePtr = table.getNativePtr();
        b_2 columnInfo = (b_2) realm.n().a(FeedAd.class);
        long pkColumnIndex = columnInfo.d;
        FeedAd object = null;
        while (objects.hasNext()) {
            // The cast throws ClassCastException if the iterator yields any i0 that is not a
            // FeedAd.
            object = (FeedAd) objects.next();
            if(cache.containsKey(object)) {
                continue;
            }
            if (object instanceof p_2 && ((p_2) object).o().c() != null && CommonUtils.getObjectRealmPath((p_2) object).equals(realm.m())) {
                cache.put(object, ((p_2) object).o().d().s());
            } else {
                String primaryKeyValue = object.realmGet$managedId();
                long rowIndex;
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                }
                if (rowIndex == -1L) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
                } else {
                    Table.a((Object) primaryKeyValue);
                }
                cache.put(object, rowIndex);
                String realmGet$feedType = object.realmGet$feedType();
                if (realmGet$feedType != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.e, rowIndex, realmGet$feedType, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.f, rowIndex, object.realmGet$span(), false);
                String realmGet$adsJsonString = object.realmGet$adsJsonString();
                if (realmGet$adsJsonString != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.g, rowIndex, realmGet$adsJsonString, false);
                }
                String realmGet$moreContent = object.realmGet$moreContent();
                if (realmGet$moreContent != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.h, rowIndex, realmGet$moreContent, false);
                }
                String realmGet$moreActionUri = object.realmGet$moreActionUri();
                if (realmGet$moreActionUri != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.i, rowIndex, realmGet$moreActionUri, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.j, rowIndex, object.realmGet$hasBind(), false);
            }
        }
    }

    /**
     * Same lookup and row creation as a(a0, FeedAd, Map), but every column is written, using
     * nativeSetNull for null strings. The row therefore ends up matching object in every column
     * other than the key.
     */
    public static long b(a0 realm, FeedAd object, Map<i0, Long> cache) {
        if (object instanceof p_2 && ((p_2) object).o().c() != null && CommonUtils.getObjectRealmPath((p_2) object).equals(realm.m())) {
            return CommonUtils.getObjectRowIndex((p_2) object);
        }
        Table table = realm.c(FeedAd.class);
        long tableNativePtr = table.getNativePtr();
        b_2 columnInfo = (b_2) realm.n().a(FeedAd.class);
        long pkColumnIndex = columnInfo.d;
        String primaryKeyValue = object.realmGet$managedId();
        long rowIndex;
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        if (rowIndex == -1L) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
        }
        cache.put(object, rowIndex);
        String realmGet$feedType = object.realmGet$feedType();
        if (realmGet$feedType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.e, rowIndex, realmGet$feedType, false);
        } else {
            // This null write is what separates this method from a(a0, FeedAd, Map), which leaves
            // the old string in place.
            Table.nativeSetNull(tableNativePtr, columnInfo.e, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.f, rowIndex, object.realmGet$span(), false);
        String realmGet$adsJsonString = object.realmGet$adsJsonString();
        if (realmGet$adsJsonString != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.g, rowIndex, realmGet$adsJsonString, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.g, rowIndex, false);
        }
        String realmGet$moreContent = object.realmGet$moreContent();
        if (realmGet$moreContent != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.h, rowIndex, realmGet$moreContent, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.h, rowIndex, false);
        }
        String realmGet$moreActionUri = object.realmGet$moreActionUri();
        if (realmGet$moreActionUri != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.i, rowIndex, realmGet$moreActionUri, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.i, rowIndex, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.j, rowIndex, object.realmGet$hasBind(), false);
        return rowIndex;
    }

    /**
     * Batch counterpart of b(a0, FeedAd, Map), with the same cache skipping as the insert batch.
     * Objects already bound at this path are recorded, not rewritten.
     */
    public static void b(a0 realm, Iterator<? extends i0> objects, Map<i0, Long> cache) {
        Table table = realm.c(FeedAd.class);
        long tableNativePtr = table.getNativePtr();
        b_2 columnInfo = (b_2) realm.n().a(FeedAd.class);
        long pkColumnIndex = columnInfo.d;
        FeedAd object = null;
        while (objects.hasNext()) {
            object = (FeedAd) objects.next();
            if(cache.containsKey(object)) {
                continue;
            }
            if (object instanceof p_2 && ((p_2) object).o().c() != null && CommonUtils.getObjectRealmPath((p_2) object).equals(realm.m())) {
                cache.put(object, ((p_2) object).o().d().s());
            } else {
                String primaryKeyValue = object.realmGet$managedId();
                long rowIndex;
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                }
                if (rowIndex == -1L) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
                }
                cache.put(object, rowIndex);
                String realmGet$feedType = object.realmGet$feedType();
                if (realmGet$feedType != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.e, rowIndex, realmGet$feedType, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.e, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.f, rowIndex, object.realmGet$span(), false);
                String realmGet$adsJsonString = object.realmGet$adsJsonString();
                if (realmGet$adsJsonString != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.g, rowIndex, realmGet$adsJsonString, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.g, rowIndex, false);
                }
                String realmGet$moreContent = object.realmGet$moreContent();
                if (realmGet$moreContent != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.h, rowIndex, realmGet$moreContent, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.h, rowIndex, false);
                }
                String realmGet$moreActionUri = object.realmGet$moreActionUri();
                if (realmGet$moreActionUri != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.i, rowIndex, realmGet$moreActionUri, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.i, rowIndex, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.j, rowIndex, object.realmGet$hasBind(), false);
            }
        }
    }

    /**
     * Builds a new FeedAd filled from realmObject, bounded by maxDepth. The cache pairs each
     * source with the depth it was copied at (field a) and its copy (field b). A source met again
     * at the same or a deeper depth returns the stored copy. One met at a shallower depth has the
     * same copy refilled and its depth lowered. For example, copied at depth 2 and then reached at
     * depth 1, 1 < 2, so the fields are copied again and the entry records 1. Reached at depth 3,
     * the depth-2 copy is returned.
     */
    public static FeedAd a(FeedAd realmObject, int currentDepth, int maxDepth, Map<i0, p_2.a_2<i0>> cache) {
        // Depths up to and including maxDepth are copied; beyond that, and for a null source, the
        // result is null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        p_2.a_2<i0> cachedObject = cache.get(realmObject);
        FeedAd unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new FeedAd();
            cache.put(realmObject, new p_2.a_2<i0>(currentDepth, unmanagedObject));
        } else {
            if (currentDepth >= cachedObject.a) {
                return (FeedAd) cachedObject.b;
            }
            unmanagedObject = (FeedAd) cachedObject.b;
            cachedObject.a = currentDepth;
        }
        unmanagedObject.realmSet$managedId(realmObject.realmGet$managedId());
        unmanagedObject.realmSet$feedType(realmObject.realmGet$feedType());
        unmanagedObject.realmSet$span(realmObject.realmGet$span());
        unmanagedObject.realmSet$adsJsonString(realmObject.realmGet$adsJsonString());
        unmanagedObject.realmSet$moreContent(realmObject.realmGet$moreContent());
        unmanagedObject.realmSet$moreActionUri(realmObject.realmGet$moreActionUri());
        unmanagedObject.realmSet$hasBind(realmObject.realmGet$hasBind());
        return unmanagedObject;
    }

    /**
     * Overwrites the six non-key fields of an existing row from newObject. managedId is left as it
     * is, since its setter refuses changes. b(a0, FeedAd, boolean, Map) calls this once the
     * matching row has been found.
     */
    public static FeedAd a(a0 realm, FeedAd realmObject, FeedAd newObject, Map<i0, p_2> cache) {
        realmObject.realmSet$feedType(newObject.realmGet$feedType());
        realmObject.realmSet$span(newObject.realmGet$span());
        realmObject.realmSet$adsJsonString(newObject.realmGet$adsJsonString());
        realmObject.realmSet$moreContent(newObject.realmGet$moreContent());
        realmObject.realmSet$moreActionUri(newObject.realmGet$moreActionUri());
        realmObject.realmSet$hasBind(newObject.realmGet$hasBind());
        return realmObject;
    }

    /**
     * Two proxies are equal only when their m() strings from b.c(), their CommonUtils.getRealmPath
     * values and their row s() values all match. A null string on both sides counts as a match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || i2.class != o.getClass()) {
            return false;
        }
        i2 other = (i2) o;

        String realmName = b.c().m();
        String otherRealmName = other.b.c().m();
        if (realmName != null ? !realmName.equals(otherRealmName) : otherRealmName != null) {
            return false;
        }

        String tableName = CommonUtils.getRealmPath(b);
        String otherTableName = CommonUtils.getRealmPath(other.b);
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) {
            return false;
        }

        return b.d().s() == other.b.d().s();
    }

    /**
     * Combines the same three values that equals compares, so equal proxies hash alike. The row
     * value's high half is folded into its low half: 5 gives 5 ^ 0 = 5, and 2^32 + 1 gives 1 ^ 1 =
     * 0.
     */
    @Override
    public int hashCode() {
        String realmName = b.c().m();
        String tableName = CommonUtils.getRealmPath(b);
        long index = b.d().s();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (index ^ (index >>> 32));
        return result;
    }
}
