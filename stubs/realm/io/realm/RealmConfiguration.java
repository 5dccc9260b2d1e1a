// A plain in-memory stand-in for Realm Java's io.realm.RealmConfiguration and its Builder, for
// this project's build (no native engine). Its path (Realm.init's files folder + name) names the
// in-memory store that all instances of it share.
package io.realm;

import io.realm.annotations.RealmModule;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RealmConfiguration {
    final File directory;
    final String fileName;
    final long schemaVersion;
    final RealmMigration migration;
    final List<Object> modules;
    final boolean deleteRealmIfMigrationNeeded;
    final Realm.Transaction initialData;

    private RealmConfiguration(Builder builder) {
        this.directory = builder.directory;
        this.fileName = builder.fileName;
        this.schemaVersion = builder.schemaVersion;
        this.migration = builder.migration;
        this.modules = Collections.unmodifiableList(new ArrayList<>(builder.modules));
        this.deleteRealmIfMigrationNeeded = builder.deleteRealmIfMigrationNeeded;
        this.initialData = builder.initialData;
    }

    public String getRealmFileName() {
        return fileName;
    }

    public String getPath() {
        return directory == null ? fileName : new File(directory, fileName).getAbsolutePath();
    }

    /** The model classes its modules name in @RealmModule(classes = ...). */
    List<Class<?>> modelClasses() {
        List<Class<?>> classes = new ArrayList<>();
        for (Object module : modules) {
            RealmModule annotation = module.getClass().getAnnotation(RealmModule.class);
            if (annotation != null) {
                classes.addAll(Arrays.asList(annotation.classes()));
            }
        }
        return classes;
    }

    public static class Builder {
        private final File directory;
        private String fileName = "default.realm";
        private long schemaVersion;
        private RealmMigration migration;
        private final List<Object> modules = new ArrayList<>();
        private boolean deleteRealmIfMigrationNeeded;
        private Realm.Transaction initialData;

        /**
         * Unlike Realm, which throws IllegalStateException when Realm.init has not been called
         * first, this stub then takes a null directory, and getPath gives the bare file name.
         */
        public Builder() {
            this.directory = Realm.defaultDirectory;
        }

        public Builder name(String filename) {
            this.fileName = filename;
            return this;
        }

        /**
         * Realm rejects a negative schema version with IllegalArgumentException; this stub keeps
         * any value.
         */
        public Builder schemaVersion(long schemaVersion) {
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            this.migration = migration;
            return this;
        }

        public Builder modules(Object baseModule, Object... additionalModules) {
            modules.clear();
            modules.add(baseModule);
            modules.addAll(Arrays.asList(additionalModules));
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            this.deleteRealmIfMigrationNeeded = true;
            return this;
        }

        /** Runs once, when the store of this configuration is first opened by Realm.getInstance. */
        public Builder initialData(Realm.Transaction transaction) {
            this.initialData = transaction;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
