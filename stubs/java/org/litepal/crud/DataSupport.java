// Stand-in for LitePal's DataSupport (org.litepal:core, not served on Maven Central): a small ORM
// over android.database.sqlite. Each subclass gets a table named after it, with a column for each
// non-static, non-transient field of a simple type; a field named id holds the row id.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Unlike LitePal, which builds its tables from the classes listed in litepal.xml when the database
 * is opened, this stub creates a model's table the first time any of its methods touches that
 * class, in the database LitePal has open at that moment.
 */
public class DataSupport {
    /** The tables created in tablesDb, the database LitePal had open when they were made. */
    private static final Set<String> TABLES = new HashSet<>();
    private static SQLiteDatabase tablesDb;

    private long baseObjId;

    /** Inserts this object, or updates its row when it was saved or loaded before. */
    public boolean save() {
        SQLiteDatabase db = database(getClass());
        ContentValues values = new ContentValues();
        for (Field field : columns(getClass())) {
            if (!isId(field)) {
                put(values, field, get(field, this));
            }
        }
        if (baseObjId > 0) {
            db.update(table(getClass()), values, "id = ?", new String[]{String.valueOf(baseObjId)});
            return true;
        }
        long id = db.insert(table(getClass()), null, values);
        if (id == -1) {
            return false;
        }
        assignId(this, id);
        return true;
    }

    /** Updates row id with the fields that differ from a new object's, as LitePal does. */
    public int update(long id) {
        ContentValues values = new ContentValues();
        Object empty = newInstance(getClass());
        for (Field field : columns(getClass())) {
            Object value = get(field, this);
            Object fresh = get(field, empty);
            // There is no setToDefault here, so a field can't be reset to its default value
            // through update, as LitePal allows; a field still equal to a new object's value is
            // left out of the update.
            if (!isId(field) && !(value == null ? fresh == null : fresh != null && value.toString().equals(fresh.toString()))) {
                put(values, field, value);
            }
        }
        if (values.size() == 0) {
            return 0;
        }
        return database(getClass()).update(table(getClass()), values, "id = ?", new String[]{String.valueOf(id)});
    }

    /** Deletes this object's row when it was saved or loaded. */
    public int delete() {
        if (baseObjId <= 0) {
            return 0;
        }
        int rows = database(getClass()).delete(table(getClass()), "id = ?", new String[]{String.valueOf(baseObjId)});
        baseObjId = 0;
        return rows;
    }

