/*
 * Parses scanned text into a QrCode and decides which view action follows. A URL without "=" is
 * offered for browsing. A URL with "=" has only the text after its first "=" parsed, and any other
 * text is parsed whole. The parsed text is colon-separated: type code, user id, object id, user
 * sort. dispatch routes on the type code. For "1003" it first posts a QR login, and the response
 * decides between confirmation and an error.
 */
package com.fennorix.psdapp.cbusiness.myinfo.more.qrcode1;

import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;

public class QRCodeResultPresenter extends BasePresenter{

    private QRCodeResultView view = null;

    public QRCodeResultPresenter(QRCodeResultView view){
        super(view);
        this.view = view;
    }

    public void handleScanResult(String content) {

        if(Util.isEmpty(content)){
            view.showContent("二维码中没有内容！");
            return;
        }
        if(isUrl(content)){
            if(content.indexOf("=")==-1){
                view.showAccessUrl(content);
                return;
            }
            content = content.substring(content.indexOf("="));
            // A URL ending in "=" keeps the lone "=" as content, which dispatch treats as an
            // unknown type.
            if(content.length()>1&&content.startsWith("=")){
                content = content.substring(1);
            }
        }else{
            // Non-URL text shows the no-content message but still goes on to parsing and dispatch.
            view.showContent("二维码中没有内容！");
        }
        String[] split = content.split(":");
        QrCode qrCode = new QrCode();
        // Missing fields stay unset and any fields after the fourth are ignored. For example,
        // "1002:5" sets only the type and the user id.
        for (int i = 0; i < split.length; i++) {
            switch (i) {
                case 0:
                    qrCode.setTypeCode(split[0]);//类型
                    break;
                case 1:
                    qrCode.setUserId(split[1]);//用户id
                    break;
                case 2:
                    qrCode.setObjectId(split[2]);//关联id
                    break;
                case 3:
                    qrCode.setUserSort(split[3]);//用户分类
                    break;
            }
        }
        dispatch(qrCode);
    }

    private void dispatch(QrCode code) {

        // Any type code other than the four listed shows the no-content message.
        switch (code.getTypeCode()){
            case "1000":
                view.openUserInfo(code);
                break;
            case "1001":
                view.jumpToHomework(code);
                break;
            case "1002":
                view.jumpToVideo(code);
                break;
            case "1003":
                loginByQrCode(code);
                break;
            default:
                view.showContent("二维码中没有内容！");
                break;

        }

    }

    private void loginByQrCode(final QrCode code) {

        OKRequestParams params = ResBox.commonMapRequestParams();
        // The object id is sent as the login code, together with the stored phone registration and
        // the type code.
        params.put("code",code.getObjectId());
        params.put("userName", Token.getPhoneReg());
        params.put("type",code.getTypeCode());
        OkHttp3Utils.post(ResBox.getInstance().getQRLogin(), params, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onRequestSuccess(HttpResponse hResponse) {
                view.openConfirm(code);
            }

            @Override
            public void onRequestFail(HttpResponse hResponse) {
                view.showError(hResponse.getResMsg());
            }
        });


    }

    /**
     * Only the lowercase prefixes "http:" and "https:" count as URLs.
     */
    private boolean isUrl(String content) {
        if(Util.isEmpty(content)){
            return false;
        }
        return content.startsWith("http:")||content.startsWith("https:");
    }


}
