/*
 * Maps BubbleList objects onto rows of the Realm table "BubbleList", which has a string key column
 * "type" and a column "bubbles" holding a list of links to Bubble rows. A managed instance reads
 * and writes its row through proxyState, using the column indexes in columnInfo; l() fills both
 * from the thread-local BaseRealm object context. The static helpers bring data in from a
 * JSONObject, from a JsonReader, from unmanaged instances (copyOrUpdate, copy, update) or by
 * direct row writes (insert, insertAll, insertOrUpdate, insertOrUpdateAll). Each helper recurses
 * into BubbleRealmProxy for the list items and shares a caller-supplied cache, so a source object
 * met twice is written to only one row. createDetachedCopy goes the other way and builds unmanaged
 * copies.
 */
package app.bubble.proxy;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.JsonReader;
import android.util.JsonToken;

import com.by.butter.camera.entity.bubble.Bubble;
import com.by.butter.camera.entity.bubble.BubbleList;

import app.bubble.proxy.BaseRealm;
import app.bubble.proxy.ProxyState;
import io.realm.Realm;
import io.realm.RealmFieldType;
import io.realm.RealmList;
import app.bubble.proxy.RealmModel;
import io.realm.RealmObject;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsList;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.CommonUtils;

/**
 *
 * Represents a bubble collection.
 *
 */
