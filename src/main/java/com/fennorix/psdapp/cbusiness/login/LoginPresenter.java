/*
 * Runs the login sequence as three chained requests: a password login (login2) or a ticket login
 * (loginWithTicket) yields a session token and user id, loadUserInfo fetches the user and class
 * data and rewrites the local class table, and fetchXmppPassword adds the XMPP password, stores
 * the user through Token and tells the view where to go. Each step starts the next only from its
 * success callback, and every failure shows a message and dismisses the view's blocking dialog.
 * Token's main user id and user id are set at the first step, before the later requests run.
 */
package com.fennorix.psdapp.cbusiness.login;

import android.content.Context;

import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.util.StringUtil;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.cbusiness.bean.ClassInfo;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;

import java.util.List;

import org.litepal.crud.DataSupport;

public class LoginPresenter extends BasePresenter {
    private LoginView view = null;

    public LoginPresenter(Context context, LoginView view) {
        super(context, view);
        this.view = view;
    }

    public void login2() {
        // When the check reports empty input, only a toast is shown and no request is sent.
        if (StringUtil.isEmpty(view.getUserName(),
                view.getPassword())) {
            view.showToast2("用户名或密码为空");
        } else {

            OKRequestParams okRequestParams = ResBox.commonMapRequestParams();
            okRequestParams.put("userName", view.getUserName());
            okRequestParams.put("passwd", view.getPassword());

            // onStart shows the blocking dialog before the request runs; every later outcome in
            // the chain ends by dismissing it.
            OkHttp3Utils.post(context, ResBox.getInstance().login(), okRequestParams,
                    new OkHttpDefaultHttpResponseHander() {

                        @Override
                        public void onStart() {
                            super.onStart();

                            view.showLoading();

                        }

                        @Override
                        public void onRequestFail(HttpResponse res) {
                            view.showToast2(res.getResMsg());
                            view.showAdError();
                        }

                        @Override
                        public void onRequestSuccess(HttpResponse res) {
                            // Long.parseLong throws NumberFormatException when userId is missing
                            // or not numeric, so the response must carry a numeric userId.
                            String stoken = res.getString("sessionToken");
                            String userId = res.getString("userId");
                            // Both ids are set before loadUserInfo; the saved ClassInfo rows and
                            // JoinClassPresenter read the main user id later.
                            Token.setMainUserId(userId);
                            Token.setUserId(userId);

                            loadUserInfo(Long.parseLong(userId), stoken);
                        }
                    });
        }

    }

    /**
     * parseLong is the numeric user id; the token parameter is built from it and the session token
     * by Token.getTokenJson.
     */
    public void loadUserInfo(long parseLong, String stoken) {
        OKRequestParams okRequestParams = ResBox
                .commonMapRequestParams();
        okRequestParams.put("userId", Util.toString(parseLong));
        okRequestParams.put("token",
                Token.getTokenJson(String.valueOf(parseLong), stoken));
        OkHttp3Utils.get(context, ResBox.getInstance().getUserInfoById(),
                okRequestParams, new OkHttpDefaultHttpResponseHander() {

                    @Override
                    public void onRequestFail(
                            HttpResponse res) {
                        view.showToast2(res.getResMsg());
                        view.showAdError();
                    }

                    @Override
                    public void onRequestSuccess(HttpResponse res) {
                        LoginBusiness o = res.getDataAsClass(LoginBusiness.class);
                        if (o == null) {
                            view.showToast2(res.getResMsg());
                            view.showAdError();
                        } else {
                            // The session token is put on the user object first, because
                            // fetchXmppPassword reads it from there to build its own token.
                            if (o.getUserInfo() != null) {
                                o.getUserInfo().setSessionToken(stoken);
                            }
                            // Only user types 0 and 1 continue; a missing user or any other type,
                            // e.g. 2, ends with the account-not-found toast and leaves the local
                            // table untouched.
                            if (o.getUserInfo() == null || (o.getUserInfo().getType() != 0 && o.getUserInfo().getType() != 1)) {
                                view.showToast2("账号不存在");
                                view.showAdError();
                            } else {
                                // 删除旧的班级信息
                                DataSupport.deleteAll(ClassInfo.class);
                                // Old rows were removed just before, so after a successful login
                                // the table holds exactly this response's classes, one row per
                                // entry, and an empty list leaves it empty.
                                List<LoginClassInfoBusiness> classInfoBusinesses = o
                                        .getClassInfo();

                                if (!Util.isEmpty(classInfoBusinesses)) {

                                    for (LoginClassInfoBusiness classInfoBusiness : classInfoBusinesses) {
                                        ClassInfo classInfo = new ClassInfo();
                                        classInfo.setUserId(Token
                                                .getMainUserId());
                                        // An entry without a banhaiClass is still saved, with only
                                        // the user id set.
                                        if (classInfoBusiness.getBanhaiClass() != null) {
                                            classInfo.setClassID(Util
                                                    .toString(classInfoBusiness
                                                            .getBanhaiClass()
                                                            .getClassId()));
                                            classInfo.setName(Util
                                                    .toString(classInfoBusiness
                                                            .getBanhaiClass()
                                                            .getClassName()));
                                            classInfo.setGradeID(Util.toString(classInfoBusiness
                                                            .getBanhaiClass()
                                                            .getGradeId()));
                                        }
                                        classInfo.save();
                                    }
                                    // The first entry supplies the grade, class id and class name
                                    // copied onto the user object that Token later stores.
                                    LoginClassInfoBusiness loginClassInfoBusiness = classInfoBusinesses
                                            .get(0);
                                    if (loginClassInfoBusiness != null
                                            && loginClassInfoBusiness
                                            .getBanhaiClass() != null) {
                                        o.getUserInfo()
                                                .setGradeID(
                                                        String.valueOf(loginClassInfoBusiness
                                                                .getBanhaiClass()
                                                                .getGradeId()));
                                        o.getUserInfo().setClassId(
                                                loginClassInfoBusiness
                                                        .getBanhaiClass()
                                                        .getClassId());
                                        o.getUserInfo().setClassName(loginClassInfoBusiness.getBanhaiClass().getClassName());
                                    }
                                }


                                // Reached only on the successful path; the error branches above
                                // end the sequence.
                                fetchXmppPassword(parseLong, o);

                            }

                        }

                    }

                });
    }

