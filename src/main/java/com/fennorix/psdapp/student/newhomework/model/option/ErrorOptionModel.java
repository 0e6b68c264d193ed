/*
 * Renders one option in the wrong-choice style and stores it in the inherited html field.
 * Non-empty content produces a label plus content with fixed image paths; otherwise a bare label
 * box is produced. Neither parameter affects the output.
 */
package com.fennorix.psdapp.student.newhomework.model.option;

import android.text.Html;

import com.fennorix.psdapp.common.constant.Constant;
import com.fennorix.psdapp.common.util.MyWebUtils;
import com.fennorix.psdapp.student.newhomework.BaseOption;

import java.io.Serializable;

public class ErrorOptionModel extends BaseOption implements Serializable {

    @Override
    public void createHtml( String selectType , boolean isReport) {
        StringBuilder sb = new StringBuilder();
        if (!"".equals(content)) {
            if(!"".equals(Html.fromHtml(content))){
                sb.append("<div class=\"sel-box one-sel-err\">");
                sb.append(" <div class=\"sel-type\">"+ Constant.OPTION_LABELS[index]+"</div>");
                sb.append("<div class=\"sel-content\">"+MyWebUtils.fixImagePaths(content)+"</div>");
                sb.append("</div>");
            }

        } else {
            // Empty content falls back to the compact box that holds only the label.
            sb.append("<div class=\"box sel-err\">");
            sb.append(Constant.OPTION_LABELS[index]);
            sb.append("</div>");
        }

        html = sb.toString();
    }
}
