/*
 * Maps the emoticon codes "[e1]" to "[e90]" to drawable ids looked up by name, and exposes them
 * both as an ordered list of Expression objects and as a lookup from code to id.
 */
package com.fennorix.psdapp.common.util;

import android.content.Context;

import com.fennorix.android.util.ResourceUtils;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.cbusiness.chat.Expression;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ExpressionUtil {

    private List<Expression> expressions = new ArrayList<>();
    /**
     * LinkedHashMap keeps insertion order, so the expression list runs from e1 to e90.
     */
    private Map<String, Integer> expressionIds = new LinkedHashMap<>();

    public ExpressionUtil(Context context) {

        for (int i = 1; i <= 90; i++) {
            expressionIds.put("[e" + i + "]", ResourceUtils.getDrawableId(context, "e" + i));
        }

        for (Map.Entry<String, Integer> e : expressionIds.entrySet()) {
            Expression expression = new Expression();
            expression.setCode(e.getKey());
            expression.setId(e.getValue());
            expressions.add(expression);
        }
    }

    public List<Expression> getExpressions() {
        return expressions;
    }

    public int getExpressionId(String code) {
        // Empty and unknown codes both give 0, while "[e3]" gives the id found for drawable e3.
        if (Util.isEmpty(code)) return 0;
        if (expressionIds.containsKey(code))
            return expressionIds.get(code);
        return 0;
    }

}
