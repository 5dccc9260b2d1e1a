// A plain in-memory stand-in for Realm Java's native storage engine, for this project's build
// (no native engine). Not a Realm Java class: it is the shared state behind the io.realm
// stand-ins. One store per configuration path holds the model objects by class; the objects it
// holds are the "managed" ones, read and written through their own fields.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmModule;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Keeps the model objects in memory, in one list per class, with one store per configuration path
 * held in a static map. Unlike Realm, whose data lives in its file, nothing outlives the process
 * here, and the file on disk is only an empty marker. A write transaction holds one reentrant
 * lock. The outermost begin snapshots every object's field values and list contents; cancel writes
 * them back, and commit copies in the unmanaged objects and lists that code assigned to managed
 * fields, then bumps changeCount, which RealmResults compares to decide when to evaluate again.
 * Change notification compares a value signature of each watched object or result with a fresh one
 * after the commit, and posts other loopers' listeners, together with a refresh of their shown
 * results, to their looper.
 */
final class RealmStore {
    private static final Map<String, RealmStore> STORES = new HashMap<>();
    private static final Map<Class<?>, Model> MODELS = new ConcurrentHashMap<>();
    private static final Object DELETED = new Object();

    final RealmConfiguration configuration;
    final Map<Thread, Realm> realms = new HashMap<>();
    final Set<BaseRealm> open = Collections.newSetFromMap(new IdentityHashMap<>());
    /** -1 until a typed Realm first opens the store (then its initial data runs). */
    long schemaVersion = -1;
    volatile long changeCount;
    volatile boolean deleted;

    private final Map<Class<?>, List<Object>> tables = new LinkedHashMap<>();
    private final List<Registration> registrations = new CopyOnWriteArrayList<>();
    private final ReentrantLock writeLock = new ReentrantLock();
    /** Nested write transactions of the thread that holds the write lock. */
    private int writeDepth;
    /** The results read on looper threads: their rows change when their looper hears of a commit. */
    private final List<WeakReference<RealmResults<?>>> shown = new ArrayList<>();
    private Snapshot snapshot;
    private Map<String, RealmObjectSchema> schemas;

    private RealmStore(RealmConfiguration configuration) {
        this.configuration = configuration;
    }

    // ---- stores by path -------------------------------------------------------------------

    static RealmStore open(RealmConfiguration configuration) {
        synchronized (STORES) {
            String path = configuration.getPath();
            RealmStore store = STORES.get(path);
            if (store == null) {
                store = new RealmStore(configuration);
                STORES.put(path, store);
                if (configuration.directory != null) {
                    try {
                        new File(path).createNewFile();
                    } catch (IOException e) {
                        // the store lives in memory; the file only marks that it exists
                    }
                }
            }
            return store;
        }
    }

    static boolean delete(RealmConfiguration configuration) {
        synchronized (STORES) {
            String path = configuration.getPath();
            RealmStore store = STORES.get(path);
            if (store != null) {
                synchronized (store) {
                    if (!store.open.isEmpty()) {
                        throw new IllegalStateException("It's not allowed to delete the file associated with an open Realm. "
                                + "Remove all open Realms before deleting the file: " + path);
                    }
                }
                STORES.remove(path);
                store.deleted = true;
            }
            File file = new File(path);
            return configuration.directory == null || !file.exists() || file.delete();
        }
    }

    /** Nothing to compact in memory; like Realm, it only succeeds while no instance is open. */
    static boolean compact(RealmConfiguration configuration) {
        synchronized (STORES) {
            RealmStore store = STORES.get(configuration.getPath());
            if (store == null) {
                return true;
            }
            synchronized (store) {
                return store.open.isEmpty();
            }
        }
    }

    synchronized void released(BaseRealm realm) {
        open.remove(realm);
        realms.values().remove(realm);
    }

    // ---- transactions ----------------------------------------------------------------------

