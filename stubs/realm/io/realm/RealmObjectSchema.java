// A plain in-memory stand-in for Realm Java's io.realm.RealmObjectSchema and its Function, for
// this project's build (no native engine). It records a class's fields, primary key, indexes and
// required fields as the migrations edit them; transform visits the stored objects of the class.
// The model classes themselves are fixed Java classes, so the record does not reshape them.
package io.realm;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class RealmObjectSchema {
    private final RealmStore store;
    final String className;
    /** Field name to its type: a Java class name, a linked class, or RealmList<class>. */
    final Map<String, String> fields = new LinkedHashMap<>();
    final Set<String> indexed = new HashSet<>();
    final Set<String> required = new HashSet<>();
    String primaryKey;

    RealmObjectSchema(RealmStore store, String className) {
        this.store = store;
        this.className = className;
    }

    public interface Function {
        void apply(DynamicRealmObject obj);
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        fields.put(fieldName, fieldType.getName());
        if (Arrays.asList(attributes).contains(FieldAttribute.PRIMARY_KEY)) {
            addPrimaryKey(fieldName);
        }
        return this;
    }

    public RealmObjectSchema addRealmObjectField(String fieldName, RealmObjectSchema objectSchema) {
        fields.put(fieldName, objectSchema.className);
        return this;
    }

    public RealmObjectSchema addRealmListField(String fieldName, RealmObjectSchema objectSchema) {
        fields.put(fieldName, "RealmList<" + objectSchema.className + ">");
        return this;
    }

    public RealmObjectSchema removeField(String fieldName) {
        fields.remove(fieldName);
        indexed.remove(fieldName);
        required.remove(fieldName);
        if (fieldName.equals(primaryKey)) {
            primaryKey = null;
        }
        return this;
    }

    public RealmObjectSchema renameField(String currentFieldName, String newFieldName) {
        Map<String, String> renamed = new LinkedHashMap<>();
        for (Map.Entry<String, String> entry : fields.entrySet()) {
            renamed.put(entry.getKey().equals(currentFieldName) ? newFieldName : entry.getKey(), entry.getValue());
        }
        fields.clear();
        fields.putAll(renamed);
        if (indexed.remove(currentFieldName)) {
            indexed.add(newFieldName);
        }
        if (required.remove(currentFieldName)) {
            required.add(newFieldName);
        }
        if (currentFieldName.equals(primaryKey)) {
            primaryKey = newFieldName;
        }
        return this;
    }

    public RealmObjectSchema addPrimaryKey(String fieldName) {
        primaryKey = fieldName;
        indexed.add(fieldName);
        return this;
    }

    public RealmObjectSchema removePrimaryKey() {
        indexed.remove(primaryKey);
        primaryKey = null;
        return this;
    }

    public boolean hasIndex(String fieldName) {
        return indexed.contains(fieldName);
    }

    public RealmObjectSchema removeIndex(String fieldName) {
        indexed.remove(fieldName);
        return this;
    }

    public RealmObjectSchema setRequired(String fieldName, boolean required) {
        if (required) {
            this.required.add(fieldName);
        } else {
            this.required.remove(fieldName);
        }
        return this;
    }

    public RealmObjectSchema transform(Function function) {
        for (Object object : store.objects(store.classNamed(className))) {
            function.apply(new DynamicRealmObject(object));
        }
        return this;
    }
}
