/*
 * Binds the PromotionConfig model to a Realm table of eight columns keyed by an integer id. Column
 * positions are resolved once into PromotionConfigColumnInfo, and each proxy instance holds a
 * columnInfo and a ProxyState that injectObjectContext fills from BaseRealm.objectContext, which
 * the static factories set just before constructing a proxy and clear in a finally block. Instance
 * accessors read and write the bound row, with setters taking a separate path while the object is
 * under construction. Static methods bring data in from a JSONObject, a JsonReader stream, another
 * object (copy, update, copyOrUpdate) or straight native table writes (insert and insertOrUpdate
 * variants), and createDetachedCopy brings it back out as an unmanaged object.
 */
package app.bubble.proxy;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.JsonReader;
import android.util.JsonToken;

import com.by.butter.camera.entity.config.app.PromotionConfig;

import io.realm.RealmFieldType;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.CommonUtils;
import app.bubble.proxy.internal.ColumnInfoBase;
import app.bubble.proxy.internal.RealmObjectProxy;
import app.bubble.proxy.internal.Row;

/**
 * Each instance is a view over one table row: every realmGet$ and realmSet$ goes through
 * proxyState's row at the indices held in columnInfo, so neither may be used before
 * injectObjectContext has filled both fields.
 */
public class PromotionConfigRealmProxy extends PromotionConfig
    implements RealmObjectProxy, PromotionConfigRealmProxyInterface {

  /**
   * INTERNAL_CLASS_NAME is the same string used as the schema name in
   * createExpectedObjectSchemaInfo and returned by getTableName; these three must stay identical.
   */
  public static final class ClassNameHelper {
    public static final String INTERNAL_CLASS_NAME = "PromotionConfig";
  }

  /**
   * Holds the column index of each property so accessors never look a column up by name at access
   * time; one long field per property.
   */
  public static final class PromotionConfigColumnInfo extends ColumnInfoBase {

    /**
     * The primary key column; the lookup code in createOrUpdateUsingJsonObject, copyOrUpdate and
     * the insert methods reads it as pkColumnIndex.
     */
    public long idIndex;
    public long nameIndex;
    public long promotionIdIndex;
    public long imageUrlIndex;
    public long uriIndex;
    public long typeIndex;
    public long messageIndex;
    public long versionIndex;

    /**
     * Resolves every index by addColumnDetails against objectSchemaInfo; the Java property name
     * and the column name are the same string here, so it is passed twice.
     */
    public PromotionConfigColumnInfo(OsSchemaInfo schemaInfo) {
      // The 8 matches the eight index fields below; adding a property means changing this count,
      // the count at the schema builder, the field list and both copy paths together.
      super(8);
      OsObjectSchemaInfo objectSchemaInfo = schemaInfo.a("PromotionConfig");
      this.idIndex = addColumnDetails("id", "id", objectSchemaInfo);
      this.nameIndex = addColumnDetails("name", "name", objectSchemaInfo);
      this.promotionIdIndex = addColumnDetails("promotionId", "promotionId", objectSchemaInfo);
      this.imageUrlIndex = addColumnDetails("imageUrl", "imageUrl", objectSchemaInfo);
      this.uriIndex = addColumnDetails("uri", "uri", objectSchemaInfo);
      this.typeIndex = addColumnDetails("type", "type", objectSchemaInfo);
      this.messageIndex = addColumnDetails("message", "message", objectSchemaInfo);
      this.versionIndex = addColumnDetails("version", "version", objectSchemaInfo);
    }

    /**
     * Builds a copy with the requested mutability, then copy(src, this) transfers all eight
     * indices so the new instance points at the same columns.
     */
    public PromotionConfigColumnInfo(ColumnInfoBase src, boolean mutable) {
      super(src, mutable);
      copy(src, this);
    }

    @Override
    public final ColumnInfoBase copy(boolean mutable) {
      // Returns a fresh instance rather than this one, so a caller can hold a copy with a
      // different mutability.
      return new PromotionConfigColumnInfo(this, mutable);
    }

    @Override
    public final void copy(ColumnInfoBase rawSrc, ColumnInfoBase rawDst) {
      // Both arguments must be PromotionConfigColumnInfo; any other ColumnInfoBase subclass makes
      // these casts throw ClassCastException.
      final PromotionConfigColumnInfo src = (PromotionConfigColumnInfo) rawSrc;
      final PromotionConfigColumnInfo dst = (PromotionConfigColumnInfo) rawDst;
      dst.idIndex = src.idIndex;
      dst.nameIndex = src.nameIndex;
      dst.promotionIdIndex = src.promotionIdIndex;
      dst.imageUrlIndex = src.imageUrlIndex;
      dst.uriIndex = src.uriIndex;
      dst.typeIndex = src.typeIndex;
      dst.messageIndex = src.messageIndex;
      dst.versionIndex = src.versionIndex;
    }
  }

  /**
   * Built once when the class loads and shared; getExpectedObjectSchemaInfo hands out this same
   * instance on every call.
   */
  public static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

  /**
   * Filled by injectObjectContext from the object context; it is the source of every index the
   * accessors use.
   */
  public PromotionConfigColumnInfo columnInfo;
  /**
   * Carries the realm, row, acceptDefaultValue flag and excluded fields for this instance; null
   * until injectObjectContext runs.
   */
  public ProxyState<PromotionConfig> proxyState;

  /**
   * Marks construction finished, so setters called after this point take the normal write path
   * instead of the construction path.
   */
  public PromotionConfigRealmProxy() {
    proxyState.setConstructionFinished();
  }

  @Override
  public void injectObjectContext() {
    if (this.proxyState != null) {
      return;
    }
    // Reads whatever the caller stored in the object context; callers such as
    // createOrUpdateUsingJsonObject set it right before constructing the proxy and clear it in
    // finally, so this must run inside that window.
    final BaseRealm.ObjectContext context = BaseRealm.objectContext.get();
    this.columnInfo = (PromotionConfigColumnInfo) context.getColumnInfo();
    this.proxyState = new ProxyState<PromotionConfig>(this);
    proxyState.setRealm(context.getRealm());
    proxyState.setRow(context.getRow());
    // Copies acceptDefaultValue from the context, which decides whether setters called during
    // construction write anything at all.
    proxyState.setAcceptDefaultValue(context.getAcceptDefaultValue());
    proxyState.setExcludeFields(context.getExcludeFields());
  }

  @Override
  public ProxyState<?> getProxyState() {
    return proxyState;
  }

  @Override
  public int realmGet$id() {
    // Checks the realm is still valid before touching the row, so a closed realm fails here rather
    // than with a native error.
    proxyState.getRealm().checkIfValid();
    // The column is read as a long and narrowed to int, matching the int type of the property.
    return (int) proxyState.getRow().getLong(columnInfo.idIndex);
  }

  @Override
  public void realmSet$id(int value) {
    if (!proxyState.isUnderConstruction()) {
      // Primary Key
      throw CommonUtils.newRealmException(proxyState, "Primary key field 'id' cannot be changed after object was created.");
    }
  }

  @Override
  public String realmGet$name() {
    proxyState.getRealm().checkIfValid();
    return proxyState.getRow().getString(columnInfo.nameIndex);
  }

  @Override
  public void realmSet$name(String value) {
    if (proxyState.isUnderConstruction()) {
      // With acceptDefaultValue false, values assigned while the proxy is being built are ignored
      // and the row keeps what it was created with.
      if (!proxyState.getAcceptDefaultValue()) {
        return;
      }
      final Row row = proxyState.getRow();
      // Null takes its own call because a null String cannot go through the string overload.
      if (value == null) {
        row.getTable().a(columnInfo.nameIndex, row.getIndex(), true);
      } else {
        row.getTable().a(columnInfo.nameIndex, row.getIndex(), value, true);
      }
      return;
    }
    // The validity check comes only on the normal path; the construction path returns before
    // reaching it.
    proxyState.getRealm().checkIfValid();
    if (value == null) {
      proxyState.getRow().setNull(columnInfo.nameIndex);
      return;
    }
    proxyState.getRow().setString(columnInfo.nameIndex, value);
  }

  @Override
  public String realmGet$promotionId() {
    proxyState.getRealm().checkIfValid();
    return proxyState.getRow().getString(columnInfo.promotionIdIndex);
  }

  @Override
  public void realmSet$promotionId(String value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue()) {
        return;
      }
      final Row row = proxyState.getRow();
      if (value == null) {
        row.getTable().a(columnInfo.promotionIdIndex, row.getIndex(), true);
      } else {
        row.getTable().a(columnInfo.promotionIdIndex, row.getIndex(), value, true);
      }
      return;
    }
    proxyState.getRealm().checkIfValid();
    if (value == null) {
      proxyState.getRow().setNull(columnInfo.promotionIdIndex);
      return;
    }
    proxyState.getRow().setString(columnInfo.promotionIdIndex, value);
  }

  @Override
  public String realmGet$imageUrl() {
    proxyState.getRealm().checkIfValid();
    return proxyState.getRow().getString(columnInfo.imageUrlIndex);
  }

  @Override
  public void realmSet$imageUrl(String value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue()) {
        return;
      }
      final Row row = proxyState.getRow();
      if (value == null) {
        row.getTable().a(columnInfo.imageUrlIndex, row.getIndex(), true);
      } else {
        row.getTable().a(columnInfo.imageUrlIndex, row.getIndex(), value, true);
      }
      return;
    }
    proxyState.getRealm().checkIfValid();
    if (value == null) {
      proxyState.getRow().setNull(columnInfo.imageUrlIndex);
      return;
    }
    proxyState.getRow().setString(columnInfo.imageUrlIndex, value);
  }

  @Override
  public String realmGet$uri() {
    proxyState.getRealm().checkIfValid();
    return proxyState.getRow().getString(columnInfo.uriIndex);
  }

  @Override
  public void realmSet$uri(String value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue()) {
        return;
      }
      final Row row = proxyState.getRow();
      if (value == null) {
        row.getTable().a(columnInfo.uriIndex, row.getIndex(), true);
      } else {
        row.getTable().a(columnInfo.uriIndex, row.getIndex(), value, true);
      }
      return;
    }
    proxyState.getRealm().checkIfValid();
    if (value == null) {
      proxyState.getRow().setNull(columnInfo.uriIndex);
      return;
    }
    proxyState.getRow().setString(columnInfo.uriIndex, value);
  }

  @Override
  public String realmGet$type() {
    proxyState.getRealm().checkIfValid();
    return proxyState.getRow().getString(columnInfo.typeIndex);
  }

  @Override
  public void realmSet$type(String value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue()) {
        return;
      }
      final Row row = proxyState.getRow();
      if (value == null) {
        row.getTable().a(columnInfo.typeIndex, row.getIndex(), true);
      } else {
        row.getTable().a(columnInfo.typeIndex, row.getIndex(), value, true);
      }
      return;
    }
    proxyState.getRealm().checkIfValid();
    if (value == null) {
      proxyState.getRow().setNull(columnInfo.typeIndex);
      return;
    }
    proxyState.getRow().setString(columnInfo.typeIndex, value);
  }

  @Override
  public String realmGet$message() {
    proxyState.getRealm().checkIfValid();
    return proxyState.getRow().getString(columnInfo.messageIndex);
  }

  @Override
  public void realmSet$message(String value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue()) {
        return;
      }
      final Row row = proxyState.getRow();
      if (value == null) {
        row.getTable().a(columnInfo.messageIndex, row.getIndex(), true);
      } else {
        row.getTable().a(columnInfo.messageIndex, row.getIndex(), value, true);
      }
      return;
    }
    proxyState.getRealm().checkIfValid();
    if (value == null) {
      proxyState.getRow().setNull(columnInfo.messageIndex);
      return;
    }
    proxyState.getRow().setString(columnInfo.messageIndex, value);
  }

  @Override
  public long realmGet$version() {
    proxyState.getRealm().checkIfValid();
    return proxyState.getRow().getLong(columnInfo.versionIndex);
  }

  @Override
  public void realmSet$version(long value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue()) {
        return;
      }
      final Row row = proxyState.getRow();
      row.getTable().b(columnInfo.versionIndex, row.getIndex(), value, true);
      return;
    }
    proxyState.getRealm().checkIfValid();
    proxyState.getRow().setLong(columnInfo.versionIndex, value);
  }

  /**
   * Declares the expected table layout: the first count, 8, matches the eight properties added
   * below, and the last flag is true only for the two primitive properties, id and version.
   */
  public static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
    OsObjectSchemaInfo.b_2 builder = new OsObjectSchemaInfo.b_2("PromotionConfig", 8, 0);
    builder.a("id", RealmFieldType.INTEGER, true, true, true);
    builder.a("name", RealmFieldType.STRING, false, false, false);
    builder.a("promotionId", RealmFieldType.STRING, false, false, false);
    builder.a("imageUrl", RealmFieldType.STRING, false, false, false);
    builder.a("uri", RealmFieldType.STRING, false, false, false);
    builder.a("type", RealmFieldType.STRING, false, false, false);
    builder.a("message", RealmFieldType.STRING, false, false, false);
    builder.a("version", RealmFieldType.INTEGER, false, false, true);
    return builder.a();
  }

  /**
   * Returns the shared instance built at class load rather than building a new one.
   */
  public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
    return expectedObjectSchemaInfo;
  }

  /**
   * Each call builds a new column info resolved against the given schema.
   */
  public static PromotionConfigColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
    return new PromotionConfigColumnInfo(schemaInfo);
  }

  /**
   * Same name as INTERNAL_CLASS_NAME and the schema name.
   */
  public static String getTableName() {
    return "PromotionConfig";
  }

  /**
   * Creates an object from a JSON document, or updates the stored one with the same id when
   * {@code update} is set. Only properties present in the JSON document are assigned.
   *
   * @throws IllegalArgumentException if the primary key is missing or 'version' is {@code null}.
   */
  public static PromotionConfig createOrUpdateUsingJsonObject(Realm realm, JSONObject json,
      boolean update) throws JSONException {
    // Nothing is excluded when a new object is created from JSON.
    final List<String> excludeFields = Collections.emptyList();
    PromotionConfig obj = null;
    // With update set, looks for an existing row by id first; JSONObject.isNull is true both for a
    // missing key and for an explicit null, so in either case rowIndex stays -1 and no lookup is
    // made.
    if (update) {
      Table table = realm.getTable(PromotionConfig.class);
      long pkColumnIndex = ((PromotionConfigColumnInfo) realm.getSchema().getColumnInfo(PromotionConfig.class)).idIndex;
      long rowIndex = -1L;
      if (!json.isNull("id")) {
        rowIndex = table.b(pkColumnIndex, json.getLong("id"));
      }
      // -1 means no row matched; otherwise a proxy is bound to the found row through the object
      // context, which is cleared in finally so a failed construction does not leave it set for
      // the next proxy.
      if (rowIndex != -1L) {
        final BaseRealm.ObjectContext objectContext = BaseRealm.objectContext.get();
        try {
          objectContext.set(realm, table.i(rowIndex), realm.getSchema().getColumnInfo(PromotionConfig.class), false, Collections.<String> emptyList());
          obj = new PromotionConfigRealmProxy();
        } finally {
          objectContext.clear();
        }
      }
    }
    // Creates a new row when update is false or no row matched. A missing "id" key throws
    // IllegalArgumentException, while an explicit null id is passed on as null. For example,
    // {"id":5,"name":"x"} with update and no row 5 creates a row with id 5.
    if (obj == null) {
      if (json.has("id")) {
        if (json.isNull("id")) {
          obj = (PromotionConfigRealmProxy) realm.createObjectInternal(PromotionConfig.class, null, true, excludeFields);
        } else {
          // getInt narrows the JSON number to int, matching the property type.
          obj = (PromotionConfigRealmProxy) realm.createObjectInternal(PromotionConfig.class, json.getInt("id"), true, excludeFields);
        }
      } else {
        throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
      }
    }
    // Only keys present in the JSON are written: a present null clears a string column and an
    // absent key leaves it alone. For example, updating with {"id":5,"message":null} clears
    // message and keeps name.
    final PromotionConfigRealmProxyInterface objProxy = (PromotionConfigRealmProxyInterface) obj;
    if (json.has("name")) {
      if (json.isNull("name")) {
        objProxy.realmSet$name(null);
      } else {
        objProxy.realmSet$name((String) json.getString("name"));
      }
    }
    if (json.has("promotionId")) {
      if (json.isNull("promotionId")) {
        objProxy.realmSet$promotionId(null);
      } else {
        objProxy.realmSet$promotionId((String) json.getString("promotionId"));
      }
    }
    if (json.has("imageUrl")) {
      if (json.isNull("imageUrl")) {
        objProxy.realmSet$imageUrl(null);
      } else {
        objProxy.realmSet$imageUrl((String) json.getString("imageUrl"));
      }
    }
    if (json.has("uri")) {
      if (json.isNull("uri")) {
        objProxy.realmSet$uri(null);
      } else {
        objProxy.realmSet$uri((String) json.getString("uri"));
      }
    }
    if (json.has("type")) {
      if (json.isNull("type")) {
        objProxy.realmSet$type(null);
      } else {
        objProxy.realmSet$type((String) json.getString("type"));
      }
    }
    if (json.has("message")) {
      if (json.isNull("message")) {
        objProxy.realmSet$message(null);
      } else {
        objProxy.realmSet$message((String) json.getString("message"));
      }
    }
    // Version may be absent, which keeps its current value, but an explicit null is rejected
    // because the column holds a primitive long.
    if (json.has("version")) {
      if (json.isNull("version")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'version' to null.");
      } else {
        objProxy.realmSet$version((long) json.getLong("version"));
      }
    }
    return obj;
  }

  /**
   * Parses into an unmanaged PromotionConfig and copies it into the realm only after the whole
   * object is read, so a parse error leaves no partial row. Unknown keys are skipped, a null id
   * throws, and a missing id throws after the closing brace is consumed.
   */
  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  public static PromotionConfig createUsingJsonStream(Realm realm, JsonReader reader)
    throws IOException {
    final PromotionConfig obj = new PromotionConfig();
    final PromotionConfigRealmProxyInterface objProxy = (PromotionConfigRealmProxyInterface) obj;
    reader.beginObject();
    boolean jsonHasPrimaryKey = false;
    while (reader.hasNext()) {
      String name = reader.nextName();
      if (name.equals("id")) {
        // The error returned by CommonUtils.skipAndCreateError is thrown, so a null primary key
        // stops parsing at once.
        if (reader.peek() == JsonToken.NULL) {
          throw CommonUtils.skipAndCreateError(reader, "Trying to set non-nullable field 'id' to null.");
        } else {
          objProxy.realmSet$id((int) reader.nextInt());
        }
        // Set only after an id value was read, for the missing-key check after the loop.
        jsonHasPrimaryKey = true;
      } else if (name.equals("name")) {
        if (reader.peek() == JsonToken.NULL) {
          // The null token has to be consumed before the next nextName call, or the reader would
          // still be positioned on the value.
          reader.skipValue();
          objProxy.realmSet$name(null);
        } else {
          objProxy.realmSet$name((String) reader.nextString());
        }
      } else if (name.equals("promotionId")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          objProxy.realmSet$promotionId(null);
        } else {
          objProxy.realmSet$promotionId((String) reader.nextString());
        }
      } else if (name.equals("imageUrl")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          objProxy.realmSet$imageUrl(null);
        } else {
          objProxy.realmSet$imageUrl((String) reader.nextString());
        }
      } else if (name.equals("uri")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          objProxy.realmSet$uri(null);
        } else {
          objProxy.realmSet$uri((String) reader.nextString());
        }
      } else if (name.equals("type")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          objProxy.realmSet$type(null);
        } else {
          objProxy.realmSet$type((String) reader.nextString());
        }
      } else if (name.equals("message")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          objProxy.realmSet$message(null);
        } else {
          objProxy.realmSet$message((String) reader.nextString());
        }
      } else if (name.equals("version")) {
        // A null version is rejected in the same way as a null id, since the property is a
        // primitive long.
        if (reader.peek() == JsonToken.NULL) {
          throw CommonUtils.skipAndCreateError(reader, "Trying to set non-nullable field 'version' to null.");
        } else {
          objProxy.realmSet$version((long) reader.nextLong());
        }
      } else {
        // Skipping unrecognised keys lets JSON that carries extra properties still parse.
        reader.skipValue();
      }
    }
    reader.endObject();
    // Checked only after endObject, so the reader has already consumed the whole object when this
    // throws.
    if (!jsonHasPrimaryKey) {
      throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
    }
    // copyToRealm turns the unmanaged object into a managed one; the result is the managed
    // instance, not obj.
    return realm.copyToRealm(obj);
  }

  /**
   * Returns the managed object for the given source. An object already managed by a realm at the
   * same path comes back unchanged, a cached source returns its earlier result, and otherwise
   * update with a matching id writes into the existing row while any other case creates a new row
   * through copy.
   */
  public static PromotionConfig copyOrUpdate(Realm realm, PromotionConfig object, boolean update,
      Map<RealmModel, RealmObjectProxy> cache) {
    if (object instanceof RealmObjectProxy) {
      RealmObjectProxy objectProxy = (RealmObjectProxy) object;
      // A proxy with no realm is treated like a plain object and falls through to copying.
      if (objectProxy.getProxyState().getRealm() != null) {
        BaseRealm realm$realm = objectProxy.getProxyState().getRealm();
        // The thread check runs before the path check, so an object from another thread's realm
        // throws even when the paths match.
        if (realm$realm.threadId != realm.threadId) {
          throw new IllegalArgumentException("Objects which belong to Realm instances in other" +
              " threads cannot be copied into this Realm instance.");
        }
        if (realm$realm.getPath().equals(realm.getPath())) {
          return object;
        }
      }
    }
    final BaseRealm.ObjectContext objectContext = BaseRealm.objectContext.get();
    RealmObjectProxy cachedRealmObject = cache.get(object);
    // The cache maps each source to its managed result, so the same source met twice within one
    // call maps to one managed object.
    if (cachedRealmObject != null) {
      return (PromotionConfig) cachedRealmObject;
    }

    PromotionConfig realmObject = null;
    // Starts as update but becomes false when no row has this id, so update=true with a new id
    // still creates the row.
    boolean canUpdate = update;
    if (canUpdate) {
      Table table = realm.getTable(PromotionConfig.class);
      long pkColumnIndex = ((PromotionConfigColumnInfo) realm.getSchema().getColumnInfo(PromotionConfig.class)).idIndex;
      long rowIndex = table.b(pkColumnIndex, object.realmGet$id());
      if (rowIndex == -1L) {
        canUpdate = false;
      } else {
        try {
          objectContext.set(realm, table.i(rowIndex), realm.getSchema().getColumnInfo(PromotionConfig.class), false, Collections.<String> emptyList());
          realmObject = new PromotionConfigRealmProxy();
          // The source is cached before update() runs, so later lookups within the same call find
          // this managed object.
          cache.put(object, (RealmObjectProxy) realmObject);
        } finally {
          objectContext.clear();
        }
      }
    }

    // Existing row: overwrite its fields; otherwise copy creates a row keyed by the source's id.
    return (canUpdate) ? update(realm, realmObject, object, cache) : copy(realm, object, update, cache);
  }

  /**
   * Creates the row with the source's id, caches it at once, then copies the seven non-key
   * properties; the key is not set again because realmSet$id throws after construction.
   */
  public static PromotionConfig copy(Realm realm, PromotionConfig newObject, boolean update,
      Map<RealmModel, RealmObjectProxy> cache) {
    RealmObjectProxy cachedRealmObject = cache.get(newObject);
    if (cachedRealmObject != null) {
      return (PromotionConfig) cachedRealmObject;
    }

    // The id is passed at creation because it is the only moment the primary key can be given.
    PromotionConfig realmObject = realm.createObjectInternal(PromotionConfig.class, ((PromotionConfigRealmProxyInterface) newObject).realmGet$id(), false, Collections.<String>emptyList());
    cache.put(newObject, (RealmObjectProxy) realmObject);

    PromotionConfigRealmProxyInterface realmObjectSource = (PromotionConfigRealmProxyInterface) newObject;
    PromotionConfigRealmProxyInterface realmObjectCopy = (PromotionConfigRealmProxyInterface) realmObject;

    realmObjectCopy.realmSet$name(realmObjectSource.realmGet$name());
    realmObjectCopy.realmSet$promotionId(realmObjectSource.realmGet$promotionId());
    realmObjectCopy.realmSet$imageUrl(realmObjectSource.realmGet$imageUrl());
    realmObjectCopy.realmSet$uri(realmObjectSource.realmGet$uri());
    realmObjectCopy.realmSet$type(realmObjectSource.realmGet$type());
    realmObjectCopy.realmSet$message(realmObjectSource.realmGet$message());
    realmObjectCopy.realmSet$version(realmObjectSource.realmGet$version());
    return realmObject;
  }

  /**
   * Writes straight to the native table and returns the row index. An object already managed by a
   * realm at this path returns its own row index without writing; otherwise the row is looked up
   * by id and created when missing. Null strings are left unwritten, unlike insertOrUpdate, which
   * writes explicit nulls.
   */
  public static long insert(Realm realm, PromotionConfig object, Map<RealmModel, Long> cache) {
    if (object instanceof RealmObjectProxy) {
      RealmObjectProxy objectProxy = (RealmObjectProxy) object;
      if (objectProxy.getProxyState().getRealm() != null && CommonUtils.getObjectRealmPath(objectProxy).equals(realm.getPath())) {
        return CommonUtils.getObjectRowIndex(objectProxy);
      }
    }
    // The table, its native pointer and the column info are fetched once and reused for every
    // column write below.
    Table table = realm.getTable(PromotionConfig.class);
    long tableNativePtr = table.getNativePtr();
    PromotionConfigColumnInfo columnInfo = (PromotionConfigColumnInfo) realm.getSchema().getColumnInfo(PromotionConfig.class);
    long pkColumnIndex = columnInfo.idIndex;
    Integer primaryKeyValue = object.realmGet$id();
    long rowIndex = -1L;
    if (primaryKeyValue != null) {
      rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, object.realmGet$id());
    }
    if (rowIndex == -1L) {
      rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, object.realmGet$id());
    } else {
      Table.a(primaryKeyValue);
    }
    // Records the row index for this object so callers can resolve it later.
    cache.put(object, rowIndex);

    String realmGet$name = object.realmGet$name();
    if (realmGet$name != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name, false);
    }

    String realmGet$promotionId = object.realmGet$promotionId();
    if (realmGet$promotionId != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.promotionIdIndex, rowIndex, realmGet$promotionId, false);
    }

    String realmGet$imageUrl = object.realmGet$imageUrl();
    if (realmGet$imageUrl != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.imageUrlIndex, rowIndex, realmGet$imageUrl, false);
    }

    String realmGet$uri = object.realmGet$uri();
    if (realmGet$uri != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.uriIndex, rowIndex, realmGet$uri, false);
    }

    String realmGet$type = object.realmGet$type();
    if (realmGet$type != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.typeIndex, rowIndex, realmGet$type, false);
    }

    String realmGet$message = object.realmGet$message();
    if (realmGet$message != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.messageIndex, rowIndex, realmGet$message, false);
    }
    // Version is written unconditionally because it is a primitive and cannot be null.
    Table.nativeSetLong(tableNativePtr, columnInfo.versionIndex, rowIndex, ((PromotionConfigRealmProxyInterface) object).realmGet$version(), false);
    return rowIndex;
  }

  /**
   * Batch form of insert: the table, pointer and column info are fetched once for all objects.
   * Objects already in the cache are skipped, so a repeated object is written once, and managed
   * objects at this path are recorded with their current row index without being written.
   */
  public static void insertAll(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
    Table table = realm.getTable(PromotionConfig.class);
    long tableNativePtr = table.getNativePtr();
    PromotionConfigColumnInfo columnInfo = (PromotionConfigColumnInfo) realm.getSchema().getColumnInfo(PromotionConfig.class);
    long pkColumnIndex = columnInfo.idIndex;
    PromotionConfig object = null;
    while (objects.hasNext()) {
      // Every element is cast to PromotionConfig; any other model type in the iterator throws
      // ClassCastException.
      object = (PromotionConfig) objects.next();
      if (!cache.containsKey(object)) {
        if (object instanceof RealmObjectProxy) {
          RealmObjectProxy objectProxy = (RealmObjectProxy) object;
          if (objectProxy.getProxyState().getRealm() != null && CommonUtils.getObjectRealmPath(objectProxy).equals(realm.getPath())) {
            // The current row index of the managed object is recorded so later lookups resolve to
            // the row it already has.
            cache.put(object, objectProxy.getProxyState().getRow().getIndex());
            continue;
          }
        }
        Integer primaryKeyValue = ((PromotionConfigRealmProxyInterface) object).realmGet$id();
        long rowIndex = -1L;
        if (primaryKeyValue != null) {
          rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((PromotionConfigRealmProxyInterface) object).realmGet$id());
        }
        if (rowIndex == -1L) {
          rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((PromotionConfigRealmProxyInterface) object).realmGet$id());
        } else {
          Table.a(primaryKeyValue);
        }
        // Cached before the column writes, matching insert.
        cache.put(object, rowIndex);
        String realmGet$name = ((PromotionConfigRealmProxyInterface) object).realmGet$name();
        if (realmGet$name != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name, false);
        }

        String realmGet$promotionId = ((PromotionConfigRealmProxyInterface) object).realmGet$promotionId();
        if (realmGet$promotionId != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.promotionIdIndex, rowIndex, realmGet$promotionId, false);
        }

        String realmGet$imageUrl = ((PromotionConfigRealmProxyInterface) object).realmGet$imageUrl();
        if (realmGet$imageUrl != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.imageUrlIndex, rowIndex, realmGet$imageUrl, false);
        }

        String realmGet$uri = ((PromotionConfigRealmProxyInterface) object).realmGet$uri();
        if (realmGet$uri != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.uriIndex, rowIndex, realmGet$uri, false);
        }

        String realmGet$type = ((PromotionConfigRealmProxyInterface) object).realmGet$type();
        if (realmGet$type != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.typeIndex, rowIndex, realmGet$type, false);
        }

        String realmGet$message = ((PromotionConfigRealmProxyInterface) object).realmGet$message();
        if (realmGet$message != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.messageIndex, rowIndex, realmGet$message, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.versionIndex, rowIndex, ((PromotionConfigRealmProxyInterface) object).realmGet$version(), false);
      }
    }
  }

  /**
   * Finds or creates the row by id, then writes every column, putting an explicit null where a
   * string is null, so the row ends up matching the object. For example, object id 7 with name
   * null over a row 7 whose name is "a" leaves name null.
   */
  public static long insertOrUpdate(Realm realm, PromotionConfig object, Map<RealmModel, Long> cache) {
    if (object instanceof RealmObjectProxy) {
      RealmObjectProxy objectProxy = (RealmObjectProxy) object;
      if (objectProxy.getProxyState().getRealm() != null && CommonUtils.getObjectRealmPath(objectProxy).equals(realm.getPath())) {
        return CommonUtils.getObjectRowIndex(objectProxy);
      }
    }
    Table table = realm.getTable(PromotionConfig.class);
    long tableNativePtr = table.getNativePtr();
    PromotionConfigColumnInfo columnInfo = (PromotionConfigColumnInfo) realm.getSchema().getColumnInfo(PromotionConfig.class);
    long pkColumnIndex = columnInfo.idIndex;
    long rowIndex = -1L;
    if (Integer.valueOf(object.realmGet$id()) != null) {
      rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, object.realmGet$id());
    }
    // No else branch here: a found row is simply reused and overwritten.
    if (rowIndex == -1L) {
      rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, object.realmGet$id());
    }
    cache.put(object, rowIndex);

    String realmGet$name = object.realmGet$name();
    if (realmGet$name != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name, false);
    } else {
      // Writing null rather than skipping is what lets an update clear a value already in the row.
      Table.nativeSetNull(tableNativePtr, columnInfo.nameIndex, rowIndex, false);
    }

    String realmGet$promotionId = object.realmGet$promotionId();
    if (realmGet$promotionId != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.promotionIdIndex, rowIndex, realmGet$promotionId, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.promotionIdIndex, rowIndex, false);
    }

    String realmGet$imageUrl = object.realmGet$imageUrl();
    if (realmGet$imageUrl != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.imageUrlIndex, rowIndex, realmGet$imageUrl, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.imageUrlIndex, rowIndex, false);
    }

    String realmGet$uri = object.realmGet$uri();
    if (realmGet$uri != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.uriIndex, rowIndex, realmGet$uri, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.uriIndex, rowIndex, false);
    }

    String realmGet$type = object.realmGet$type();
    if (realmGet$type != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.typeIndex, rowIndex, realmGet$type, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.typeIndex, rowIndex, false);
    }

    String realmGet$message = object.realmGet$message();
    if (realmGet$message != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.messageIndex, rowIndex, realmGet$message, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.messageIndex, rowIndex, false);
    }
    // Version is written unconditionally as in insert.
    Table.nativeSetLong(tableNativePtr, columnInfo.versionIndex, rowIndex, ((PromotionConfigRealmProxyInterface) object).realmGet$version(), false);
    return rowIndex;
  }

  /**
   * Batch form of insertOrUpdate with the same cache and same-realm skips as insertAll, but with
   * null-writing semantics for strings.
   */
  public static void insertOrUpdateAll(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
    Table table = realm.getTable(PromotionConfig.class);
    long tableNativePtr = table.getNativePtr();
    PromotionConfigColumnInfo columnInfo = (PromotionConfigColumnInfo) realm.getSchema().getColumnInfo(PromotionConfig.class);
    long pkColumnIndex = columnInfo.idIndex;
    PromotionConfig object = null;
    while (objects.hasNext()) {
      object = (PromotionConfig) objects.next();
      if (!cache.containsKey(object)) {
        if (object instanceof RealmObjectProxy) {
          RealmObjectProxy objectProxy = (RealmObjectProxy) object;
          if (objectProxy.getProxyState().getRealm() != null && CommonUtils.getObjectRealmPath(objectProxy).equals(realm.getPath())) {
            cache.put(object, objectProxy.getProxyState().getRow().getIndex());
            continue;
          }
        }
        long rowIndex = -1L;
        if (Integer.valueOf(((PromotionConfigRealmProxyInterface) object).realmGet$id()) != null) {
          rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((PromotionConfigRealmProxyInterface) object).realmGet$id());
        }
        if (rowIndex == -1L) {
          rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((PromotionConfigRealmProxyInterface) object).realmGet$id());
        }
        // Cached before the column writes so a repeated object in the iterator is skipped by the
        // containsKey check.
        cache.put(object, rowIndex);
        String realmGet$name = ((PromotionConfigRealmProxyInterface) object).realmGet$name();
        if (realmGet$name != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name, false);
        } else {
          Table.nativeSetNull(tableNativePtr, columnInfo.nameIndex, rowIndex, false);
        }

        String realmGet$promotionId = ((PromotionConfigRealmProxyInterface) object).realmGet$promotionId();
        if (realmGet$promotionId != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.promotionIdIndex, rowIndex, realmGet$promotionId, false);
        } else {
          Table.nativeSetNull(tableNativePtr, columnInfo.promotionIdIndex, rowIndex, false);
        }

        String realmGet$imageUrl = ((PromotionConfigRealmProxyInterface) object).realmGet$imageUrl();
        if (realmGet$imageUrl != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.imageUrlIndex, rowIndex, realmGet$imageUrl, false);
        } else {
          Table.nativeSetNull(tableNativePtr, columnInfo.imageUrlIndex, rowIndex, false);
        }

        String realmGet$uri = ((PromotionConfigRealmProxyInterface) object).realmGet$uri();
        if (realmGet$uri != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.uriIndex, rowIndex, realmGet$uri, false);
        } else {
          Table.nativeSetNull(tableNativePtr, columnInfo.uriIndex, rowIndex, false);
        }

        String realmGet$type = ((PromotionConfigRealmProxyInterface) object).realmGet$type();
        if (realmGet$type != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.typeIndex, rowIndex, realmGet$type, false);
        } else {
          Table.nativeSetNull(tableNativePtr, columnInfo.typeIndex, rowIndex, false);
        }

        String realmGet$message = ((PromotionConfigRealmProxyInterface) object).realmGet$message();
        if (realmGet$message != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.messageIndex, rowIndex, realmGet$message, false);
        } else {
          Table.nativeSetNull(tableNativePtr, columnInfo.messageIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.versionIndex, rowIndex, ((PromotionConfigRealmProxyInterface) object).realmGet$version(), false);
      }
    }
  }

  /**
   * Builds an unmanaged copy. It returns null past maxDepth or for a null input; for example,
   * currentDepth 3 with maxDepth 2 gives null. The cache stores each copy with the depth it was
   * first made at, so a repeat visit at the same or greater depth reuses it.
   */
  public static PromotionConfig createDetachedCopy(PromotionConfig realmObject, int currentDepth,
      int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
    if (currentDepth > maxDepth || realmObject == null) {
      return null;
    }
    RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
    PromotionConfig unmanagedObject;
    // First visit: a new unmanaged object is cached before its fields are filled.
    if (cachedObject == null) {
      unmanagedObject = new PromotionConfig();
      cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
    } else {
      // Reuse cached object or recreate it because it was encountered at a lower depth.
      if (currentDepth >= cachedObject.minDepth) {
        return (PromotionConfig) cachedObject.object;
      } else {
        // Met at a shallower depth than before: the same instance is refilled and minDepth
        // lowered; for example, cached at depth 2 and met at depth 1 sets minDepth to 1.
        unmanagedObject = (PromotionConfig) cachedObject.object;
        cachedObject.minDepth = currentDepth;
      }
    }
    PromotionConfigRealmProxyInterface unmanagedCopy = (PromotionConfigRealmProxyInterface) unmanagedObject;
    PromotionConfigRealmProxyInterface realmSource = (PromotionConfigRealmProxyInterface) realmObject;
    // The id is copied as well, since the target is a fresh unmanaged object rather than a managed
    // row.
    unmanagedCopy.realmSet$id(realmSource.realmGet$id());
    unmanagedCopy.realmSet$name(realmSource.realmGet$name());
    unmanagedCopy.realmSet$promotionId(realmSource.realmGet$promotionId());
    unmanagedCopy.realmSet$imageUrl(realmSource.realmGet$imageUrl());
    unmanagedCopy.realmSet$uri(realmSource.realmGet$uri());
    unmanagedCopy.realmSet$type(realmSource.realmGet$type());
    unmanagedCopy.realmSet$message(realmSource.realmGet$message());
    unmanagedCopy.realmSet$version(realmSource.realmGet$version());

    return unmanagedObject;
  }

  /**
   * Overwrites all seven non-key properties of the managed realmObject with the source's values,
   * nulls included, and returns realmObject; the id is left as is because the key cannot change.
   */
  public static PromotionConfig update(Realm realm, PromotionConfig realmObject, PromotionConfig newObject, Map<RealmModel, RealmObjectProxy> cache) {
    PromotionConfigRealmProxyInterface realmObjectTarget = (PromotionConfigRealmProxyInterface) realmObject;
    PromotionConfigRealmProxyInterface realmObjectSource = (PromotionConfigRealmProxyInterface) newObject;
    realmObjectTarget.realmSet$name(realmObjectSource.realmGet$name());
    realmObjectTarget.realmSet$promotionId(realmObjectSource.realmGet$promotionId());
    realmObjectTarget.realmSet$imageUrl(realmObjectSource.realmGet$imageUrl());
    realmObjectTarget.realmSet$uri(realmObjectSource.realmGet$uri());
    realmObjectTarget.realmSet$type(realmObjectSource.realmGet$type());
    realmObjectTarget.realmSet$message(realmObjectSource.realmGet$message());
    realmObjectTarget.realmSet$version(realmObjectSource.realmGet$version());
    return realmObject;
  }

  @Override
  public String toString() {
    // Checked first so a deleted or closed object prints "Invalid object" instead of failing in
    // the getters below.
    if (!RealmObjectUtils.isValid(this)) {
      return "Invalid object";
    }
    StringBuilder stringBuilder = CommonUtils.buildPair("PromotionConfig = proxy[", "{id:");
    stringBuilder.append(realmGet$id());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{name:");
    // Null strings are printed as the literal text "null".
    CommonUtils.appendAll(stringBuilder, realmGet$name() != null ? realmGet$name() : "null", "}", ",", "{promotionId:");
    CommonUtils.appendAll(stringBuilder, realmGet$promotionId() != null ? realmGet$promotionId() : "null", "}", ",", "{imageUrl:");
    CommonUtils.appendAll(stringBuilder, realmGet$imageUrl() != null ? realmGet$imageUrl() : "null", "}", ",", "{uri:");
    CommonUtils.appendAll(stringBuilder, realmGet$uri() != null ? realmGet$uri() : "null", "}", ",", "{type:");
    CommonUtils.appendAll(stringBuilder, realmGet$type() != null ? realmGet$type() : "null", "}", ",", "{message:");
    CommonUtils.appendAll(stringBuilder, realmGet$message() != null ? realmGet$message() : "null", "}", ",", "{version:");
    return stringBuilder.append(realmGet$version()).append("}").append("]").toString();
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // Exact class match, so a plain PromotionConfig with the same data is never equal to a proxy.
    if (o == null || PromotionConfigRealmProxy.class != o.getClass()) return false;

    PromotionConfigRealmProxy aPromotion = (PromotionConfigRealmProxy)o;

    String realmName = proxyState.getRealm().getPath();
    String otherRealmName = aPromotion.proxyState.getRealm().getPath();
    if (realmName != null ? !realmName.equals(otherRealmName) : otherRealmName != null) return false;

    String path = CommonUtils.getRealmPath(proxyState);
    String otherPath = CommonUtils.getRealmPath(aPromotion.proxyState);
    if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

    // Same realm and path but different rows means different objects.
    if (proxyState.getRow().getIndex() != aPromotion.proxyState.getRow().getIndex()) return false;

    return true;
  }

  @Override
  public int hashCode() {
    String realmName = proxyState.getRealm().getPath();
    String path = CommonUtils.getRealmPath(proxyState);
    long rowIndex = proxyState.getRow().getIndex();

    // Standard 17 and 31 combination; a null path contributes 0.
    int result = 17;
    result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
    result = 31 * result + ((path != null) ? path.hashCode() : 0);
    // The long row index is folded into an int by XOR of its high and low halves; for example, row
    // 5 gives 5 ^ 0 = 5.
    result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
    return result;
  }
}