    void beginWrite() {
        writeLock.lock();
        if (writeDepth++ == 0) {
            synchronized (this) {
                snapshot = takeSnapshot();
            }
        }
    }

    void commitWrite() {
        boolean outermost = --writeDepth == 0;
        if (outermost) {
            synchronized (this) {
                adoptLinks();
                snapshot = null;
                changeCount++;
            }
            refreshShown(Looper.myLooper());
        }
        writeLock.unlock();
        if (outermost) {
            notifyListeners();
        }
    }

    void cancelWrite() {
        if (--writeDepth == 0) {
            synchronized (this) {
                restore(snapshot);
                snapshot = null;
                changeCount++;
            }
            refreshShown(Looper.myLooper());
        }
        writeLock.unlock();
    }

    boolean isWriting() {
        return writeLock.isHeldByCurrentThread();
    }

    void show(RealmResults<?> results) {
        synchronized (shown) {
            shown.add(new WeakReference<>(results));
        }
    }

    /** The results read on looper (on any looper for null) that are still in use. */
    private List<RealmResults<?>> shownOn(Looper looper) {
        List<RealmResults<?>> found = new ArrayList<>();
        synchronized (shown) {
            shown.removeIf(reference -> reference.get() == null);
            for (WeakReference<RealmResults<?>> reference : shown) {
                RealmResults<?> results = reference.get();
                if (results != null && (looper == null || results.looper == looper)) {
                    found.add(results);
                }
            }
        }
        return found;
    }

    /** The results read on looper take the store as it is now; the caller holds the write lock. */
    private void refreshShown(Looper looper) {
        if (looper != null) {
            shownOn(looper).forEach(RealmResults::refresh);
        }
    }

    private Snapshot takeSnapshot() {
        Snapshot s = new Snapshot();
        for (Map.Entry<Class<?>, List<Object>> entry : tables.entrySet()) {
            s.tables.put(entry.getKey(), new ArrayList<>(entry.getValue()));
            Model model = model(entry.getKey());
            for (Object object : entry.getValue()) {
                Object[] values = model.read(object);
                s.values.put(object, values);
                for (Object value : values) {
                    if (value instanceof RealmList) {
                        s.lists.put((RealmList<?>) value, ((RealmList<?>) value).items.toArray());
                    }
                }
            }
        }
        return s;
    }

    @SuppressWarnings("unchecked")
    private void restore(Snapshot s) {
        for (List<Object> table : tables.values()) {
            for (Object object : table) {
                if (!s.values.containsKey(object)) {
                    setRemoved(object);
                }
            }
        }
        tables.clear();
        tables.putAll(s.tables);
        for (Map.Entry<Object, Object[]> entry : s.values.entrySet()) {
            model(entry.getKey().getClass()).write(entry.getKey(), entry.getValue());
            setManaged(entry.getKey());
        }
        for (Map.Entry<RealmList<?>, Object[]> entry : s.lists.entrySet()) {
            RealmList<Object> list = (RealmList<Object>) entry.getKey();
            list.items.clear();
            list.items.addAll(Arrays.asList(entry.getValue()));
        }
    }

    // ---- objects ---------------------------------------------------------------------------

    synchronized List<Object> objects(Class<?> type) {
        List<Object> table = type == null ? null : tables.get(type);
        return table == null ? new ArrayList<>() : new ArrayList<>(table);
    }

    synchronized Class<?> classNamed(String className) {
        for (Class<?> type : tables.keySet()) {
            if (type.getSimpleName().equals(className)) {
                return type;
            }
        }
        for (Class<?> type : configuration.modelClasses()) {
            if (type.getSimpleName().equals(className)) {
                return type;
            }
        }
        return null;
    }

    synchronized Object create(Class<?> type, boolean withKey, Object key) {
        Model model = model(type);
        Object object = model.newInstance();
        if (withKey) {
            write(object, model.primaryKey.getName(), key);
        }
        add(object);
        return object;
    }

