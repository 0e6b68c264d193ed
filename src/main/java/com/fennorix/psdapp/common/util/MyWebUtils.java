package com.fennorix.psdapp.common.util;

import com.fennorix.psdapp.common.http.ResBox;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * 网页处理工具类
 */

public class MyWebUtils {
    /**
     * Root-relative src="/..." gets the getQueElecImg prefix. The leading slash is consumed, so
     * src="/a.png" becomes src="<prefix>a.png".
     */
    public static String fixImagePaths(String rawHtml) {
        return rawHtml.replace("src=\"/", "src=\"" + ResBox.getInstance().getQueElecImg());
    }

    /**
     * Same rewrite for HTML that sits inside escaped text, where quotes appear as \" and slashes
     * as \/.
     */
    public static String fixEscapedImagePaths(String rawHtml) {
        return rawHtml.replace("src=\\\"\\/", "src=\\\"" + ResBox.getInstance().getQueElecImg());
    }

    public static String wrapHtml(String originHtml){
        String html = "<style>  html{font-size:16px}*{max-width:100%!important;white-space:nowrap!import!} " +
                ".handle tr{display:block;margin:1rem 0}" +
                ".handle p {padding:0; margin:0}" +
                ".handle img{vertical-align:middle;} " +
                ".roundSelect{border-radius:50%;border:1px solid #25a7fe;height:1.2rem;line-height:1.2rem;width:1.2rem;text-align:center;font-size:12px;color:#25a7fe;margin-right:0.3rem}" +
                "@font-face { font-family: 'fennorix';" +
                "src: url('file:///android_asset/fonts/shiti.ttf');" +
                "}" +
                "body {font-family: 'fennorix';}p{line-height:1.6rem}" +
                "</style><body>" + originHtml + "<div style = 'clear: botn'></div></body>";
        return html;
    }

    /**
     * Turns HTML entities back into the text they stand for, e.g. "&lt;p&gt;" into "<p>", for
     * answers and analyses that the server sends escaped. Null stays null.
     */
    public static String decodeHtml(String escapedHtml) {
        return StringEscapeUtils.unescapeHtml(escapedHtml);
    }

    /**
     * Drops every img tag, keeping the rest of the HTML.
     */
    public static String removeImages(String html) {
        return html == null ? null : html.replaceAll("(?i)<img[^>]*>", "");
    }

    /**
     * Drops every tag, keeping only the text between them.
     */
    public static String removeHtmlTags(String html) {
        return html == null ? null : html.replaceAll("<[^>]*>", "");
    }

    /**
     * Title and body are inserted unescaped, so both must already be HTML.
     */
    public static String buildTableRow(String title, String body) {
        return "<tr ><td valign=\"top\"> <div class='roundSelect'>" + title + "</div></td><td " +
                "valign=\"center\">" + body + "</td></tr>";
    }
}