    public static <T extends DataSupport> void saveAll(Collection<T> collection) {
        if (collection.isEmpty()) {
            return;
        }
        SQLiteDatabase db = database(collection.iterator().next().getClass());
        db.beginTransaction();
        try {
            for (T t : collection) {
                t.save();
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public static <T> List<T> findAll(Class<T> modelClass, long... ids) {
        if (ids.length == 0) {
            return where().find(modelClass);
        }
        StringBuilder sql = new StringBuilder("id in (");
        String[] args = new String[ids.length + 1];
        for (int i = 0; i < ids.length; i++) {
            sql.append(i == 0 ? "?" : ", ?");
            args[i + 1] = String.valueOf(ids[i]);
        }
        args[0] = sql.append(")").toString();
        return where(args).find(modelClass);
    }

    /** conditions: a where clause with ? placeholders, then its arguments. */
    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return database(modelClass).delete(table(modelClass), clause(conditions), args(conditions));
    }

    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        return database(modelClass).update(table(modelClass), values, clause(conditions), args(conditions));
    }

    static String clause(String[] conditions) {
        return conditions.length == 0 || conditions[0].trim().isEmpty() ? null : conditions[0];
    }

    static String[] args(String[] conditions) {
        return conditions.length <= 1 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    static String table(Class<?> modelClass) {
        return modelClass.getSimpleName();
    }

    /** The open database, with modelClass's table created the first time it is asked for. */
    static SQLiteDatabase database(Class<?> modelClass) {
        SQLiteDatabase db = LitePal.getDatabase();
        synchronized (TABLES) {
            if (db != tablesDb) {
                TABLES.clear();
                tablesDb = db;
            }
            if (TABLES.add(table(modelClass))) {
                StringBuilder sql = new StringBuilder("create table if not exists ").append(table(modelClass))
                        .append(" (id integer primary key autoincrement");
                for (Field field : columns(modelClass)) {
                    if (!isId(field)) {
                        Class<?> type = field.getType();
                        sql.append(", ").append(field.getName()).append(type == String.class ? " text"
                                : type == float.class || type == double.class || type == Float.class || type == Double.class
                                ? " real" : " integer");
                    }
                }
                db.execSQL(sql.append(")").toString());
            }
        }
        return db;
    }

    /** The fields of modelClass and its superclasses that are stored. */
    static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                // Fields whose type is another model or a collection get no column and are neither
                // saved nor loaded, while LitePal maps them as associations.
                if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !field.isSynthetic() && isSimple(field.getType())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static boolean isSimple(Class<?> type) {
        return type.isPrimitive() || type == String.class || type == Date.class || type == Integer.class
                || type == Long.class || type == Short.class || type == Boolean.class || type == Float.class
                || type == Double.class || type == Character.class;
    }

    static boolean isId(Field field) {
        return (field.getName().equalsIgnoreCase("id") || field.getName().equalsIgnoreCase("_id"))
                && (field.getType() == int.class || field.getType() == long.class
                || field.getType() == Integer.class || field.getType() == Long.class);
    }

    static <T> T newInstance(Class<T> modelClass) {
        try {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("LitePal needs a constructor without arguments in " + modelClass.getName(), e);
        }
    }

    /** Sets the row id on a saved or loaded object: in DataSupport and in its id field. */
    static void assignId(Object model, long id) {
        if (model instanceof DataSupport) {
            ((DataSupport) model).baseObjId = id;
        }
        for (Field field : columns(model.getClass())) {
            if (isId(field)) {
                set(field, model, id);
            }
        }
    }

    private static Object get(Field field, Object model) {
        try {
            return field.get(model);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static void put(ContentValues values, Field field, Object value) {
        String name = field.getName();
        if (value == null) {
            values.putNull(name);
        } else if (value instanceof Boolean) {
            values.put(name, (Boolean) value ? 1 : 0);
        } else if (value instanceof Date) {
            values.put(name, ((Date) value).getTime());
        } else if (value instanceof Character) {
            values.put(name, String.valueOf(value));
        } else if (value instanceof Float || value instanceof Double) {
            values.put(name, ((Number) value).doubleValue());
        } else if (value instanceof Number) {
            values.put(name, ((Number) value).longValue());
        } else {
            values.put(name, value.toString());
        }
    }

    /** Reads column field of the cursor's current row into the object. */
    static void read(Cursor cursor, Field field, Object model) {
        int index = cursor.getColumnIndex(field.getName());
        if (index < 0 || cursor.isNull(index) && !field.getType().isPrimitive()) {
            return;
        }
        Class<?> type = field.getType();
        Object value;
        if (type == String.class) {
            value = cursor.getString(index);
        } else if (type == boolean.class || type == Boolean.class) {
            value = cursor.getInt(index) != 0;
        } else if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            value = cursor.getDouble(index);
        } else if (type == char.class || type == Character.class) {
            String s = cursor.getString(index);
            value = s == null || s.isEmpty() ? '\0' : s.charAt(0);
        } else if (type == Date.class) {
            value = new Date(cursor.getLong(index));
        } else {
            value = cursor.getLong(index);
        }
        set(field, model, value);
    }

    private static void set(Field field, Object model, Object value) {
        Class<?> type = field.getType();
        try {
            if (value instanceof Number) {
                Number n = (Number) value;
                if (type == int.class || type == Integer.class) {
                    value = n.intValue();
                } else if (type == long.class || type == Long.class) {
                    value = n.longValue();
                } else if (type == short.class || type == Short.class) {
                    value = n.shortValue();
                } else if (type == byte.class || type == Byte.class) {
                    value = n.byteValue();
                } else if (type == float.class || type == Float.class) {
                    value = n.floatValue();
                }
            }
            field.set(model, value);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