    /**
     * Copies an unmanaged object (and the objects it links to) into the store and gives back the
     * managed copy. With update, a stored object of the same primary key is overwritten in place;
     * without it, such an object is an error, as in copyToRealm.
     */
    synchronized Object copy(Object source, boolean update, Map<Object, Object> done) {
        if (source == null) {
            return null;
        }
        if (isManagedHere(source)) {
            return source;
        }
        Object known = done.get(source);
        if (known != null) {
            return known;
        }
        Model model = model(source.getClass());
        Object target = null;
        if (model.primaryKey != null) {
            Object key = Model.get(model.primaryKey, source);
            target = findByKey(model, key);
            if (target != null && !update) {
                throw new IllegalArgumentException("Primary key value already exists: " + key
                        + " (" + model.type.getSimpleName() + ")");
            }
        }
        if (target == null) {
            target = model.newInstance();
            if (model.primaryKey != null) {
                Model.set(model.primaryKey, target, Model.get(model.primaryKey, source));
            }
            add(target);
        }
        done.put(source, target);
        for (Field field : model.fields) {
            Object value = Model.get(field, source);
            if (value instanceof RealmModel) {
                value = copy(value, update, done);
            } else if (value instanceof RealmList) {
                Object current = Model.get(field, target);
                RealmList<?> list = current instanceof RealmList && current != value
                        ? (RealmList<?>) current : new RealmList<>();
                fill(list, ((RealmList<?>) value).items.toArray(), update, done);
                value = list;
            }
            Model.set(field, target, value);
        }
        changeCount++;
        return target;
    }

    /** What adding an element to a managed list does: copy it in, by primary key if it has one. */
    synchronized Object adopt(Object element) {
        if (!(element instanceof RealmModel)) {
            return element;
        }
        return copy(element, true, new IdentityHashMap<>());
    }

    synchronized void adoptList(RealmList<?> list) {
        fill(list, list.items.toArray(), true, new IdentityHashMap<>());
    }

    @SuppressWarnings("unchecked")
    private void fill(RealmList<?> list, Object[] elements, boolean update, Map<Object, Object> done) {
        RealmList<Object> target = (RealmList<Object>) list;
        target.items.clear();
        for (Object element : elements) {
            target.items.add(element instanceof RealmModel ? copy(element, update, done) : element);
        }
        target.store = this;
        changeCount++;
    }

    /**
     * At commit: objects and lists that code assigned straight to the fields of managed objects
     * are copied in, as Realm's managed setters would have done.
     */
    private void adoptLinks() {
        Map<Object, Object> done = new IdentityHashMap<>();
        List<Object> all = new ArrayList<>();
        for (List<Object> table : tables.values()) {
            all.addAll(table);
        }
        for (Object object : all) {
            for (Field field : model(object.getClass()).fields) {
                Object value = Model.get(field, object);
                if (value instanceof RealmModel && !isManagedHere(value)) {
                    Model.set(field, object, copy(value, true, done));
                } else if (value instanceof RealmList && ((RealmList<?>) value).store != this) {
                    RealmList<?> list = (RealmList<?>) value;
                    fill(list, list.items.toArray(), true, done);
                }
            }
        }
    }

    private void add(Object object) {
        tables.computeIfAbsent(object.getClass(), k -> new ArrayList<>()).add(object);
        setManaged(object);
        changeCount++;
    }

    private Object findByKey(Model model, Object key) {
        List<Object> table = tables.get(model.type);
        if (table != null) {
            for (Object object : table) {
                if (equalValues(Model.get(model.primaryKey, object), key)) {
                    return object;
                }
            }
        }
        return null;
    }

