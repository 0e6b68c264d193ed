/*
 * Renders an option the student has chosen as an HTML fragment, with the selected class and
 * data-sel="yes", and stores it in the inherited html field. It follows DelOptionModel's layouts,
 * but it adds the check-box images for every "more" question, because this method never reads
 * isReport.
 */
package com.fennorix.psdapp.student.newhomework.model.option;

import android.text.Html;

import com.fennorix.psdapp.common.constant.Constant;
import com.fennorix.psdapp.common.util.MyWebUtils;
import com.fennorix.psdapp.student.newhomework.BaseOption;

import java.io.Serializable;

public class SelOptionModel extends BaseOption  implements Serializable {
	
	@Override
	public void createHtml(String selectType, boolean isReport) {
		StringBuilder sb = new StringBuilder();
		if(!"".equals(content)){
			if(!"".equals(Html.fromHtml(content))){
				// For "more" questions the label sits in its own sel-type div together with both
				// the on and off images.
				if("more".equals(selectType)){
				sb.append("<div class=\"sel-box more-sel option selected\" data-sel=\"yes\" data-num=\""+ index +"\">");
				sb.append("<div class=\"sel-type\">");
				sb.append(Constant.OPTION_LABELS[index]);
				sb.append("<img src=\"moreSelOn.png\" class=\"on-img\">");
				sb.append("<img src=\"moreSelOff.png\" class=\"off-img\">");
				sb.append("</div>");
				sb.append("<div class=\"sel-content\">"+MyWebUtils.fixImagePaths(content)+"</div>");
				sb.append("</div>");
				} else {
					sb.append("<div class=\"sel-box option selected\" data-num=\"" + index + "\" data-sel=\"yes\">");
					sb.append(" <div class=\"sel-type\">" + Constant.OPTION_LABELS[index] + "</div>");
					sb.append("<div class=\"sel-content\">" + MyWebUtils.fixImagePaths(content) + "</div>");
					sb.append("</div>");
				}
			}
		}else{
			// Empty content still emits an element carrying data-num and data-sel, so the option
			// stays identifiable even without text.
			if("more".equals(selectType)){
			sb.append("<div class=\"box option selected\" data-num=\""+ index +"\" data-sel=\"yes\">");
				sb.append(Constant.OPTION_LABELS[index]);
				sb.append("<img src=\"moreSelOn.png\" class=\"on-img\">");
				sb.append("<img src=\"moreSelOff.png\" class=\"off-img\">");
				sb.append("</div>");
			}else{
				sb.append("<div class=\"box option selected\" data-num=\""+ index +"\" data-sel=\"yes\"  >");
				sb.append(Constant.OPTION_LABELS[index]);
				sb.append("</div>");
			}
		}

		html = sb.toString();
	}
}
