/*
 * Part of the stand-in for Realm Java (io.realm), which cannot load its native library on a
 * desktop JVM. This is the store behind every Realm instance of one configuration: one table
 * per model class, each row a JSON object keyed by the @PrimaryKey value (rows of classes without
 * one get a generated key). A field holding a model is kept as a link to that model's own row and
 * a RealmList of models as a list of links, so that nested models are stored, replaced and found
 * in their own tables. Fields marked @Ignore, static or transient are not kept.
 *
 * All instances of one configuration share the committed tables; a write transaction works on a
 * copy that replaces them on commit (one writer at a time) and is then written, through Gson, to
 * the configuration's file under the app's files folder, so a restart finds the data.
 */
package io.realm;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.util.ISO8601Utils;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Semaphore;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class RealmStore {

    /** Dates are kept as epoch milliseconds; imported JSON may also give ISO 8601 or "/Date(ms)/". */
    static final Gson GSON = new GsonBuilder()
            .serializeNulls()
            .serializeSpecialFloatingPointValues()
            .registerTypeAdapter(Date.class, new DateAdapter())
            .create();

    private static final Map<File, RealmStore> OPEN = new HashMap<>();

    final RealmConfiguration configuration;
    private final File file;
    private final Semaphore writer = new Semaphore(1);
    private volatile Tables committed;
    private final ThreadLocal<Realm> threadInstance = new ThreadLocal<>();
    private int openInstances;

    private RealmStore(RealmConfiguration configuration) {
        this.configuration = configuration;
        this.file = configuration.getFile().getAbsoluteFile();
        this.committed = load();
    }

    // ---------------------------------------------------------------- instances

    /** The calling thread's instance of the configuration's store, opened (and loaded) if needed. */
    static Realm instance(RealmConfiguration configuration) {
        synchronized (OPEN) {
            File key = configuration.getFile().getAbsoluteFile();
            // A second configuration naming the same file reuses this store with its first
            // configuration, schema version included; Realm throws IllegalArgumentException when
            // configurations for one file differ.
            RealmStore store = OPEN.get(key);
            if (store == null) {
                store = new RealmStore(configuration);
                OPEN.put(key, store);
            }
            Realm realm = store.threadInstance.get();
            if (realm == null || realm.isClosed()) {
                realm = new Realm(store);
                store.threadInstance.set(realm);
                store.openInstances++;
            }
            realm.referenceCount++;
            return realm;
        }
    }

    /** The calling thread's open instance of this store, or null. */
    Realm currentInstance() {
        Realm realm = threadInstance.get();
        return realm == null || realm.isClosed() ? null : realm;
    }

    /** Drops one reference of realm; with the last one it closes, and the store goes with its last instance. */
    void release(Realm realm) {
        synchronized (OPEN) {
            if (realm.isClosed() || --realm.referenceCount > 0) return;
            realm.closeNow();
            if (threadInstance.get() == realm) threadInstance.remove();
            if (--openInstances == 0) OPEN.remove(file);
        }
    }

    // ---------------------------------------------------------------- transactions

    Tables committed() {
        return committed;
    }

    Tables beginWrite() {
        writer.acquireUninterruptibly();
        return committed.copy();
    }

    void commitWrite(Tables working) {
        try {
            committed = working;
            save(working);
        } finally {
            writer.release();
        }
    }

    void cancelWrite() {
        writer.release();
    }

    // ---------------------------------------------------------------- writing objects

    /** Stores obj (and, deeply, the models it holds), replacing rows with the same primary key. */
    Object write(Object obj, Tables tables, IdentityHashMap<Object, Object> done) {
        if (done.containsKey(obj)) return done.get(obj);
        Schema schema = Schema.of(obj.getClass());
        Object key = schema.primaryKey != null ? schema.get(schema.primaryKey, obj) : tables.nextId++;
        done.put(obj, key);
        JsonObject row = toRow(schema, obj, tables, done);
        tables.table(schema.type).put(key, row);
        return key;
    }

    private JsonObject toRow(Schema schema, Object obj, Tables tables, IdentityHashMap<Object, Object> done) {
        JsonObject row = new JsonObject();
        for (Field field : schema.fields) {
            Object value = schema.get(field, obj);
            JsonElement element;
            if (value == null) {
                element = JsonNull.INSTANCE;
            } else if (schema.isLink(field)) {
                element = link(write(value, tables, done));
            } else if (schema.isLinkList(field)) {
                JsonArray links = new JsonArray();
                for (Object item : (Collection<?>) value) {
                    if (item != null) links.add(GSON.toJsonTree(write(item, tables, done)));
                }
                element = links;
            } else {
                element = GSON.toJsonTree(value, field.getGenericType());
            }
            row.add(field.getName(), element);
        }
        return row;
    }

    private static JsonArray link(Object key) {
        JsonArray link = new JsonArray();
        link.add(GSON.toJsonTree(key));
        return link;
    }

    /** Creates or updates one row from JSON; fields the JSON leaves out keep their stored values. */
    Object importJson(Schema schema, JsonObject json, Tables tables) {
        Object key;
        JsonObject row;
        LinkedHashMap<Object, JsonObject> table = tables.table(schema.type);
        if (schema.primaryKey != null && json.has(schema.primaryKey.getName())) {
            key = keyFromJson(schema, json.get(schema.primaryKey.getName()));
        } else if (schema.primaryKey != null) {
            // Realm rejects JSON that lacks the primary key field with IllegalArgumentException;
            // here the key is the field's default from a fresh instance, so all such rows share
            // that one key.
            key = schema.get(schema.primaryKey, schema.newInstance());
        } else {
            key = tables.nextId++;
        }
        if (table.containsKey(key)) {
            row = table.get(key).deepCopy();
        } else {
            row = toRow(schema, schema.newInstance(), tables, new IdentityHashMap<>());
        }
        for (Field field : schema.fields) {
            String name = field.getName();
            if (!json.has(name)) continue;
            JsonElement value = json.get(name);
            if (value.isJsonNull()) {
                // A null for a primitive field is ignored and the stored value kept; Realm throws
                // IllegalArgumentException when a non-nullable field is set to null.
                if (!field.getType().isPrimitive()) row.add(name, JsonNull.INSTANCE);
            } else if (schema.isLink(field)) {
                row.add(name, link(importJson(Schema.of(field.getType()), value.getAsJsonObject(), tables)));
            } else if (schema.isLinkList(field)) {
                Schema target = Schema.of(schema.elementType(field));
                JsonArray links = new JsonArray();
                for (JsonElement item : value.getAsJsonArray()) {
                    if (!item.isJsonNull()) links.add(GSON.toJsonTree(importJson(target, item.getAsJsonObject(), tables)));
                }
                row.add(name, links);
            } else {
                Type type = field.getGenericType();
                row.add(name, GSON.toJsonTree(GSON.fromJson(value, type), type));
            }
        }
        table.put(key, row);
        return key;
    }

    // ---------------------------------------------------------------- reading objects

    /**
     * Builds the object of one row (deeply); null when the row does not exist. With managed set,
     * each object built is registered as managed by this store.
     */
    Object read(Schema schema, Object key, Tables tables, Map<RowId, Object> cache, boolean managed) {
        LinkedHashMap<Object, JsonObject> table = tables.peek(schema.type);
        if (table == null || !table.containsKey(key)) return null;
        RowId id = new RowId(schema.type, key);
        if (cache.containsKey(id)) return cache.get(id);
        Object obj = schema.newInstance();
        cache.put(id, obj);
        JsonObject row = table.get(key);
        for (Field field : schema.fields) {
            JsonElement element = row.get(field.getName());
            if (element == null) continue;
            if (element.isJsonNull()) {
                if (!field.getType().isPrimitive()) schema.set(field, obj, null);
            } else if (schema.isLink(field)) {
                Schema target = Schema.of(field.getType());
                JsonElement linkKey = element.getAsJsonArray().get(0);
                schema.set(field, obj, read(target, keyFromJson(target, linkKey), tables, cache, managed));
            } else if (schema.isLinkList(field)) {
                Schema target = Schema.of(schema.elementType(field));
                @SuppressWarnings("unchecked")
                Collection<Object> list = (Collection<Object>) schema.newList(field);
                for (JsonElement linkKey : element.getAsJsonArray()) {
                    Object item = read(target, keyFromJson(target, linkKey), tables, cache, managed);
                    if (item != null) list.add(item);
                }
                schema.set(field, obj, list);
            } else {
                schema.set(field, obj, GSON.fromJson(element, field.getGenericType()));
            }
        }
        if (managed) Managed.register(obj, this, schema.type, key);
        return obj;
    }

    static Object keyFromJson(Schema schema, JsonElement element) {
        if (element == null || element.isJsonNull()) return null;
        if (schema.primaryKey == null) return element.getAsLong();
        return GSON.fromJson(element, schema.primaryKey.getType());
    }

    /** Keys of the rows of type whose String field equals value, in row order. */
    List<Object> find(Tables tables, Class<?> type, List<String[]> equalTo) {
        List<Object> keys = new ArrayList<>();
        LinkedHashMap<Object, JsonObject> table = tables.peek(type);
        if (table == null) return keys;
        for (Map.Entry<Object, JsonObject> entry : table.entrySet()) {
            boolean match = true;
            for (String[] condition : equalTo) {
                JsonElement element = entry.getValue().get(condition[0]);
                String value = element == null || element.isJsonNull() ? null : element.getAsString();
                if (!Objects.equals(value, condition[1])) {
                    match = false;
                    break;
                }
            }
            if (match) keys.add(entry.getKey());
        }
        return keys;
    }

    // ---------------------------------------------------------------- the file

    private Tables load() {
        if (!file.exists()) return saved(new Tables());
        JsonObject root;
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            root = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException | JsonParseException | IllegalStateException e) {
            throw new IllegalStateException("Could not read " + file, e);
        }
        long storedVersion = root.get("schemaVersion").getAsLong();
        // Only this number is compared: Realm also demands a migration when the model classes
        // change under an unchanged version, while here the rows load as they are.
        boolean versionChanged = storedVersion != configuration.getSchemaVersion();
        if (versionChanged && configuration.shouldDeleteRealmIfMigrationNeeded()) {
            return saved(new Tables());
        }
        // Realm throws RealmMigrationNeededException in this case, not IllegalStateException.
        if (versionChanged && configuration.getMigration() == null) {
            throw new IllegalStateException("Migration is required due to the schema version changing from "
                    + storedVersion + " to " + configuration.getSchemaVersion() + " in " + file);
        }
        Tables tables = new Tables();
        tables.nextId = root.get("nextId").getAsLong();
        for (Map.Entry<String, JsonElement> entry : root.getAsJsonObject("tables").entrySet()) {
            Class<?> type;
            try {
                type = Class.forName(entry.getKey(), false, RealmStore.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                continue; // a class the app no longer has
            }
            Schema schema = Schema.of(type);
            LinkedHashMap<Object, JsonObject> table = tables.table(type);
            for (JsonElement pair : entry.getValue().getAsJsonArray()) {
                JsonArray keyAndRow = pair.getAsJsonArray();
                table.put(keyFromJson(schema, keyAndRow.get(0)), keyAndRow.get(1).getAsJsonObject());
            }
        }
        // A configured migration is only checked for null and never called, unlike Realm, which
        // runs it; a configured version lower than the stored one is also accepted here, where
        // Realm rejects it with IllegalArgumentException.
        return versionChanged ? saved(tables) : tables;
    }

    private Tables saved(Tables tables) {
        save(tables);
        return tables;
    }

    private void save(Tables tables) {
        JsonObject root = new JsonObject();
        root.addProperty("schemaVersion", configuration.getSchemaVersion());
        root.addProperty("nextId", tables.nextId);
        JsonObject all = new JsonObject();
        for (Map.Entry<Class<?>, LinkedHashMap<Object, JsonObject>> table : tables.byClass.entrySet()) {
            JsonArray rows = new JsonArray();
            for (Map.Entry<Object, JsonObject> row : table.getValue().entrySet()) {
                JsonArray pair = new JsonArray();
                pair.add(GSON.toJsonTree(row.getKey()));
                pair.add(row.getValue());
                rows.add(pair);
            }
            all.add(table.getKey().getName(), rows);
        }
        root.add("tables", all);
        try {
            File dir = file.getParentFile();
            if (dir != null && !dir.exists() && !dir.mkdirs()) throw new IOException("Cannot create " + dir);
            File tmp = new File(dir, file.getName() + ".tmp");
            try (Writer writer = Files.newBufferedWriter(tmp.toPath(), StandardCharsets.UTF_8)) {
                GSON.toJson(root, writer);
            }
            Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (IOException e) {
            throw new IllegalStateException("Could not write " + file, e);
        }
    }

    // ---------------------------------------------------------------- helper types

    /** The rows of every class; copies share the (never changed) row objects. */
    static final class Tables {
        final Map<Class<?>, LinkedHashMap<Object, JsonObject>> byClass = new LinkedHashMap<>();
        long nextId = 1;

        Tables copy() {
            Tables copy = new Tables();
            copy.nextId = nextId;
            for (Map.Entry<Class<?>, LinkedHashMap<Object, JsonObject>> entry : byClass.entrySet()) {
                copy.byClass.put(entry.getKey(), new LinkedHashMap<>(entry.getValue()));
            }
            return copy;
        }

        LinkedHashMap<Object, JsonObject> table(Class<?> type) {
            return byClass.computeIfAbsent(type, t -> new LinkedHashMap<>());
        }

        LinkedHashMap<Object, JsonObject> peek(Class<?> type) {
            return byClass.get(type);
        }
    }

    static final class RowId {
        final Class<?> type;
        final Object key;

        RowId(Class<?> type, Object key) {
            this.type = type;
            this.key = key;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof RowId && ((RowId) o).type == type && Objects.equals(((RowId) o).key, key);
        }

        @Override
        public int hashCode() {
            return type.hashCode() * 31 + Objects.hashCode(key);
        }
    }

    /** The kept fields of one model class, read by reflection. */
    static final class Schema {
        private static final Map<Class<?>, Schema> SCHEMAS = new ConcurrentHashMap<>();

        final Class<?> type;
        final List<Field> fields = new ArrayList<>();
        final Map<String, Field> byName = new HashMap<>();
        final Field primaryKey;
        private final Constructor<?> constructor;

        static Schema of(Class<?> type) {
            return SCHEMAS.computeIfAbsent(type, Schema::new);
        }

        private Schema(Class<?> type) {
            this.type = type;
            List<Class<?>> hierarchy = new ArrayList<>();
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) hierarchy.add(0, c);
            Field key = null;
            for (Class<?> c : hierarchy) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                            || field.isAnnotationPresent(Ignore.class)) continue;
                    field.setAccessible(true);
                    fields.add(field);
                    byName.put(field.getName(), field);
                    if (field.isAnnotationPresent(PrimaryKey.class)) key = field;
                }
            }
            this.primaryKey = key;
            try {
                this.constructor = type.getDeclaredConstructor();
                this.constructor.setAccessible(true);
            } catch (NoSuchMethodException e) {
                throw new IllegalArgumentException("Class " + type.getName() + " must declare a constructor without arguments", e);
            }
        }

        Object newInstance() {
            try {
                return constructor.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create " + type.getName(), e);
            }
        }

        Object get(Field field, Object obj) {
            try {
                return field.get(obj);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        void set(Field field, Object obj, Object value) {
            try {
                field.set(obj, value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        boolean isLink(Field field) {
            return RealmModel.class.isAssignableFrom(field.getType());
        }

        boolean isLinkList(Field field) {
            return List.class.isAssignableFrom(field.getType())
                    && RealmModel.class.isAssignableFrom(elementType(field));
        }

        Class<?> elementType(Field field) {
            Type generic = field.getGenericType();
            if (!(generic instanceof ParameterizedType)) return Object.class;
            Type argument = ((ParameterizedType) generic).getActualTypeArguments()[0];
            if (argument instanceof WildcardType) argument = ((WildcardType) argument).getUpperBounds()[0];
            if (argument instanceof ParameterizedType) argument = ((ParameterizedType) argument).getRawType();
            return argument instanceof Class ? (Class<?>) argument : Object.class;
        }

        Object newList(Field field) {
            Class<?> listType = field.getType();
            if (listType.isAssignableFrom(RealmList.class)) return new RealmList<>();
            try {
                return listType.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create " + listType.getName(), e);
            }
        }
    }

    /** The objects handed out as managed, by identity (weakly), with the row each stands for. */
    static final class Managed {
        private static final Map<IdentityRef, Managed> OBJECTS = new HashMap<>();
        private static final ReferenceQueue<Object> QUEUE = new ReferenceQueue<>();

        final RealmStore store;
        final Class<?> type;
        final Object key;

        private Managed(RealmStore store, Class<?> type, Object key) {
            this.store = store;
            this.type = type;
            this.key = key;
        }

        static synchronized void register(Object obj, RealmStore store, Class<?> type, Object key) {
            expunge();
            OBJECTS.put(new IdentityRef(obj, QUEUE), new Managed(store, type, key));
        }

        static synchronized Managed of(Object obj) {
            expunge();
            return OBJECTS.get(new IdentityRef(obj, null));
        }

        private static void expunge() {
            for (Object ref; (ref = QUEUE.poll()) != null; ) OBJECTS.remove(ref);
        }

        private static final class IdentityRef extends WeakReference<Object> {
            private final int hash;

            IdentityRef(Object referent, ReferenceQueue<Object> queue) {
                super(referent, queue);
                this.hash = System.identityHashCode(referent);
            }

            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (!(o instanceof IdentityRef)) return false;
                Object referent = get();
                return referent != null && referent == ((IdentityRef) o).get();
            }

            @Override
            public int hashCode() {
                return hash;
            }
        }
    }

    /** Writes dates as epoch milliseconds; reads milliseconds, "/Date(ms)/" or ISO 8601 text. */
    static final class DateAdapter extends TypeAdapter<Date> {
        private static final Pattern MS_DATE = Pattern.compile("/Date\\((-?\\d+)[^)]*\\)/");

        @Override
        public void write(JsonWriter out, Date value) throws IOException {
            if (value == null) out.nullValue();
            else out.value(value.getTime());
        }

        @Override
        public Date read(JsonReader in) throws IOException {
            JsonToken token = in.peek();
            if (token == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            if (token == JsonToken.NUMBER) return new Date(in.nextLong());
            String text = in.nextString();
            Matcher matcher = MS_DATE.matcher(text);
            if (matcher.matches()) return new Date(Long.parseLong(matcher.group(1)));
            if (text.matches("-?\\d+")) return new Date(Long.parseLong(text));
            try {
                return ISO8601Utils.parse(text, new ParsePosition(0));
            } catch (ParseException e) {
                throw new JsonSyntaxException("Not a date: " + text, e);
            }
        }
    }
}