    /** Removes the objects and every link and list entry that points at them. */
    synchronized void delete(Collection<?> objects) {
        Set<Object> gone = Collections.newSetFromMap(new IdentityHashMap<>());
        for (Object object : objects) {
            object = unwrap(object);
            if (isManagedHere(object)) {
                gone.add(object);
            }
        }
        if (gone.isEmpty()) {
            return;
        }
        for (Object object : gone) {
            tables.get(object.getClass()).removeIf(o -> o == object);
            setRemoved(object);
        }
        for (List<Object> table : tables.values()) {
            for (Object object : table) {
                for (Field field : model(object.getClass()).fields) {
                    Object value = Model.get(field, object);
                    if (value != null && gone.contains(value)) {
                        Model.set(field, object, null);
                    } else if (value instanceof RealmList) {
                        ((RealmList<?>) value).items.removeIf(gone::contains);
                    }
                }
            }
        }
        changeCount++;
    }

    void deleteAll(Class<?> type) {
        delete(objects(type));
    }

    synchronized Map<String, RealmObjectSchema> schemas() {
        if (schemas == null) {
            schemas = new LinkedHashMap<>();
            List<Class<?>> types = new ArrayList<>(configuration.modelClasses());
            types.addAll(tables.keySet());
            for (Class<?> type : types) {
                Model model = model(type);
                RealmObjectSchema schema = new RealmObjectSchema(this, type.getSimpleName());
                for (Field field : model.fields) {
                    schema.fields.put(field.getName(), field.getType().getName());
                }
                if (model.primaryKey != null) {
                    schema.primaryKey = model.primaryKey.getName();
                    schema.indexed.add(schema.primaryKey);
                }
                schemas.put(type.getSimpleName(), schema);
            }
        }
        return schemas;
    }

    // ---- managed state (kept on RealmObject) -----------------------------------------------

    private boolean isManagedHere(Object object) {
        return object instanceof RealmObject && ((RealmObject) object).realmStore == this
                && !((RealmObject) object).realmRemoved;
    }

    private void setManaged(Object object) {
        if (object instanceof RealmObject) {
            ((RealmObject) object).realmStore = this;
            ((RealmObject) object).realmRemoved = false;
        }
    }

    private static void setRemoved(Object object) {
        if (object instanceof RealmObject) {
            ((RealmObject) object).realmRemoved = true;
        }
    }

    /** The store that holds (or held) the object; null for an unmanaged object. */
    static RealmStore storeOf(Object object) {
        object = unwrap(object);
        return object instanceof RealmObject ? ((RealmObject) object).realmStore : null;
    }

    static boolean isValid(Object object) {
        object = unwrap(object);
        if (!(object instanceof RealmObject) || ((RealmObject) object).realmStore == null) {
            return true;
        }
        return !((RealmObject) object).realmRemoved && !((RealmObject) object).realmStore.deleted;
    }

    static Object unwrap(Object object) {
        return object instanceof DynamicRealmObject ? ((DynamicRealmObject) object).target : object;
    }

    // ---- field access ----------------------------------------------------------------------

    static Model model(Class<?> type) {
        return MODELS.computeIfAbsent(type, Model::new);
    }

    static Object read(Object object, String fieldName) {
        object = unwrap(object);
        return Model.get(model(object.getClass()).field(fieldName), object);
    }

    static void write(Object object, String fieldName, Object value) {
        object = unwrap(object);
        Field field = model(object.getClass()).field(fieldName);
        Model.set(field, object, coerce(field.getType(), value));
    }

    private static Object coerce(Class<?> type, Object value) {
        if (!(value instanceof Number)) {
            return value;
        }
        Number n = (Number) value;
        if (type == int.class || type == Integer.class) {
            return n.intValue();
        } else if (type == long.class || type == Long.class) {
            return n.longValue();
        } else if (type == short.class || type == Short.class) {
            return n.shortValue();
        } else if (type == byte.class || type == Byte.class) {
            return n.byteValue();
        } else if (type == float.class || type == Float.class) {
            return n.floatValue();
        } else if (type == double.class || type == Double.class) {
            return n.doubleValue();
        }
        return value;
    }

