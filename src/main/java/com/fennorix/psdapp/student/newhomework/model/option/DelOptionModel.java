/*
 * Renders an option the student has not chosen as an HTML fragment marked data-sel="no" and stores
 * it in the inherited html field. The layout depends on whether content is empty and on whether
 * the question is a "more" type outside report mode. Only that case adds the on and off check-box
 * images. Every variant carries the option index as data-num.
 */
package com.fennorix.psdapp.student.newhomework.model.option;

import android.text.Html;

import com.fennorix.psdapp.common.constant.Constant;
import com.fennorix.psdapp.common.util.MyWebUtils;
import com.fennorix.psdapp.student.newhomework.BaseOption;

import java.io.Serializable;

public class DelOptionModel extends BaseOption implements Serializable {

    @Override
    public void createHtml(String selectType , boolean isReport) {
        StringBuilder sb = new StringBuilder();
        if (!"".equals(content)) {
            if(!"".equals(Html.fromHtml(content))){
                // Report mode drops the check-box images even for "more" questions and uses the
                // plain layout in the else branch.
                if("more".equals(selectType)&&!isReport){
                    sb.append("<div class=\"sel-box more-sel option\" data-sel=\"no\" data-num=\""+ index +"\">");
                    sb.append("<div class=\"sel-type\">");
                    sb.append(Constant.OPTION_LABELS[index]);
                    sb.append("<img src=\"moreSelOn.png\" class=\"on-img\">");
                    sb.append("<img src=\"moreSelOff.png\" class=\"off-img\">");
                    sb.append("</div>");
                    sb.append("<div class=\"sel-content\">"+MyWebUtils.fixImagePaths(content)+"</div>");
                    sb.append("</div>");
                }else {
                    // The attributes come in a different order from the "more" branch, but both
                    // carry the same data-num and data-sel values.
                    sb.append("<div class=\"sel-box option\" data-num=\"" + index + "\" data-sel=\"no\">");
                    sb.append(" <div class=\"sel-type\">" + Constant.OPTION_LABELS[index] + "</div>");
                    sb.append("<div class=\"sel-content\">" + MyWebUtils.fixImagePaths(content) + "</div>");
                    sb.append("</div>");
                }
            }
        } else {
            // With empty content only the label is shown; for example, index 1 yields just the
            // second OPTION_LABELS entry inside the box.
            if("more".equals(selectType)&&!isReport){
                sb.append("<div class=\"box option\" data-num=\""+ index +"\" data-sel=\"no\">");
                sb.append(Constant.OPTION_LABELS[index]);
                sb.append("<img src=\"moreSelOn.png\" class=\"on-img\">");
                sb.append("<img src=\"moreSelOff.png\" class=\"off-img\">");
                sb.append("</div>");
            }else{
                sb.append("<div class=\"box option\" data-num=\""+ index +"\" data-sel=\"no\">");
                sb.append(Constant.OPTION_LABELS[index]);
                sb.append("</div>");
            }
        }

        html = sb.toString();
    }
}
