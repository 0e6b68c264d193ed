// Stand-in for LitePal's ClusterQuery (org.litepal:core, not served on Maven Central): the query
// that DataSupport.where(...) starts, with order, limit and offset, run by find(modelClass).
package org.litepal.crud;

import android.database.Cursor;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ClusterQuery {
    private final String[] conditions;
    private String order;
    private Integer limit;
    private Integer offset;

    ClusterQuery(String[] conditions) {
        this.conditions = conditions;
    }

    public ClusterQuery order(String column) {
        order = column;
        return this;
    }

    public ClusterQuery limit(int value) {
        limit = value;
        return this;
    }

    public ClusterQuery offset(int value) {
        offset = value;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        String limitClause = offset == null ? (limit == null ? null : String.valueOf(limit))
                : offset + "," + (limit == null ? -1 : limit);
        List<Field> fields = DataSupport.columns(modelClass);
        List<T> list = new ArrayList<>();
        Cursor cursor = DataSupport.database(modelClass).query(DataSupport.table(modelClass), null,
                DataSupport.clause(conditions), DataSupport.args(conditions), null, null, order, limitClause);
        try {
            while (cursor.moveToNext()) {
                T model = DataSupport.newInstance(modelClass);
                for (Field field : fields) {
                    if (!DataSupport.isId(field)) {
                        DataSupport.read(cursor, field, model);
                    }
                }
                DataSupport.assignId(model, cursor.getLong(cursor.getColumnIndex("id")));
                list.add(model);
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