    /**
     * Expects o.getUserInfo() to be non-null with its session token set, which loadUserInfo
     * ensures before calling.
     */
    public void fetchXmppPassword(long parseLong, final LoginBusiness o) {

        OKRequestParams okRequestParams = ResBox
                .commonMapRequestParams();
        okRequestParams.put("userId", Util.toString(parseLong));
        okRequestParams.put("token", Token.getTokenJson(
                String.valueOf(parseLong), o.getUserInfo().getSessionToken()));
        // Unlike the other requests, this call passes no context.
        OkHttp3Utils.get(   ResBox.getInstance().getUserXmppPwd(), okRequestParams,
                new OkHttpDefaultHttpResponseHander() {
                    @Override
                    public void onRequestSuccess(HttpResponse res) {

                        String userXmppPwd = res.getString("xmppPwd");

                        if (o.getUserInfo() != null) {
                            o.getUserInfo().setXmppPwd(userXmppPwd);
                        }

                        // The user, including the XMPP password, is stored before the view
                        // navigates.
                        Token.saveAppUser(LoginPresenter.this.context, o);

                        // Routing order: authorized-login mode wins, then an empty class list
                        // leads to joining a class, otherwise the main screen.
                        if("status".equals(view.getAuthorizeStatus())){
                            view.navigateToAuthorizedLogin();

                        }else if (Util.isEmpty(o.getClassInfo())) {
                            view.navigateToJoinClass();
                        } else {

                            view.navigateToMain();
                        }

                        // Saving the account and dismissing the dialog run after navigation on
                        // every successful path.
                        view.saveAccount();
                        view.showAdError();
                    }

                    @Override
                    public void onRequestFail(HttpResponse response) {
                        // Calls the default handler before showing the generic failure toast.
                        super.onRequestFail(response);
                        view.showToast2("登录失败");
                        view.showAdError();
                    }
                });

    }

    public void openRegister() {
        view.navigateToRegister();
    }

    /**
     * Same chain as login2, but starts from a ticket received by LoginActivity's broadcast
     * receiver.
     */
    public void loginWithTicket(String ticket) {
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("ticket", ticket);
        params.put("terminal", Util.toString(2));

        OkHttp3Utils.post(ResBox.getInstance().kehaiLogin(), params, new OkHttpDefaultHttpResponseHander(){
            @Override
            public void onRequestSuccess(HttpResponse res) {
                String stoken = res.getString("sessionToken");
                String userId = res.getString("userId");
                Token.setMainUserId(userId);
                Token.setUserId(userId);

                loadUserInfo(Long.parseLong(userId), stoken);
            }

            @Override
            public void onRequestFail(HttpResponse res) {
                view.showToast2(res.getResMsg());
                view.showAdError();
            }

            @Override
            public void onStart() {
                view.showLoadingDialog("正在登录...");
            }
        });
    }
}
