/*
 * Renders one option as an HTML fragment in the multi-select error style, from the inherited
 * content and index, and stores it in the inherited html field. Non-empty content produces a
 * labelled box whose image paths are fixed. Empty content produces only the letter label in a
 * no-content box.
 */
package com.fennorix.psdapp.student.newhomework.model.option;

import android.text.Html;

import com.fennorix.psdapp.common.constant.Constant;
import com.fennorix.psdapp.common.util.MyWebUtils;
import com.fennorix.psdapp.student.newhomework.BaseOption;

import java.io.Serializable;

public class CorrectNotSelOptionModel extends BaseOption implements Serializable{

    @Override
    public void createHtml(String selectType, boolean isReport) {
        StringBuilder sb = new StringBuilder();
        if (!"".equals(content)) {
            if(!"".equals(Html.fromHtml(content))){
                sb.append(" <div class=\"sel-box more-sel-err\">");
                // index picks the label from Constant.OPTION_LABELS, so it must be within that
                // array's bounds.
                sb.append(" <div class=\"sel-type\">"+ Constant.OPTION_LABELS[index]+"</div>");
                sb.append("<div class=\"sel-content\">"+MyWebUtils.fixImagePaths(content)+"</div>");
                sb.append("</div>");
            }

        } else {
            sb.append("<div class=\"box more-sel-err\">");
            sb.append(" <div class=\"sel-type-more-no-content\">"+ Constant.OPTION_LABELS[index]+"</div>");
            sb.append("</div>");
        }

        html = sb.toString();
    }
}