public class BubbleListProxy extends BubbleList
    implements RealmObjectProxy, BubbleListProxyInterface {

  /**
   * Holds the native column index of each BubbleList field, resolved once by name. The getters,
   * the setters and the static helpers pass these indexes to the row and table calls.
   */
  public static final class BubbleListColumnInfo extends ColumnInfo {

    public long typeIndex;
    public long bubblesIndex;

    public BubbleListColumnInfo(OsSchemaInfo schemaInfo) {
      // super(2) sizes the holder for the two columns registered just below; each index is looked
      // up by field name in the "BubbleList" object schema.
      super(2);
      OsObjectSchemaInfo objectSchemaInfo = schemaInfo.a("BubbleList");
      this.typeIndex = this.a("type", "type", objectSchemaInfo);
      this.bubblesIndex = this.a("bubbles", "bubbles", objectSchemaInfo);
    }

    /**
     * Copy constructor used by a(boolean); the index values are copied through a(src, dst) below.
     */
    public BubbleListColumnInfo(ColumnInfo src, boolean mutable) {
      super(src, mutable);
      a(src, this);
    }

    @Override
    public final ColumnInfo a(boolean mutable) {
      return new BubbleListColumnInfo(this, mutable);
    }

    @Override
    public final void a(ColumnInfo rawSrc, ColumnInfo rawDst) {
      BubbleListColumnInfo src = (BubbleListColumnInfo) rawSrc;
      BubbleListColumnInfo dst = (BubbleListColumnInfo) rawDst;
      dst.typeIndex = src.typeIndex;
      dst.bubblesIndex = src.bubblesIndex;
    }
  }

  public static final class ClassNameHolder {
    public static final String CLASS_NAME = "BubbleList";
  }

  /**
   * Created once when the class loads; getExpectedObjectSchema returns this same instance.
   */
  public static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchema();

  public BubbleListColumnInfo columnInfo;
  public ProxyState<BubbleList> proxyState;
  /**
   * Wrapper around the native list, created on the first realmGet$bubbles call and reused after
   * that.
   */
  public RealmList<Bubble> bubblesList;

  /**
   * Dereferences proxyState, so it must already be non-null when this body runs; l() is the method
   * in this class that assigns it.
   */
  public BubbleListProxy() {
    proxyState.i();
  }

  @Override
  public void l() {
    if (proxyState != null) return;
    final BaseRealm.RealmObjectContext context = BaseRealm.o.get();
    columnInfo = (BubbleListColumnInfo) context.c();
    proxyState = new ProxyState<>(this);
    proxyState.a(context.e());
    proxyState.b(context.f());
    proxyState.a(context.b());
    proxyState.a(context.d());
  }

  @Override
  public String realmGet$type() {
    // proxyState.c().f() runs before every column read or write in this class; the value comes
    // from the bound row at the type column.
    proxyState.c().f();
    return proxyState.d().n(columnInfo.typeIndex);
  }

  @Override
  public void realmSet$type(String value) {
    // While proxyState.f() is true, the call returns without writing anything. Any later call
    // throws, because "type" is the primary key and stays fixed once the row exists.
    if (proxyState.f()) {
      return;
    }
    throw CommonUtils.newRealmException(proxyState, "Primary key field 'type' cannot be changed after object was created.");
  }

  @Override
  public RealmList<Bubble> realmGet$bubbles() {
      proxyState.c().f();
      // Only the first call creates the wrapper; later calls return the same RealmList instance.
      if (bubblesList != null) {
          return bubblesList;
      } else {
          OsList osList = proxyState.d().c(columnInfo.bubblesIndex);
          bubblesList = new RealmList<Bubble>(Bubble.class, osList, proxyState.c());
          return bubblesList;
      }
  }

  @Override
  public void realmSet$bubbles(RealmList<Bubble> value) {
    if (proxyState.f()) {
      // When proxyState.f() is true, the value is ignored if proxyState.a() is false or if
      // "bubbles" appears in proxyState.b().
      if (!proxyState.a() || proxyState.b().contains("bubbles")) {
        return;
      }
      // Unmanaged items are copied into the Realm before they are linked.
      if (value != null && !value.isManaged()) {
        final Realm realm = (Realm) this.proxyState.c();
        RealmList<Bubble> original = value;
        value = new RealmList<Bubble>();
        for (Bubble item : original) {
          // Null entries and items that are already managed are kept as they are; only unmanaged
          // items go through realm.b.
          if (item == null || RealmObject.isManaged(item)) {
            value.add(item);
          } else {
            value.add(realm.b(item));
          }
        }
      }
    }

    proxyState.c().f();
    OsList osList = proxyState.d().c(columnInfo.bubblesIndex);
    // When the new list has the same length as the stored one, each slot i is overwritten in
    // place. Any other length, or null, clears the native list first, and null then leaves it
    // empty. For example, with 3 stored links, a 3-item value overwrites them, while a 2-item
    // value clears the list and appends 2.
    if (value != null && value.size() == osList.i()) {
      int objectCount = value.size();
      // In each pass, the body runs proxyState.a on item i first; the helper in the update clause
      // then writes the link and returns the next value of i.
      for (int i = 0; i < objectCount; i = CommonUtils.insertLinkAndSum((RealmObjectProxy) value.get(i), osList, i, i, 1)) {
        RealmModel linkedObject = (RealmModel) value.get(i);
        this.proxyState.a(linkedObject);
      }
    } else {
      osList.g();
      if (value == null) {
        return;
      }
      int objectCount = value.size();
      for (int i = 0; i < objectCount; i = CommonUtils.addLinkAndSum((RealmObjectProxy) value.get(i), osList, i, 1)) {
        RealmModel linkedObject = (RealmModel) value.get(i);
        this.proxyState.a(linkedObject);
      }
    }
  }

  @Override
  public ProxyState<?> o() {
    return proxyState;
  }

  public static OsObjectSchemaInfo getExpectedObjectSchema() {
    return expectedObjectSchemaInfo;
  }

  /**
   * Describes the two fields: the string "type", which the rest of this class treats as the
   * primary key, and "bubbles", a list linking to the "Bubble" class.
   */
  public static OsObjectSchemaInfo createExpectedObjectSchema() {
    OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("BubbleList", 2, 0);
    builder.a("type", RealmFieldType.STRING, true, true, false);
    builder.a("bubbles", RealmFieldType.LIST, "Bubble");

    return builder.a();
  }

  public static BubbleListColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
    return new BubbleListColumnInfo(schemaInfo);
  }

  @Override
  public String toString() {
    // For an object that RealmObject.isValid rejects, returns a fixed text before any column is
    // read.
    if (!RealmObject.isValid(this)) {
      return "Invalid object";
    }
    StringBuilder stringBuilder = CommonUtils.buildPair("BubbleList = proxy[", "{type:");
    CommonUtils.appendFour(stringBuilder, realmGet$type() != null ? realmGet$type() : "null", "}", ",", "{bubbles:");
    // Prints only the list size, e.g. RealmList<Bubble>[3] for three items, not the items
    // themselves.
    stringBuilder.append("RealmList<Bubble>[").append(realmGet$bubbles().size()).append("]");
    stringBuilder.append("}").append("]");
    return stringBuilder.toString();
  }

  @Override
  public int hashCode() {
    String realmName = proxyState.c().m();
    String tableName = CommonUtils.getRealmPath(proxyState);
    long currentRow = proxyState.d().s();

    int result = 17;
    result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
    result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
    result = 31 * result + (int) (currentRow ^ (currentRow >>> 32));
    return result;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null) return false;
    if (BubbleListProxy.class != o.getClass()) return false;

    BubbleListProxy aBubbleList = (BubbleListProxy)o;

    String path = proxyState.c().m();
    String otherPath = aBubbleList.proxyState.c().m();
    if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

    String tableName = CommonUtils.getRealmPath(proxyState);
    String otherTableName = CommonUtils.getRealmPath(aBubbleList.proxyState);
    if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

    if (proxyState.d().s() != aBubbleList.proxyState.d().s()) return false;

    return true;
  }

  public static String getTableName() {
    return "BubbleList";
  }

  /**
   * With update set, looks up an existing row by the JSON "type" and wraps it; a JSON null key
   * finds the row whose key is null. If no row is found, or update is false, a new object is
   * created, and then "type" must be present. "bubbles" is handled last: a JSON null clears the
   * links, and an array clears the list and adds each element built by BubbleRealmProxy with the
   * same update flag.
   */
  public static BubbleList createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) throws JSONException {
    final List<String> excludeFields = new ArrayList<String>(1);
    BubbleListProxy obj = null;
    if (update) {
      Table table = realm.c(BubbleList.class);
      long pkColumnIndex = ((BubbleListColumnInfo) realm.n().a(BubbleList.class)).typeIndex;
      long rowIndex;
      if (json.isNull("type")) {
        rowIndex = table.d(pkColumnIndex);
      } else {
        rowIndex = table.b(pkColumnIndex, json.getString("type"));
      }
      if (rowIndex != -1L) {
        // The context is filled right before new BubbleListProxy() and reset in finally, so it is
        // cleared even when construction throws.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.o.get();
        try {
          objectContext.a(realm, table.i(rowIndex), realm.n().a(BubbleList.class), false, Collections.<String> emptyList());
          obj = new BubbleListProxy();
        } finally {
          objectContext.a();
        }
      }
    }
    if (obj == null) {
      // When the JSON carries "bubbles", the field goes into the excluded list passed to realm.a;
      // its value is written further down.
      if (json.has("bubbles")) {
        excludeFields.add("bubbles");
      }
      if (json.has("type")) {
        if (json.isNull("type")) {
          obj = (BubbleListProxy) realm.a(BubbleList.class, null, true, excludeFields);
        } else {
          obj = (BubbleListProxy) realm.a(BubbleList.class, json.getString("type"), true, excludeFields);
        }
      } else {
        throw new IllegalArgumentException("JSON object doesn't have the primary key field 'type'.");
      }
    }
    if (json.has("bubbles")) {
      if (json.isNull("bubbles")) {
        obj.realmSet$bubbles(null);
      } else {
        // Clearing first makes the array replace the stored list instead of extending it; an empty
        // array leaves the list empty.
        obj.realmGet$bubbles().clear();
        JSONArray array = json.getJSONArray("bubbles");
        for (int i = 0; i < array.length(); i++) {
          Bubble item = BubbleRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
          obj.realmGet$bubbles().add(item);
        }
      }
    }
    return obj;
  }

  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  public static BubbleList createUsingJsonStream(Realm realm, JsonReader reader) throws IOException {
    boolean jsonHasPrimaryKey = false;
    final BubbleList obj = new BubbleList();
    reader.beginObject();
    while (reader.hasNext()) {
      String name = reader.nextName();
      if (name.equals("type")) {
        if (reader.peek() != JsonToken.NULL) {
          obj.realmSet$type((String) reader.nextString());
        } else {
          reader.skipValue();
          obj.realmSet$type(null);
        }
        jsonHasPrimaryKey = true;
      } else if (name.equals("bubbles")) {
        if (reader.peek() != JsonToken.NULL) {
          // A fresh list is set before parsing so that the items can be appended through
          // realmGet$bubbles.
          obj.realmSet$bubbles(new RealmList<Bubble>());
          reader.beginArray();
          while (reader.hasNext()) {
            Bubble item = BubbleRealmProxy.createUsingJsonStream(realm, reader);
            obj.realmGet$bubbles().add(item);
          }
          reader.endArray();
        } else {
          reader.skipValue();
          obj.realmSet$bubbles(null);
        }
      } else {
        reader.skipValue();
      }
    }
    reader.endObject();
    if (!jsonHasPrimaryKey) {
      throw new IllegalArgumentException("JSON object doesn't have the primary key field 'type'.");
    }
    return realm.b(obj);
  }

  /**
   * Returns object unchanged when it is already managed by a Realm with the same path, and throws
   * when it belongs to a Realm whose a field differs. Otherwise, a copy already in cache is
   * returned. With update set and a row existing for the key, that row is wrapped and filled by
   * update(); in all other cases copy() creates a new row.
   */
  public static BubbleList copyOrUpdate(Realm realm, BubbleList object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
    if (object instanceof RealmObjectProxy) {
      RealmObjectProxy cachedRealmObject = (RealmObjectProxy) object;
      if (cachedRealmObject.o().c() != null) {
        BaseRealm otherRealm = cachedRealmObject.o().c();
        if (otherRealm.a != realm.a) {
          throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        if (otherRealm.m().equals(realm.m())) {
          return object;
        }
      }
    }
    final BaseRealm.RealmObjectContext objectContext = BaseRealm.o.get();
    RealmObjectProxy cachedRealmObject = cache.get(object);
    if (cachedRealmObject != null) {
      return (BubbleList) cachedRealmObject;
    } else {
      BubbleListProxy realmObject = null;
      boolean canUpdate = update;
      if (canUpdate) {
        Table table = realm.c(BubbleList.class);
        long pkColumnIndex = ((BubbleListColumnInfo) realm.n().a(BubbleList.class)).typeIndex;
        long rowIndex;
        String value = object.realmGet$type();
        if (value == null) {
          rowIndex = table.d(pkColumnIndex);
        } else {
          rowIndex = table.b(pkColumnIndex, value);
        }
        // No row has this key, so the call falls back to copy(), which creates one.
        if (rowIndex == -1L) {
          canUpdate = false;
        } else {
          try {
            objectContext.a(realm, table.i(rowIndex), realm.n().a(BubbleList.class), false, Collections.<String> emptyList());
            realmObject = new BubbleListProxy();
            // Cached before update() runs, so any nested reference to the same source object
            // reuses this row.
            cache.put(object, realmObject);
          } finally {
            objectContext.a();
          }
        }
      }
      return (canUpdate) ? update(realm, realmObject, object, cache) : copy(realm, object, update, cache);
    }
  }

  /**
   * Creates the row with newObject's key and caches it before the list is copied, so a repeated
   * reference to newObject during the recursion returns this row. The list is then rebuilt from
   * cached copies or from BubbleRealmProxy.copyOrUpdate, with update passed on.
   */
  public static BubbleList copy(Realm realm, BubbleList newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
    RealmObjectProxy cachedRealmObject = cache.get(newObject);
    if (cachedRealmObject != null) {
      return (BubbleList) cachedRealmObject;
    } else {
      BubbleList realmObject = realm.a(BubbleList.class, newObject.realmGet$type(), false, Collections.emptyList());
      cache.put(newObject, (RealmObjectProxy) realmObject);
      RealmList<Bubble> bubblesList = newObject.realmGet$bubbles();
      if (bubblesList != null) {
        RealmList<Bubble> bubblesRealmList = realmObject.realmGet$bubbles();
        bubblesRealmList.clear();
        for (int i = 0; i < bubblesList.size(); i++) {
          Bubble bubblesItem = bubblesList.get(i);
          Bubble cachebubbles = (Bubble) cache.get(bubblesItem);
          if (cachebubbles != null) {
            bubblesRealmList.add(cachebubbles);
          } else {
            bubblesRealmList.add(BubbleRealmProxy.copyOrUpdate(realm, bubblesItem, update, cache));
          }
        }
      }
      return realmObject;
    }
  }

  /**
   * Writes rows directly, without creating proxies. Returns the current row when the object is
   * already managed by this Realm; otherwise it finds or creates the row by key and records it in
   * cache. List items are appended to the native list without clearing it, each taken from cache
   * or inserted through BubbleRealmProxy.insert.
   */
  public static long insert(Realm realm, BubbleList object, Map<RealmModel, Long> cache) {
    if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).o().c() != null && CommonUtils.getRealmName((RealmObjectProxy)object).equals(realm.m())) {
      return CommonUtils.getRealmId((RealmObjectProxy)object);
    }
    Table table = realm.c(BubbleList.class);
    long tableNativePtr = table.getNativePtr();
    BubbleListColumnInfo columnInfo = (BubbleListColumnInfo) realm.n().a(BubbleList.class);
    long pkColumnIndex = columnInfo.typeIndex;
    String value = object.realmGet$type();
    long rowIndex;
    if (value == null) {
      rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
    } else {
      rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, value);
    }
    if (rowIndex == -1L) {
      rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, value);
    } else {
      // A row with this key already exists; unlike insertOrUpdate, this path calls Table.a with
      // the key instead of reusing the row directly.
      Table.a(value);
    }
    cache.put(object, rowIndex);
    RealmList<Bubble> bubblesList = object.realmGet$bubbles();
    if (bubblesList != null) {
      OsList bubblesOsList = new OsList(table.i(rowIndex), columnInfo.bubblesIndex);
      for (Bubble bubblesItem : bubblesList) {
        Long cacheItemIndexbubbles = cache.get(bubblesItem);
        if (cacheItemIndexbubbles == null) {
          cacheItemIndexbubbles = BubbleRealmProxy.insert(realm, bubblesItem, cache);
        }
        bubblesOsList.b(cacheItemIndexbubbles);
      }
    }
    return rowIndex;
  }

  /**
   * Follows the same per-object steps as insert but resolves the table and column indexes once for
   * the whole iterator. Objects already in cache are skipped, and for an object managed by this
   * Realm only its current row is recorded, without any write.
   */
  public static void insertAll(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
    Table table = realm.c(BubbleList.class);
    long tableNativePtr = table.getNativePtr();
    BubbleListColumnInfo columnInfo = (BubbleListColumnInfo) realm.n().a(BubbleList.class);
    long pkColumnIndex = columnInfo.typeIndex;
    BubbleList object = null;
    while (objects.hasNext()) {
      object = (BubbleList) objects.next();
      if (!cache.containsKey(object)) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).o().c() != null && CommonUtils.getRealmName((RealmObjectProxy)object).equals(realm.m())) {
          cache.put(object, ((RealmObjectProxy)object).o().d().s());
          continue;
        }
        String value = ((BubbleListProxyInterface) object).realmGet$type();
        long rowIndex;
        if (value == null) {
          rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
          rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, value);
        }
        if (rowIndex == -1L) {
          rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, value);
        } else {
          Table.a(value);
        }
        cache.put(object, rowIndex);
        RealmList<Bubble> bubblesList = ((BubbleListProxyInterface) object).realmGet$bubbles();
        if (bubblesList != null) {
          OsList bubblesOsList = new OsList(table.i(rowIndex), columnInfo.bubblesIndex);
          for (Bubble bubblesItem : bubblesList) {
            Long cacheItemIndexbubbles = cache.get(bubblesItem);
            if (cacheItemIndexbubbles == null) {
              cacheItemIndexbubbles = BubbleRealmProxy.insert(realm, bubblesItem, cache);
            }
            bubblesOsList.b(cacheItemIndexbubbles);
          }
        }
      }
    }
  }

  /**
   * Works like insert, except that an existing row with the same key is reused and the bubbles
   * list is brought in line with the source. It is overwritten slot by slot when the lengths
   * match, and otherwise cleared and refilled; a null source list leaves it empty.
   */
  public static long insertOrUpdate(Realm realm, BubbleList object, Map<RealmModel, Long> cache) {
    if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).o().c() != null && CommonUtils.getRealmName((RealmObjectProxy)object).equals(realm.m())) {
      return CommonUtils.getRealmId((RealmObjectProxy)object);
    }
    Table table = realm.c(BubbleList.class);
    long tableNativePtr = table.getNativePtr();
    BubbleListColumnInfo columnInfo = (BubbleListColumnInfo) realm.n().a(BubbleList.class);
    long pkColumnIndex = columnInfo.typeIndex;
    String value = object.realmGet$type();
    long rowIndex;
    if (value == null) {
      rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
    } else {
      rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, value);
    }
    if (rowIndex == -1L) {
      rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, value);
    }
    cache.put(object, rowIndex);
    OsList bubblesOsList = new OsList(table.i(rowIndex), columnInfo.bubblesIndex);
    RealmList<Bubble> bubblesList = object.realmGet$bubbles();
    if (bubblesList != null && bubblesList.size() == bubblesOsList.i()) {
      int objectCount = bubblesList.size();
      // Each slot takes the cached row of item i or the row returned by
      // BubbleRealmProxy.insertOrUpdate. The loop body is empty because the helper in the update
      // clause writes the slot and returns the next index.
      for (int i = 0; i < objectCount; i = CommonUtils.insertIdAndSum(cache.get(bubblesList.get(i)) != null ? cache.get(bubblesList.get(i)) : BubbleRealmProxy.insertOrUpdate(realm, bubblesList.get(i), cache), bubblesOsList, i, i, 1)) {
        
      }
    } else {
      bubblesOsList.g();
      if (bubblesList != null) {
        for (Bubble bubblesItem : bubblesList) {
          Long cacheItemIndexbubbles = cache.get(bubblesItem);
          if (cacheItemIndexbubbles == null) {
            cacheItemIndexbubbles = BubbleRealmProxy.insertOrUpdate(realm, bubblesItem, cache);
          }
          bubblesOsList.b(cacheItemIndexbubbles);
        }
      }
    }
    return rowIndex;
  }

  /**
   * The iterator version of insertOrUpdate: the same cache skip and managed-object shortcut as
   * insertAll, with the per-row list handling of insertOrUpdate.
   */
  public static void insertOrUpdateAll(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
    Table table = realm.c(BubbleList.class);
    long tableNativePtr = table.getNativePtr();
    BubbleListColumnInfo columnInfo = (BubbleListColumnInfo) realm.n().a(BubbleList.class);
    long pkColumnIndex = columnInfo.typeIndex;
    BubbleList object = null;
    while (objects.hasNext()) {
      object = (BubbleList) objects.next();
      if (!cache.containsKey(object)) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).o().c() != null && CommonUtils.getRealmName((RealmObjectProxy)object).equals(realm.m())) {
          cache.put(object, ((RealmObjectProxy)object).o().d().s());
          continue;
        }
        String value = ((BubbleListProxyInterface) object).realmGet$type();
        long rowIndex;
        if (value == null) {
          rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
          rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, value);
        }
        if (rowIndex == -1L) {
          rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, value);
        }
        cache.put(object, rowIndex);
        OsList bubblesOsList = new OsList(table.i(rowIndex), columnInfo.bubblesIndex);
        RealmList<Bubble> bubblesList = ((BubbleListProxyInterface) object).realmGet$bubbles();
        if (bubblesList != null && bubblesList.size() == bubblesOsList.i()) {
          int objectCount = bubblesList.size();
          for (int i = 0; i < objectCount; i = CommonUtils.insertIdAndSum(cache.get(bubblesList.get(i)) != null ? cache.get(bubblesList.get(i)) : BubbleRealmProxy.insertOrUpdate(realm, bubblesList.get(i), cache), bubblesOsList, i, i, 1)) {
            
          }

        } else {
          bubblesOsList.g();
          if (bubblesList != null) {
            for (Bubble bubblesItem : bubblesList) {
              Long cacheItemIndexbubbles = cache.get(bubblesItem);
              if (cacheItemIndexbubbles == null) {
                cacheItemIndexbubbles = BubbleRealmProxy.insertOrUpdate(realm, bubblesItem, cache);
              }
              bubblesOsList.b(cacheItemIndexbubbles);
            }
          }
        }
      }
    }
  }

  /**
   * Builds an unmanaged copy down to maxDepth levels; cache maps each managed object to its copy
   * and the shallowest depth at which it was reached. Called with currentDepth 1 and maxDepth 1,
   * the copy keeps its type, but its bubbles are set to null. With currentDepth 0, the items are
   * copied at depth 1. A depth above maxDepth, or a null input, returns null.
   */
  public static BubbleList createDetachedCopy(BubbleList realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
    if (currentDepth > maxDepth || realmObject == null) {
      return null;
    }
    RealmObjectProxy.CacheData<BubbleList> cachedObject = (RealmObjectProxy.CacheData) cache.get(realmObject);
    BubbleList unmanagedObject;
    if (cachedObject == null) {
      unmanagedObject = new BubbleList();
      cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
    } else {
      // Already copied at this depth or a shallower one, so the copy is reused as is. A copy first
      // made at a deeper level is refilled below, so its list gains the extra levels.
      if (currentDepth >= cachedObject.a) {
        return cachedObject.b;
      }
      unmanagedObject = cachedObject.b;
      cachedObject.a = currentDepth;
    }
    unmanagedObject.realmSet$type(realmObject.realmGet$type());
    if (currentDepth == maxDepth) {
      unmanagedObject.realmSet$bubbles(null);
    } else {
      RealmList<Bubble> managedbubblesList = realmObject.realmGet$bubbles();
      RealmList<Bubble> unmanagedbubblesList = new RealmList<Bubble>();
      unmanagedObject.realmSet$bubbles(unmanagedbubblesList);
      int nextDepth = currentDepth + 1;
      int size = managedbubblesList.size();
      for (int i = 0; i < size; i++) {
        Bubble item = BubbleRealmProxy.createDetachedCopy(managedbubblesList.get(i), nextDepth, maxDepth, cache);
        unmanagedbubblesList.add(item);
      }
    }
    return unmanagedObject;
  }

  /**
   * Writes newObject's bubbles into the managed realmObject and leaves type alone. Equal lengths
   * overwrite each index, any other length clears and rebuilds the list, and a null source empties
   * it. Items come from cache or from BubbleRealmProxy.copyOrUpdate, with update forced to true.
   */
  public static BubbleList update(Realm realm, BubbleList realmObject, BubbleList newObject, Map<RealmModel, RealmObjectProxy> cache) {
    RealmList<Bubble> bubblesList = newObject.realmGet$bubbles();
    RealmList<Bubble> bubblesRealmList = realmObject.realmGet$bubbles();
    int objectCount;
    if (bubblesList != null && bubblesList.size() == bubblesRealmList.size()) {
      objectCount = bubblesList.size();
      for (int i = 0; i < objectCount; i++) {
        Bubble bubblesItem = bubblesList.get(i);
        Bubble cachebubbles = (Bubble) cache.get(bubblesItem);
        if (cachebubbles != null) {
          bubblesRealmList.set(i, cachebubbles);
        } else {
          bubblesRealmList.set(i, BubbleRealmProxy.copyOrUpdate(realm, bubblesItem, true, cache));
        }
      }
    } else {
      bubblesRealmList.clear();
      if (bubblesList != null) {
        for (int i = 0; i < bubblesList.size(); i++) {
          Bubble bubblesItem = bubblesList.get(i);
          Bubble cachebubbles = (Bubble) cache.get(bubblesItem);
          if (cachebubbles != null) {
            bubblesRealmList.add(cachebubbles);
          } else {
            bubblesRealmList.add(BubbleRealmProxy.copyOrUpdate(realm, bubblesItem, true, cache));
          }
        }
      }
    }
    return realmObject;
  }
}
