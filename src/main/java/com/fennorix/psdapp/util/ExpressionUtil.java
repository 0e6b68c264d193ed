/*
 * Builds the emoticon table. Codes "[e1]" to "[e90]" are mapped to the drawable ids named "e1" to
 * "e90", and a list of Expression objects is built in that same order for display. getExpressions
 * looks up an id by code and returns 0 for empty or unknown codes.
 */
package com.fennorix.psdapp.util;

import android.content.Context;

import com.fennorix.android.util.ResourceUtils;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.cbusiness.chat.Expression;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 表情映射关系
 */
public class ExpressionUtil {

    private List<Expression> datas = new ArrayList<Expression>();
    /**
     * LinkedHashMap keeps insertion order, so datas lists the codes from [e1] up to [e90].
     */
    private Map<String, Integer> expressions = new LinkedHashMap<String, Integer>();

    public ExpressionUtil(Context context) {
        for (int i = 1; i <= 90; i++) {
            expressions.put("[e" + i + "]",
                    ResourceUtils.getDrawableId(context, "e" + i));
        }

        Iterator r = expressions.entrySet().iterator();
        while (r.hasNext()) {
            Map.Entry map = (Map.Entry) r.next();
            Expression expression = new Expression();

            expression.setCode((String) map.getKey());
            // The id comes back through getExpressions, the same lookup that callers use, so the
            // list and the lookup always agree.
            expression.setId(getExpressions((String) map.getKey()));
            datas.add(expression);
        }
    }

    public List<Expression> getExpressionsDatas() {
        return datas;
    }

    /**
     * Returns 0 when code is empty or not in the table; for example "[e91]" or "e5" without
     * brackets both give 0.
     */
    public int getExpressions(String code) {
        int id = 0;
        if (!Util.isEmpty(code)) {
            if (expressions.containsKey(code)) {
                id = expressions.get(code);
            }
        }
        return id;

    }

}
