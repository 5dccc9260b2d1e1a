/*
 * Binds SessionContext objects to a four-column table (int primary key id, int refCount, long
 * lastLeaveTimeMillis and nullable string sessionId) and moves their data in and out of it. Column
 * positions are read from the schema into SessionContextColumnInfo and shared by the instance
 * accessors and the static helpers. Instance getters and setters work on the row held by
 * proxyState, which l() fills from the context returned by a_2.o.get(). The static lookup helpers
 * set that context just before constructing a proxy and reset it in a finally block, so a proxy
 * built in between can read it. The insert helpers write through native table calls and record
 * each object's row index in the caller's cache.
 */
package app.bubble.proxy;

import android.annotation.TargetApi;
import android.util.JsonReader;
import android.util.JsonToken;

import app.util.CommonUtils;
import com.by.butter.camera.tracking.session.model.SessionContext;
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

public class SessionContextRealmProxy extends SessionContext
    implements p_2, SessionContextRealmProxyInterface {

  /**
   * The same "SessionContext" name is also hard-coded in the column info, the schema builder and
   * getSimpleClassName, so all of them have to be kept in step.
   */
  public static final class ClassNameHolder {
    public static final String CLASS_NAME = "SessionContext";
  }

  /**
   * Holds the column index of each of the four fields; the accessors and insert helpers pass these
   * indexes rather than field names.
   */
  public static final class SessionContextColumnInfo extends c_2 {
    public long idColumnIndex;
    public long refCountColumnIndex;
    public long lastLeaveTimeMillisColumnIndex;
    public long sessionIdColumnIndex;

    public SessionContextColumnInfo(OsSchemaInfo schemaInfo) {
      // 4 is the number of index fields this class fills below.
      super(4);
      OsObjectSchemaInfo objectSchemaInfo = schemaInfo.a("SessionContext");
      this.idColumnIndex = a("id", "id", objectSchemaInfo);
      this.refCountColumnIndex = a("refCount", "refCount", objectSchemaInfo);
      this.lastLeaveTimeMillisColumnIndex = a("lastLeaveTimeMillis", "lastLeaveTimeMillis", objectSchemaInfo);
      this.sessionIdColumnIndex = a("sessionId", "sessionId", objectSchemaInfo);
    }

    /**
     * After the base class copies its own state, a(columnInfoBase, this) copies the four indexes,
     * so the new instance starts with the same column positions as the source.
     */
    public SessionContextColumnInfo(c_2 columnInfoBase, boolean mutable) {
      super(columnInfoBase, mutable);
      a(columnInfoBase, this);
    }

    @Override
    public final c_2 a(boolean mutable) {
      return new SessionContextColumnInfo(this, mutable);
    }

    @Override
    public final void a(c_2 rawSrc, c_2 rawDst) {
      final SessionContextColumnInfo src = (SessionContextColumnInfo) rawSrc;
      final SessionContextColumnInfo dst = (SessionContextColumnInfo) rawDst;
      dst.idColumnIndex = src.idColumnIndex;
      dst.refCountColumnIndex = src.refCountColumnIndex;
      dst.lastLeaveTimeMillisColumnIndex = src.lastLeaveTimeMillisColumnIndex;
      dst.sessionIdColumnIndex = src.sessionIdColumnIndex;
    }
  }

  /**
   * Built once, when the class is initialised, by createExpectedObjectSchemaInfo.
   */
  public static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();
  /**
   * columnInfo and proxyState stay null until l() runs; every instance getter and setter
   * dereferences them, so none of those may be called before l().
   */
  public SessionContextColumnInfo columnInfo;
  public y<SessionContext> proxyState;

  public SessionContextRealmProxy() {
    proxyState.i();
  }

  @Override
  public void l() {
    if (this.proxyState != null) {
      return;
    }
    final a_2.h_2 context = a_2.o.get();
    this.columnInfo = (SessionContextColumnInfo) context.c();
    this.proxyState = new y<SessionContext>(this);
    proxyState.a(context.e());
    proxyState.b(context.f());
    proxyState.a(context.b());
    proxyState.a(context.d());
  }

  @Override
  public y<?> o() {
    return proxyState;
  }

  @SuppressWarnings("cast")
  @Override
  public int realmGet$id() {
    // Each getter calls proxyState.c().f() before reading the row, and the int getters narrow the
    // stored long with a cast, so a stored 2147483648 would come back as -2147483648.
    proxyState.c().f();
    return (int) proxyState.d().b(columnInfo.idColumnIndex);
  }

  @SuppressWarnings("cast")
  @Override
  public int getRefCount() {
    proxyState.c().f();
    return (int) proxyState.d().b(columnInfo.refCountColumnIndex);
  }

  @SuppressWarnings("cast")
  @Override
  public long getLastLeaveTimeMillis() {
    proxyState.c().f();
    return (long) proxyState.d().b(columnInfo.lastLeaveTimeMillisColumnIndex);
  }

  @Override
  public String getSessionId() {
    proxyState.c().f();
    return proxyState.d().n(columnInfo.sessionIdColumnIndex);
  }

  @Override
  public void realmSet$id(int value) {
    // The primary key may only be set while the object is being created.
    if (!proxyState.f()) {
      throw CommonUtils.createProxyError(proxyState, "Primary key field 'id' cannot be changed after object was created.");
    }
  }

  @Override
  public void setRefCount(int value) {
    // There are two write paths. When proxyState.f() is true, the value goes through the row's
    // table with row.s() as the row position, and it is silently dropped when proxyState.a() is
    // false. Otherwise proxyState.c().f() runs first and the value is written on the row directly.
    // setLastLeaveTimeMillis and setSessionId use the same split.
    if (proxyState.f()) {
      if (!proxyState.a()) {
        return;
      }
      r_2 row = proxyState.d();
      row.a().b(columnInfo.refCountColumnIndex, row.s(), value, true);
    } else {
      proxyState.c().f();
      proxyState.d().b(columnInfo.refCountColumnIndex, value);
    }
  }

  @Override
  public void setLastLeaveTimeMillis(long value) {
    if (proxyState.f()) {
      if (!proxyState.a()) {
        return;
      }
      r_2 row = proxyState.d();
      row.a().b(columnInfo.lastLeaveTimeMillisColumnIndex, row.s(), value, true);
    } else {
      proxyState.c().f();
      proxyState.d().b(columnInfo.lastLeaveTimeMillisColumnIndex, value);
    }
  }

  @Override
  public void setSessionId(String value) {
    if (proxyState.f()) {
      if (!proxyState.a()) {
        return;
      }
      r_2 row = proxyState.d();
      // On both paths null is written as an explicit null rather than being skipped.
      if (value == null) {
        row.a().a(columnInfo.sessionIdColumnIndex, row.s(), true);
      } else {
        row.a().a(columnInfo.sessionIdColumnIndex, row.s(), value, true);
      }
    } else {
      proxyState.c().f();
      if (value == null) {
        proxyState.d().i(columnInfo.sessionIdColumnIndex);
      } else {
        proxyState.d().a(columnInfo.sessionIdColumnIndex, value);
      }
    }
  }

  public static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
    // The 4 matches the four property declarations below.
    OsObjectSchemaInfo.b_2 builder = new OsObjectSchemaInfo.b_2("SessionContext", 4, 0);
    // The third and fourth flags are true only for id. The last flag is true for the three integer
    // columns and false for sessionId, the only non-key field the JSON readers accept null for.
    builder.a("id", RealmFieldType.INTEGER, true, true, true);
    builder.a("refCount", RealmFieldType.INTEGER, false, false, true);
    builder.a("lastLeaveTimeMillis", RealmFieldType.INTEGER, false, false, true);
    builder.a("sessionId", RealmFieldType.STRING, false, false, false);
    return builder.a();
  }

  public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
    return expectedObjectSchemaInfo;
  }

  public static SessionContextColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
    return new SessionContextColumnInfo(schemaInfo);
  }

  public static String getSimpleClassName() {
    return "SessionContext";
  }

  public static SessionContext createOrUpdateUsingJsonObject(a0 realm, JSONObject json,
      boolean update) throws JSONException {
    final List<String> excludeFields = Collections.<String> emptyList();
    SessionContext obj = null;
    // With update true, an existing row whose id equals the JSON "id" is reused; a null id leaves
    // rowIndex at -1, so the object is created below instead.
    if (update) {
      Table table = realm.c(SessionContext.class);
      long pkColumnIndex = ((SessionContextColumnInfo) realm.n().a(SessionContext.class)).idColumnIndex;
      long rowIndex = -1L;
      if (!json.isNull("id")) {
        rowIndex = table.b(pkColumnIndex, json.getLong("id"));
      }
      if (rowIndex != -1L) {
        final a_2.h_2 objectContext = a_2.o.get();
        // The context is reset in finally so that it does not stay bound for later proxy
        // constructions, even when binding throws.
        try {
          objectContext.a(realm, table.i(rowIndex), realm.n().a(SessionContext.class), false, Collections.<String> emptyList());
          obj = new SessionContextRealmProxy();
        } finally {
          objectContext.a();
        }
      }
    }
    if (obj == null) {
      // The key must be present. An explicit null passes null as the key, any other value is read
      // with getInt, and a missing "id" throws; for example {"refCount":2} throws here, before any
      // row is created.
      if (json.has("id")) {
        if (json.isNull("id")) {
          obj = (SessionContextRealmProxy) realm.a(SessionContext.class, null, true, excludeFields);
        } else {
          obj = (SessionContextRealmProxy) realm.a(SessionContext.class, json.getInt("id"), true, excludeFields);
        }
      } else {
        throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
      }
    }
    // Non-key fields are optional, and absent ones keep their current values. A null refCount or
    // lastLeaveTimeMillis throws, but only after the row has been found or created above; with
    // {"id":5,"refCount":null} the row for id 5 already exists when this throws.
    if (json.has("refCount")) {
      if (json.isNull("refCount")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'refCount' to null.");
      } else {
        ((SessionContextRealmProxyInterface) obj).setRefCount((int) json.getInt("refCount"));
      }
    }
    if (json.has("lastLeaveTimeMillis")) {
      if (json.isNull("lastLeaveTimeMillis")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'lastLeaveTimeMillis' to null.");
      } else {
        ((SessionContextRealmProxyInterface) obj).setLastLeaveTimeMillis((long) json.getLong("lastLeaveTimeMillis"));
      }
    }
    // sessionId is the only field here that accepts null, which clears it.
    if (json.has("sessionId")) {
      if (json.isNull("sessionId")) {
        ((SessionContextRealmProxyInterface) obj).setSessionId(null);
      } else {
        ((SessionContextRealmProxyInterface) obj).setSessionId((String) json.getString("sessionId"));
      }
    }
    return obj;
  }

  @TargetApi(11)
  public static SessionContext createUsingJsonStream(a0 realm, JsonReader reader)
      throws IOException {
    // An unmanaged SessionContext is filled first and passed to realm.b only after the whole
    // object has been read, so a bad field throws before realm.b is called.
    boolean jsonHasPrimaryKey = false;
    SessionContext obj = new SessionContext();
    reader.beginObject();
    // Keys may come in any order and unknown keys are skipped; for example {"x":1,"id":4} yields
    // id 4.
    while (reader.hasNext()) {
      String name = reader.nextName();
      if (name.equals("id")) {
        if (reader.peek() == JsonToken.NULL) {
          throw CommonUtils.skipAndCreateError(reader, "Trying to set non-nullable field 'id' to null.");
        } else {
          obj.realmSet$id((int) reader.nextInt());
        }
        jsonHasPrimaryKey = true;
      } else if (name.equals("refCount")) {
        if (reader.peek() == JsonToken.NULL) {
          throw CommonUtils.skipAndCreateError(reader, "Trying to set non-nullable field 'refCount' to null.");
        } else {
          ((SessionContextRealmProxyInterface) obj).setRefCount((int) reader.nextInt());
        }
      } else if (name.equals("lastLeaveTimeMillis")) {
        if (reader.peek() == JsonToken.NULL) {
          throw CommonUtils.skipAndCreateError(reader, "Trying to set non-nullable field 'lastLeaveTimeMillis' to null.");
        } else {
          ((SessionContextRealmProxyInterface) obj).setLastLeaveTimeMillis((long) reader.nextLong());
        }
      } else if (name.equals("sessionId")) {
        if (reader.peek() == JsonToken.NULL) {
          // The null token is consumed with skipValue before the field is cleared, which keeps the
          // reader positioned at the next name.
          reader.skipValue();
          ((SessionContextRealmProxyInterface) obj).setSessionId(null);
        } else {
          ((SessionContextRealmProxyInterface) obj).setSessionId((String) reader.nextString());
        }
      } else {
        reader.skipValue();
      }
    }
    reader.endObject();
    // This is checked only after the object closes, because id may appear after the other keys.
    if (!jsonHasPrimaryKey) {
      throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
    }
    return realm.b(obj);
  }

  public static SessionContext copyOrUpdate(a0 realm, SessionContext object, boolean update,
      Map<i0, p_2> cache) {
    // Objects already managed by a realm are checked first: one whose realm has a different a
    // throws, and one whose realm path m() equals this realm's is returned unchanged, without
    // copying.
    if (object instanceof p_2) {
      p_2 proxy = (p_2) object;
      if (proxy.o().c() != null) {
        a_2 otherRealm = proxy.o().c();
        if (otherRealm.a != realm.a) {
          throw new IllegalArgumentException("Objects which belong to Realm instances in other" +
              " threads cannot be copied into this Realm instance.");
        }
        if (otherRealm.m().equals(realm.m())) {
          return object;
        }
      }
    }
    final a_2.h_2 objectContext = a_2.o.get();
    // The cache maps each source object to its managed result, so an object reached twice in one
    // copy is copied only once.
    p_2 cachedRealmObject = cache.get(object);
    if (cachedRealmObject != null) {
      return (SessionContext) cachedRealmObject;
    }
    SessionContext realmObject = null;
    boolean canUpdate = update;
    // update true only means "try to update": if no row has this id, canUpdate turns false and the
    // object is copied into a new row instead.
    if (canUpdate) {
      Table table = realm.c(SessionContext.class);
      long pkColumnIndex = ((SessionContextColumnInfo) realm.n().a(SessionContext.class)).idColumnIndex;
      long rowIndex = table.b(pkColumnIndex, object.realmGet$id());
      if (rowIndex == -1L) {
        canUpdate = false;
      } else {
        try {
          objectContext.a(realm, table.i(rowIndex), realm.n().a(SessionContext.class), false, Collections.<String> emptyList());
          // The proxy is cached before update runs, just as copy caches before it fills the
          // fields.
          realmObject = new SessionContextRealmProxy();
          cache.put(object, (p_2) realmObject);
        } finally {
          objectContext.a();
        }
      }
    }
    return (canUpdate) ? update(realm, realmObject, object, cache) : copy(realm, object, update, cache);
  }

  public static SessionContext copy(a0 realm, SessionContext newObject, boolean update,
      Map<i0, p_2> cache) {
    p_2 cachedRealmObject = cache.get(newObject);
    if (cachedRealmObject != null) {
      return (SessionContext) cachedRealmObject;
    }
    // The row is created with the source's id as its key; the three other fields are then copied
    // one by one through the setters.
    SessionContext realmObject = realm.a(SessionContext.class,
        Integer.valueOf(newObject.realmGet$id()), false, Collections.<String>emptyList());
    // The object is cached before its fields are filled, so a repeated lookup of newObject during
    // the copy returns this same object.
    cache.put(newObject, (p_2) realmObject);
    ((SessionContextRealmProxyInterface) realmObject).setRefCount(((SessionContextRealmProxyInterface) newObject).getRefCount());
    ((SessionContextRealmProxyInterface) realmObject).setLastLeaveTimeMillis(((SessionContextRealmProxyInterface) newObject).getLastLeaveTimeMillis());
    ((SessionContextRealmProxyInterface) realmObject).setSessionId(((SessionContextRealmProxyInterface) newObject).getSessionId());
    return realmObject;
  }

  public static long insert(a0 realm, SessionContext object,
      Map<i0, Long> cache) {
    // An object already managed by this realm is not written again; its existing row index is
    // returned.
    if (object instanceof p_2) {
      p_2 proxy = (p_2) object;
      if (proxy.o().c() != null && proxy.o().c().m().equals(realm.m())) {
        return proxy.o().d().s();
      }
    }
    Table table = realm.c(SessionContext.class);
    long tableNativePtr = table.getNativePtr();
    SessionContextColumnInfo columnInfo = (SessionContextColumnInfo) realm.n().a(SessionContext.class);
    long pkColumnIndex = columnInfo.idColumnIndex;
    long rowIndex = -1L;
    // realmGet$id() returns an int, so the boxed key is never null and the lookup always runs.
    Object primaryKeyValue = ((SessionContextRealmProxyInterface) object).realmGet$id();
    if (primaryKeyValue != null) {
      rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((SessionContextRealmProxyInterface) object).realmGet$id());
    }
    // When no row has this id, a new one is created with the key; otherwise the existing row's
    // fields are overwritten below.
    if (rowIndex == -1L) {
      rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((SessionContextRealmProxyInterface) object).realmGet$id());
    }
    // The cache records each object's row index, which lets the list variants skip objects that
    // have already been written.
    cache.put(object, rowIndex);
    Table.nativeSetLong(tableNativePtr, columnInfo.refCountColumnIndex, rowIndex, ((SessionContextRealmProxyInterface)object).getRefCount(), false);
    Table.nativeSetLong(tableNativePtr, columnInfo.lastLeaveTimeMillisColumnIndex, rowIndex, ((SessionContextRealmProxyInterface)object).getLastLeaveTimeMillis(), false);
    String realmGet$sessionId = ((SessionContextRealmProxyInterface)object).getSessionId();
    // A null sessionId is written as null, replacing any earlier value.
    if (realmGet$sessionId != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.sessionIdColumnIndex, rowIndex, realmGet$sessionId, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.sessionIdColumnIndex, rowIndex, false);
    }
    return rowIndex;
  }

  public static void insertList(a0 realm, Iterator<? extends i0> objects,
      Map<i0, Long> cache) {
    Table table = realm.c(SessionContext.class);
    long tableNativePtr = table.getNativePtr();
    SessionContextColumnInfo columnInfo = (SessionContextColumnInfo) realm.n().a(SessionContext.class);
    long pkColumnIndex = columnInfo.idColumnIndex;
    SessionContext object = null;
    while (objects.hasNext()) {
      object = (SessionContext) objects.next();
      // Objects already in the cache, including duplicates that appear earlier in the same
      // iterator, are skipped, so each object is written once.
      if(!cache.containsKey(object)) {
        if (object instanceof p_2) {
          p_2 proxy = (p_2) object;
          // For a managed object of this realm only its row index is cached; nothing is written
          // for it.
          if (proxy.o().c() != null && proxy.o().c().m().equals(realm.m())) {
            cache.put(object, proxy.o().d().s());
            continue;
          }
        }
        long rowIndex = -1L;
        Object primaryKeyValue = ((SessionContextRealmProxyInterface) object).realmGet$id();
        if (primaryKeyValue != null) {
          rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((SessionContextRealmProxyInterface) object).realmGet$id());
        }
        if (rowIndex == -1L) {
          rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((SessionContextRealmProxyInterface) object).realmGet$id());
        }
        cache.put(object, rowIndex);
        Table.nativeSetLong(tableNativePtr, columnInfo.refCountColumnIndex, rowIndex, ((SessionContextRealmProxyInterface)object).getRefCount(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.lastLeaveTimeMillisColumnIndex, rowIndex, ((SessionContextRealmProxyInterface)object).getLastLeaveTimeMillis(), false);
        String realmGet$sessionId = ((SessionContextRealmProxyInterface)object).getSessionId();
        if (realmGet$sessionId != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.sessionIdColumnIndex, rowIndex, realmGet$sessionId, false);
        } else {
          Table.nativeSetNull(tableNativePtr, columnInfo.sessionIdColumnIndex, rowIndex, false);
        }
      }
    }
  }

  /**
   * Works like insert, except that Table.a(primaryKeyValue) is called when the id already has a
   * row, and a null sessionId is not written.
   */
  public static long insertOrGet(a0 realm, SessionContext object,
      Map<i0, Long> cache) {
    if (object instanceof p_2) {
      p_2 proxy = (p_2) object;
      if (proxy.o().c() != null && proxy.o().c().m().equals(realm.m())) {
        return proxy.o().d().s();
      }
    }
    Table table = realm.c(SessionContext.class);
    long tableNativePtr = table.getNativePtr();
    SessionContextColumnInfo columnInfo = (SessionContextColumnInfo) realm.n().a(SessionContext.class);
    long pkColumnIndex = columnInfo.idColumnIndex;
    long rowIndex = -1L;
    Integer primaryKeyValue = ((SessionContextRealmProxyInterface) object).realmGet$id();
    if (primaryKeyValue != null) {
      rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((SessionContextRealmProxyInterface) object).realmGet$id());
    }
    if (rowIndex == -1L) {
      rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((SessionContextRealmProxyInterface) object).realmGet$id());
    } else {
      Table.a(primaryKeyValue);
    }
    cache.put(object, rowIndex);
    Table.nativeSetLong(tableNativePtr, columnInfo.refCountColumnIndex, rowIndex, ((SessionContextRealmProxyInterface)object).getRefCount(), false);
    Table.nativeSetLong(tableNativePtr, columnInfo.lastLeaveTimeMillisColumnIndex, rowIndex, ((SessionContextRealmProxyInterface)object).getLastLeaveTimeMillis(), false);
    String realmGet$sessionId = ((SessionContextRealmProxyInterface)object).getSessionId();
    // There is no else branch: when sessionId is null, the stored sessionId stays as it was.
    if (realmGet$sessionId != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.sessionIdColumnIndex, rowIndex, realmGet$sessionId, false);
    }
    return rowIndex;
  }

  public static void insertOrGetList(a0 realm, Iterator<? extends i0> objects,
      Map<i0, Long> cache) {
    Table table = realm.c(SessionContext.class);
    long tableNativePtr = table.getNativePtr();
    SessionContextColumnInfo columnInfo = (SessionContextColumnInfo) realm.n().a(SessionContext.class);
    long pkColumnIndex = columnInfo.idColumnIndex;
    SessionContext object = null;
    while (objects.hasNext()) {
      object = (SessionContext) objects.next();
      // This loop matches insertList but handles existing keys and a null sessionId the way
      // insertOrGet does.
      if(!cache.containsKey(object)) {
        if (object instanceof p_2) {
          p_2 proxy = (p_2) object;
          if (proxy.o().c() != null && proxy.o().c().m().equals(realm.m())) {
            cache.put(object, proxy.o().d().s());
            continue;
          }
        }
        long rowIndex = -1L;
        Integer primaryKeyValue = ((SessionContextRealmProxyInterface) object).realmGet$id();
        if (primaryKeyValue != null) {
          rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((SessionContextRealmProxyInterface) object).realmGet$id());
        }
        if (rowIndex == -1L) {
          rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((SessionContextRealmProxyInterface) object).realmGet$id());
        } else {
          Table.a(primaryKeyValue);
        }
        cache.put(object, rowIndex);
        Table.nativeSetLong(tableNativePtr, columnInfo.refCountColumnIndex, rowIndex, ((SessionContextRealmProxyInterface)object).getRefCount(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.lastLeaveTimeMillisColumnIndex, rowIndex, ((SessionContextRealmProxyInterface)object).getLastLeaveTimeMillis(), false);
        String realmGet$sessionId = ((SessionContextRealmProxyInterface)object).getSessionId();
        if (realmGet$sessionId != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.sessionIdColumnIndex, rowIndex, realmGet$sessionId, false);
        }
      }
    }
  }

  public static SessionContext createDetachedCopy(SessionContext realmObject, int currentDepth,
      int maxDepth, Map<i0, p_2.a_2<i0>> cache) {
    // With maxDepth 1, depths 0 and 1 produce copies and depth 2 returns null; a null source also
    // returns null.
    if (currentDepth > maxDepth || realmObject == null) {
      return null;
    }
    p_2.a_2<i0> cachedObject = cache.get(realmObject);
    SessionContext unmanagedObject;
    if (cachedObject == null) {
      unmanagedObject = new SessionContext();
      // The depth stored with each copy lets a later, shallower visit fill it again. For example,
      // with a copy cached at depth 2, a visit at depth 3 returns it unchanged, while a visit at
      // depth 1 copies the fields again and records depth 1.
      cache.put(realmObject, new p_2.a_2<i0>(currentDepth, unmanagedObject));
    } else {
      // Reuse the cached copy unless this visit is shallower than the cached one.
      if (currentDepth >= cachedObject.a) {
        return (SessionContext) cachedObject.b;
      }
      unmanagedObject = (SessionContext) cachedObject.b;
      cachedObject.a = currentDepth;
    }
    unmanagedObject.realmSet$id(realmObject.realmGet$id());
    ((SessionContextRealmProxyInterface) unmanagedObject).setRefCount(((SessionContextRealmProxyInterface) realmObject).getRefCount());
    ((SessionContextRealmProxyInterface) unmanagedObject).setLastLeaveTimeMillis(((SessionContextRealmProxyInterface) realmObject).getLastLeaveTimeMillis());
    ((SessionContextRealmProxyInterface) unmanagedObject).setSessionId(((SessionContextRealmProxyInterface) realmObject).getSessionId());
    return unmanagedObject;
  }

  /**
   * Copies the three non-key fields onto the managed object; id stays unchanged because it is the
   * row's key, and realm and cache are not used.
   */
  public static SessionContext update(a0 realm, SessionContext realmObject,
      SessionContext newObject, Map<i0, p_2> cache) {
    ((SessionContextRealmProxyInterface) realmObject).setRefCount(((SessionContextRealmProxyInterface) newObject).getRefCount());
    ((SessionContextRealmProxyInterface) realmObject).setLastLeaveTimeMillis(((SessionContextRealmProxyInterface) newObject).getLastLeaveTimeMillis());
    ((SessionContextRealmProxyInterface) realmObject).setSessionId(((SessionContextRealmProxyInterface) newObject).getSessionId());
    return realmObject;
  }

  @Override
  public boolean equals(Object o) {
    // Two proxies are equal when their realm path m(), their table name from getRealmPath and
    // their row index s() all match; an object of any other class, including a plain
    // SessionContext, is never equal.
    if (this == o) return true;
    if (o == null || SessionContextRealmProxy.class != o.getClass()) return false;

    SessionContextRealmProxy aSessionContext = (SessionContextRealmProxy)o;

    String path = proxyState.c().m();
    String otherPath = aSessionContext.proxyState.c().m();
    if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

    String tableName = CommonUtils.getRealmPath(proxyState);
    String otherTableName = CommonUtils.getRealmPath(aSessionContext.proxyState);
    if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

    return proxyState.d().s() ==
        aSessionContext.proxyState.d().s();
  }

  @Override
  public int hashCode() {
    // Hashes the same three values that equals compares, so equal proxies get equal hashes; the
    // long row index is folded to 32 bits by xoring its two halves, so row 5 contributes 5.
    String realmName = proxyState.c().m();
    String tableName = CommonUtils.getRealmPath(proxyState);
    long rowIndex = proxyState.d().s();

    int result = 17;
    result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
    result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
    result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
    return result;
  }

  @Override
  public String toString() {
    // A valid object prints each field in braces, for example SessionContext =
    // proxy[{id:1},{refCount:2},{lastLeaveTimeMillis:0},{sessionId:null}].
    if (!k0.isValid(this)) {
      return "Invalid object";
    }
    StringBuilder stringBuilder = new StringBuilder("SessionContext = proxy[");
    stringBuilder.append("{id:");
    stringBuilder.append(realmGet$id());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{refCount:");
    stringBuilder.append(getRefCount());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{lastLeaveTimeMillis:");
    stringBuilder.append(getLastLeaveTimeMillis());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{sessionId:");
    stringBuilder.append(getSessionId() != null ? getSessionId() : "null");
    stringBuilder.append("}");
    stringBuilder.append("]");
    return stringBuilder.toString();
  }

}