    static boolean equalValues(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return compareValues(a, b) == 0;
        }
        return a == null ? b == null : a.equals(b);
    }

    /** Ascending order with nulls first; numbers by value, the rest by their natural order. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static int compareValues(Object a, Object b) {
        if (a == b) {
            return 0;
        } else if (a == null) {
            return -1;
        } else if (b == null) {
            return 1;
        } else if (a instanceof Number && b instanceof Number) {
            if (isIntegral(a) && isIntegral(b)) {
                return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
            }
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return ((Comparable) a).compareTo(b);
    }

    private static boolean isIntegral(Object n) {
        return n instanceof Integer || n instanceof Long || n instanceof Short || n instanceof Byte;
    }

    /** Copies an object graph out of the store into plain unmanaged objects. */
    static Object detach(Object object, Map<Object, Object> done) {
        object = unwrap(object);
        if (object == null) {
            return null;
        }
        Object known = done.get(object);
        if (known != null) {
            return known;
        }
        Model model = model(object.getClass());
        Object copy = model.newInstance();
        done.put(object, copy);
        for (Field field : model.fields) {
            Object value = Model.get(field, object);
            if (value instanceof RealmModel) {
                value = detach(value, done);
            } else if (value instanceof RealmList) {
                RealmList<Object> list = new RealmList<>();
                for (Object element : ((RealmList<?>) value).items) {
                    list.items.add(element instanceof RealmModel ? detach(element, done) : element);
                }
                value = list;
            }
            Model.set(field, copy, value);
        }
        return copy;
    }

    // ---- change listeners ------------------------------------------------------------------

    @SuppressWarnings("unchecked")
    void addListener(Object target, RealmChangeListener<?> listener) {
        // The listener is registered even on a thread without a looper (looper null); such a
        // listener is then called on whichever thread commits. Realm instead throws an
        // IllegalStateException when a listener is added on a thread without a looper.
        registrations.add(new Registration(target, (RealmChangeListener<Object>) listener, Looper.myLooper(),
                signature(target)));
    }

    void removeListener(Object target, RealmChangeListener<?> listener) {
        registrations.removeIf(r -> r.target == target && (listener == null || r.listener == listener));
    }

    /**
     * After a commit: every watched object or result whose content changed hears about it. Each
     * other looper that reads results or listens hears of the commit in one message, as Realm
     * refreshes a looper thread's realm: its results take the new rows, then its listeners are
     * called, with the write lock held so that no later commit comes between.
     */
    private void notifyListeners() {
        Looper mine = Looper.myLooper();
        Map<Looper, List<Registration>> hearing = new LinkedHashMap<>();
        for (RealmResults<?> results : shownOn(null)) {
            if (results.looper != mine) {
                hearing.putIfAbsent(results.looper, new ArrayList<>());
            }
        }
        for (Registration registration : registrations) {
            Object signature = signature(registration.target);
            if (!sameSignature(signature, registration.signature)) {
                registration.signature = signature;
                if (registration.looper == null || registration.looper == mine) {
                    call(registration);
                } else {
                    hearing.computeIfAbsent(registration.looper, looper -> new ArrayList<>()).add(registration);
                }
            }
        }
        for (Map.Entry<Looper, List<Registration>> entry : hearing.entrySet()) {
            boolean posted = new Handler(entry.getKey()).post(() -> {
                writeLock.lock();
                try {
                    refreshShown(entry.getKey());
                    entry.getValue().forEach(this::call);
                } finally {
                    writeLock.unlock();
                }
            });
            if (!posted) {
                synchronized (shown) {
                    shown.removeIf(reference -> reference.get() == null || reference.get().looper == entry.getKey());
                }
            }
        }
    }

    /** The first delivery of an async query's results to its listeners. */
    void deliverLoaded(RealmResults<?> results) {
        for (Registration registration : registrations) {
            if (registration.target == results) {
                registration.signature = signature(results);
                call(registration);
            }
        }
    }

    private void call(Registration registration) {
        if (registrations.contains(registration)) {
            registration.listener.onChange(registration.target);
        }
    }

    private static Object signature(Object target) {
        if (target instanceof RealmResults) {
            List<?> rows = ((RealmResults<?>) target).evaluate();
            Object[] signature = new Object[rows.size() * 2];
            for (int i = 0; i < rows.size(); i++) {
                signature[2 * i] = unwrap(rows.get(i));
                signature[2 * i + 1] = signature(unwrap(rows.get(i)));
            }
            return signature;
        }
        if (!isValid(target)) {
            return DELETED;
        }
        Object[] values = model(target.getClass()).read(target);
        for (int i = 0; i < values.length; i++) {
            if (values[i] instanceof RealmList) {
                values[i] = ((RealmList<?>) values[i]).items.toArray();
            }
        }
        return values;
    }

    private static boolean sameSignature(Object a, Object b) {
        if (a == b) {
            return true;
        } else if (a instanceof Object[] && b instanceof Object[]) {
            Object[] x = (Object[]) a;
            Object[] y = (Object[]) b;
            if (x.length != y.length) {
                return false;
            }
            for (int i = 0; i < x.length; i++) {
                if (!sameSignature(x[i], y[i])) {
                    return false;
                }
            }
            return true;
        } else if (a instanceof RealmModel || b instanceof RealmModel) {
            return false;
        } else if (a instanceof byte[] && b instanceof byte[]) {
            return Arrays.equals((byte[]) a, (byte[]) b);
        }
        return a != null && a.equals(b);
    }

    // ---- helper types ----------------------------------------------------------------------

    private static final class Registration {
        final Object target;
        final RealmChangeListener<Object> listener;
        final Looper looper;
        Object signature;

        Registration(Object target, RealmChangeListener<Object> listener, Looper looper, Object signature) {
            this.target = target;
            this.listener = listener;
            this.looper = looper;
            this.signature = signature;
        }
    }

    private static final class Snapshot {
        final Map<Class<?>, List<Object>> tables = new LinkedHashMap<>();
        final Map<Object, Object[]> values = new IdentityHashMap<>();
        final Map<RealmList<?>, Object[]> lists = new IdentityHashMap<>();
    }

    /** The persisted fields of a model class: all but static, transient and @Ignore ones. */
    static final class Model {
        final Class<?> type;
        final List<Field> fields = new ArrayList<>();
        final Map<String, Field> byName = new HashMap<>();
        Field primaryKey;

        Model(Class<?> type) {
            this.type = type;
            for (Class<?> c = type; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                            || field.isAnnotationPresent(Ignore.class)) {
                        continue;
                    }
                    field.setAccessible(true);
                    fields.add(field);
                    byName.putIfAbsent(field.getName(), field);
                    if (primaryKey == null && field.isAnnotationPresent(PrimaryKey.class)) {
                        primaryKey = field;
                    }
                }
            }
        }

        Field field(String name) {
            Field field = byName.get(name);
            if (field == null) {
                throw new IllegalArgumentException("Field '" + name + "' does not exist in " + type.getSimpleName());
            }
            return field;
        }

        Object newInstance() {
            try {
                Constructor<?> constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
                return constructor.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create " + type.getName(), e);
            }
        }

        Object[] read(Object object) {
            Object[] values = new Object[fields.size()];
            for (int i = 0; i < values.length; i++) {
                values[i] = get(fields.get(i), object);
            }
            return values;
        }

        void write(Object object, Object[] values) {
            for (int i = 0; i < values.length; i++) {
                set(fields.get(i), object, values[i]);
            }
        }

        static Object get(Field field, Object object) {
            try {
                return field.get(object);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        static void set(Field field, Object object, Object value) {
            try {
                field.set(object, value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
