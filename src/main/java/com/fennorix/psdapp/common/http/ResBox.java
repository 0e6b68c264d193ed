/*
 * Assembles the app's server addresses and the common request parameters. Each address method
 * reads one service root from the ApiService held by ApiServiceConstant and appends a fixed path,
 * so these methods return usable strings only after fload or fillBox has installed an ApiService
 * there. fload installs the addresses from the disk cache, or from a bundled JSON asset when
 * nothing is cached. fillBox caches a fresh server reply and then installs it. The request
 * builders copy the current user and device fields from Token into a new parameter object on every
 * call, so each request reflects Token at the moment it is built.
 */
package com.fennorix.psdapp.common.http;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.util.ABFileUtil;
import com.fennorix.android.util.Log;
import com.fennorix.android.util.StringUtil;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.PsdApplication;
import com.fennorix.psdapp.cbusiness.common.ApiService;
import com.fennorix.psdapp.cbusiness.common.ApiServiceConstant;
import com.fennorix.psdapp.common.constant.DiskCacheConstant;
import com.fennorix.psdapp.common.util.SHDiskCache;

import java.net.URLEncoder;

/**
 * 拼装URL并返回常用请求的RequestParams
 * 
 * <p>
 * 拼装URL并返回常用请求的RequestParams<br>
 * 
 * </p>
 */
public class ResBox {

    /**
     * The class has no fields, so an instance carries no state. The shared instance is the resBox
     * field of PsdApplication, which getInstance reads.
     */
    public ResBox() {

    }

    /**
     * Returns whatever PsdApplication currently holds in its resBox field. This method never
     * creates or stores an instance itself, so the application has to set that field before anyone
     * calls here.
     */
    public static ResBox getInstance() {
        return PsdApplication.getInstance().resBox;
    }

    /**
     * 创建请求
     * 
     * <p>
     * 创建请求
     * </p>
     * 
     * @return RequestParams
     */
    public static RequestParams createRequest() {
        // A new RequestParams is created on every call, so a caller can add its own keys without
        // touching any other request. The ten identity values below are read from Token now, not
        // when the app started, so a login or a network change shows up in the next request built.
        RequestParams params = new RequestParams();
        // userId is filled from Token.getMainUserId and nickname from Token.getTrueName. Renaming
        // either key changes what the server receives, because each key string is sent exactly as
        // written.
        params.put("userId", Token.getMainUserId());
        params.put("nickname", Token.getTrueName());
        params.put("deviceId", Token.getDeviceId());
        params.put("token", Token.getTokenKey());
        params.put("versionCode", Token.getVersionCode());
        params.put("os", Token.getOs());
        params.put("devModel", Token.getDeviceModel());
        params.put("netType", Token.getNetType());
        params.put("appId", Token.getAppId());
        params.put("khInfoService", Token.getKhInfoService());
        return params;
    }

    /**
     * 创建请求
     * 
     * <p>
     * 创建请求
     * </p>
     * 
     * @return OKRequestParams
     */
    public static OKRequestParams createMapRequest() {
        // Holds the same ten keys and Token sources as createRequest, but in an OKRequestParams.
        // When a key is added, removed or renamed in one builder, the other builder has to change
        // in the same way, or the two HTTP clients will send different identities.
        OKRequestParams params = new OKRequestParams();
        params.put("userId", Token.getMainUserId());
        params.put("nickname", Token.getTrueName());
        params.put("deviceId", Token.getDeviceId());
        params.put("token", Token.getTokenKey());
        params.put("versionCode", Token.getVersionCode());
        params.put("os", Token.getOs());
        params.put("devModel", Token.getDeviceModel());
        params.put("netType", Token.getNetType());
        params.put("appId", Token.getAppId());
        params.put("khInfoService", Token.getKhInfoService());
        return params;
    }

    /**
     * 生成HTTP请求的公共参数
     *
     * <p>
     * 生成HTTP请求的公共参数
     * </p>
     *
     * @return RequestParams
     */
    public static RequestParams commonRequestParams() {
        // Sends a single key, and its value comes from Token.getTokenJson rather than
        // Token.getTokenKey. This builder and createRequest are therefore not interchangeable: a
        // server path that expects the ten separate fields will not find them here.
        RequestParams requestParams = new RequestParams();
        requestParams.put("token", Token.getTokenJson());
        return requestParams;
    }

    /**
     * 生成HTTP请求的公共参数
     *
     * <p>
     * 生成HTTP请求的公共参数
     * </p>
     *
     * @return OKRequestParams
     */
    public static OKRequestParams commonMapRequestParams() {
        // The OKRequestParams counterpart of commonRequestParams. It carries the same single token
        // entry, filled from Token.getTokenJson at call time.
        OKRequestParams requestParams = new OKRequestParams();
        requestParams.put("token", Token.getTokenJson());
        return requestParams;
    }

    /**
     * Instance entry point for loading at startup. It passes the application context rather than
     * an activity, because fload only needs it to read the bundled asset when the cache has no
     * entry.
     */
    public void creatApiService() {
        // 首先从本地cache读取，读取不到时使用内置json文件
        this.fload(PsdApplication.getAppContext());
    }

    /**
     * 缓存并填充接口数据
     * 
     * <p>
     * 缓存并填充接口数据
     * </p>
     * 
     * @param response
     *            HttpResponse
     */
    public static void fillBox(HttpResponse response) {
        // Stores the reply under a key built from the current app id, which is the same key fload
        // reads. The next start therefore finds these addresses without a network call. Each app
        // id gets its own key, so switching ids means reading a separate cached copy.
        SHDiskCache.getInstance().putResponse(response,
                DiskCacheConstant.apiServiceCacheKey(Token.getAppId()), 0, null);
        // The addresses are installed only after the reply has been cached. From this point every
        // address method in the class returns paths built on the new roots, because they all read
        // ApiServiceConstant on each call.
        ApiServiceConstant.setApiService(response
                .getDataAsClass(ApiService.class));
        Log.debug("启动", "正常启动，数据正常");
    }

    /**
     * 加载数据
     * 
     * <p>
     * 加载数据
     * </p>
     * 
     * @param ctx
     *            Context
     */
    public static void fload(Context ctx) {
        // Looks up the cached reply for the current app id. A null result means nothing is cached
        // for that id yet, and the bundled asset is used instead.
        HttpResponse response = SHDiskCache.getInstance().getResponse(
                DiskCacheConstant.apiServiceCacheKey(Token.getAppId()));
        if (response == null) {
            // Worked example: app id "sh02" reads api_sh02.json. Any other id reads api_sh03.json,
            // and so does null, because "sh02".equals(null) is false.
            String filename = "sh02".equals(Token.getAppId()) ? "api_sh02.json"
                    : "api_sh03.json";
            Log.debug("启动", "json文件" + filename);
            // The asset text is wrapped as an HttpResponse so that both sources go through the
            // same parsing step. This branch does not write the asset reply to the cache; only
            // fillBox stores replies.
            response = HttpResponse.createResponse(ABFileUtil
                    .readAssetUtf8Lines(ctx, filename));
            // Both branches end in fillBasicData. Once fload returns, ApiServiceConstant holds the
            // addresses from whichever source was found.
            fillBasicData(response);
        } else {
            fillBasicData(response);
            Log.debug("启动", "本地缓存");
        }

    }

    /**
     * 加载数据
     * 
     * <p>
     * 加载数据
     * </p>
     * 
     * @param response
     *            HttpResponse
     */
    private static void fillBasicData(HttpResponse response) {
        // Parses the reply's data into an ApiService and installs it. Unlike fillBox, it never
        // writes to the disk cache, which is why fload uses it for replies that already came from
        // the cache or from the asset.
        ApiService service = response.getDataAsClass(ApiService.class);
        ApiServiceConstant.setApiService(service);
    }

    /**
     * 上传图片地址
     * 
     * <p>
     * </p>
     * 
     * @return String
     */
    public static String uploadPictoService() {
        // Built on the root returned by getFileMpsdService, not on getFileService. The upload path
        // is appended to that root with no separator added.
        return ApiServiceConstant.getApiService().getFileMpsdService()
                + "/f/uploadFile.se";
    }

    /**
     * 业务接口服务
     * 
     * <p>
     * </p>
     * 
     * @return String
     */
    public static String getBusinessUrl() {
        // Root for most of the addresses in this class. Some paths below begin with a slash and
        // some do not; each path is joined to this root exactly as written, so the joined form
        // depends on both pieces.
        return ApiServiceConstant.getApiService().getBusinessUrl();
    }

    /**
     * 活动服务
     *
     * <p>
     * </p>
     *
     * @return String
     */
    public static String getBhActivity() {
        // Returns the root for the activity service straight from ApiService. No address in this
        // class is built on it, so callers use the value as returned.
        return ApiServiceConstant.getApiService().getBhActivity();
    }

    /**
     * 游戏网页地址
     * 
     * <p>
     * </p>
     * 
     * @return String
     */
    public static String getGameWeb() {
        // Returns the game web address from ApiService unchanged. Like every getter here, it reads
        // the ApiService installed most recently, not a copy taken at startup.
        return ApiServiceConstant.getApiService().getGameWeb();
    }

    /**
     * 资讯
     * 
     * <p>
     * </p>
     * 
     * @return String
     */
    public static String getInfortmation() {
        // Wraps the ApiService getter named getInformation. The student forum addresses and the
        // VIP goods addresses further down are built on this root.
        return ApiServiceConstant.getApiService().getInformation();
    }

    /**
     * 根服务地址
     * 
     * <p>
     * </p>
     * 
     * @return String
     */
    public static String getRoot() {
        // Root used by accessMainService and accessVideo. A change of root in the cached reply
        // moves both of them.
        return ApiServiceConstant.getApiService().getRoot();
    }

    /**
     * 上传资源服务
     * 
     * <p>
     * </p>
     * 
     * @return String
     */
    private static String getUResourceService() {
        // Private upload root. Only uploadMediaAudio and getAudioDuration build on it; getAudioUrl
        // reads from the separate download root given by getDResourceService.
        return ApiServiceConstant.getApiService().getuResourceService();
    }
    /**
     * 老师与学生
     *
     * <p>
     * </p>
     * 
     * @return String
     */
    public static String getTeacherTalk() {
        // Root for the versioned /api/v1 and /api/v2 style paths, such as notices, messages,
        // targets, awards and the teacher forum.
        return ApiServiceConstant.getApiService().getTeacherTalk();
    }
    /**
     * 下载资源服务
     * 
     * <p>
     * </p>
     * 
     * @return String
     */
    private static String getDResourceService() {
        // Private download root. Only getAudioUrl builds on it, by adding /mfs/ and the stored
        // path.
        return ApiServiceConstant.getApiService().getdResourceService();
    }

    /**
     * 网端接口
     * 
     * <p>
     * </p>
     * 
     * @return String
     */
    public static String getKehaiWang() {
        return ApiServiceConstant.getApiService().getKehaiWang();
    }

    /**
     * 统计应用
     * 
     * <p>
     * </p>
     * 
     * @return String
     */
    private static String getMobileStatistic() {
        // Private root for the point and coin rule pages, the privilege index and the invite code
        // address.
        return ApiServiceConstant.getApiService().getMobileStatistic();
    }

    /**
     * 文件服务
     * 
     * <p>
     * </p>
     * 
     * @return String
     */
    public static String getFileService() {
        // Root for getImageUrl and getKehaiHead. Those two differ in whether their path begins
        // with a slash, so each joins to this root in its own way.
        return ApiServiceConstant.getApiService().getFileService();
    }

    /**
     * 图片服务
     * 
     * <p>
     * </p>
     * 
     * @return String
     */
    private static String getImageService() {
        // Private root that is read only through appCompressResource, which adds the resize
        // segment.
        return ApiServiceConstant.getApiService().getImageService();
    }

    /**
     * 获取题目电子版图片地址
     *
     * <p>
     * </p>
     *
     * @return
     */
    public static String getQueElecImg() {
        // Returns the address for the electronic question image as stored in ApiService. Nothing
        // is appended to it here.
        return ApiServiceConstant.getApiService().getQueElecImg();
    }

    /**
     * 网页地址服务
     * 
     * <p>
     * </p>
     * 
     * @return String
     */
    public static String getMobileWebBanhai() {
        // Root for the web pages, including the learning report and the weakness question pages,
        // which carry the encoded token in their query strings.
        return ApiServiceConstant.getApiService().getMobileWebBanhai();
    }

    /**
     * 互动教学服务地址
     * 
     * <p>
     * </p>
     * 
     * @return String
     */
    private static String getNepService() {
        // Private root that is used only by toPtCourseDetail.
        return ApiServiceConstant.getApiService().getNepService();
    }

    /**
     * apollo配置中心地址服务
     * 
     * <p>
     * </p>
     * 
     * @return String
     */
    private static String getApollo() {
        // Private getter that returns the configuration centre address from ApiService. No method
        // here builds on it.
        return ApiServiceConstant.getApiService().getApollo();
    }

    /**
     * 接口服务
     * 
     * <p>
     * </p>
     * 
     * @return String
     */
    public static String getKhInfoService() {
        // Reads the value from the installed ApiService. This is a different source from
        // Token.getKhInfoService, which the two request builders put into the khInfoService
        // parameter.
        return ApiServiceConstant.getApiService().getKhInfoService();
    }

    /**
     * 测评服务
     * 
     * <p>
     * </p>
     * 
     * @return String
     */
    private static String getPracticeService() {
        // Private root for the practice, level, PK and PK shop addresses.
        return ApiServiceConstant.getApiService().getPracticeService();
    }

    /**
     * 其他图片资源
     * 
     * <p>
     * </p>
     * 
     * @return String
     */
    private static String getImageRes() {
        // Private root that getImageResource appends keys to. getAppService exposes the same value
        // publicly.
        return ApiServiceConstant.getApiService().getImageRes();
    }

        /**
         * 应用接入服务
         *
         * <p>
         * </p>
         *
         * @return String
         */
    public static String accessMainService() {
        // Built on getRoot rather than on the business root. Like every address here, it can only
        // be produced once an ApiService has been installed.
        return getRoot() + "/boot/app/checkV.o";
    }

    /**
     * XMPP主机地址
     * 
     * <p>
     * </p>
     * 
     * @return String
     */
    public static String getXmppHost() {
        return ApiServiceConstant.getApiService().getXmppHost();
    }

    /**
     * XMPP端口服务
     * 
     * <p>
     * </p>
     * 
     * @return int
     */
    public static int getXmppPort() {
        // The port is held as text in ApiService and is converted with Util.toInteger on every
        // call. Whatever Util.toInteger returns for text that is not a number is passed on
        // unchanged.
        return Util.toInteger(ApiServiceConstant.getApiService().getXmppPort());
    }

    /**
     * Xmpp服务名称
     * 
     * <p>
     * </p>
     * 
     * @return String
     */
    public static String getXmppServiceName() {
        return ApiServiceConstant.getApiService().getXmppServiceName();
    }

    /**
     * 获取图片服务地址
     * 
     * <p>
     * </p>
     * 
     * @param imageId
     *            String
     * @return String
     */
    public static String getImageUrl(String imageId) {
        // Worked example: imageId 42 gives the file service root, then file/loadImage/42.r. No
        // slash is added between the root and the path, and imageId is inserted without encoding.
        return getFileService() + "file/loadImage/" + imageId + ".r";
    }

    /**
     * 登录
     * 
     * @return String
     */
    public static String login() {
        // Login path under the business root. Its v4 segment sets it apart from kehaiLogin, which
        // uses the TeacherTalk root.
        return getBusinessUrl() + "/v4/login.se";
    }

    /**
     * 通过id获取用户信息
     * 
     * @return String
     * 
     */
    public static String getUserInfoById() {
        return getBusinessUrl() + "/userinfo/getUserInfoById.se";
    }

    /**
     * 获取xmpp密码
     * 
     * @return String
     * 
     */
    public static String getUserXmppPwd() {
        return getBusinessUrl() + "/userinfo/getUserXmppPwd.se";
    }

    /**
     * 作业
     * 
     * @return String
     */
    public static String loadStudentHomeworks() {
        // The path begins with m/ and has no leading slash, so it is appended directly after the
        // business root text.
        return getBusinessUrl() + "m/homeworknew/loadStudentHomeworks.se";
    }

    /**
     * 根据id获取作业
     * 
     * @return String
     */
    public static String searchHomeworkByID() {
        // Returns the same getHomeworkInfo path that loadStudentHomeworkInfoZ also returns.
        return getBusinessUrl() + "m/homeworknew/getHomeworkInfo.se";
    }

    /**
     * 获取问题列表
     * 
     * @return String
     */
    public static String loadQuestionList() {
        return getBusinessUrl() + "/m/question/load.se";
    }

    /**
     * 根据id获取问题
     * 
     * @return String
     */
    public static String searchQuestionByID() {
        return getBusinessUrl() + "/m/question/get.se";
    }

    /**
     * 回答问题
     * 
     * @return String
     */
    public static String answerQuestion() {
        return getBusinessUrl() + "/m/question/answerQues.se";
    }

    /**
     * 添加班级事件
     * 
     * @return String
     */
    public static String addClassEvent() {
        return getBusinessUrl() + "/m/classEvent/add.se";
    }

    /**
     * 班级事件详情 (授权)
     * 
     * @return String
     */
    public static String classEventDetailed() {
        return getBusinessUrl() + "/m/classEvent/loadDetailed.se";
    }

    /**
     * app服务压缩图片
     * 
     * @param originImageUrl
     *            大图
     * @param size
     *            宽度
     * @return String URL字符串
     */
    public static String appCompressResource(String originImageUrl, int size) {
        // Worked example: size 200 and originImageUrl a/b.png give the image service root, then
        // resize/200x/a/b.png. The size goes before the letter x, and the original address is
        // appended unencoded.
        return getImageService() + "resize/" + size + "x/" + originImageUrl;
    }

    /**
     * 通过资源类型访问资源
     *
     * @param originImageUrl
     *            大图
     * @return String URL字符串
     */
    public static String getImageResource(String originImageUrl) {
        // Appends originImageUrl directly to the image resource root with no separator in between.
        // The key therefore has to carry any slash the root lacks.
        return getImageRes() + originImageUrl;
    }

    /**
     * 用户头像(授权)
     * 
     * @param fileId
     * @return String URL字符串
     */
    public static String resourceUserHead(String fileId) {
        // fileId becomes one path segment ending in .se. getAvatar passes a user id into this same
        // slot.
        return getBusinessUrl() + "/m/f/ufi/" + fileId + ".se";
    }

    /**
     * 作业答案图片上传
     * 
     * @return String URL字符串
     */
    public static String uploadHomeworkAnswerImageUrl() {
        return getBusinessUrl() + "/m/homeworknew/uploadHomeworkImg.se";
    }

    /**
     * 得到老师对我说公告列表
     * 
     * @return String URL字符串
     */
    public static String loadNoticesList() {
        // Notice list under the TeacherTalk v2 message path. loadNoticesDetail and readMessage
        // extend the singular banhai-notice form of this path.
        return getTeacherTalk() + "/api/v2/message/banhai-notices/page";
    }
    /**
     * 得到老师对我说公告详情
     *
     * @return String URL字符串
     */
    public static String loadNoticesDetail() {
        return getTeacherTalk() + "/api/v2/message/banhai-notice";
    }

    /**
     * 得到老师对我说消息分类列表
     * 
     * @return String URL字符串
     */
    public static String loadMessageClassify() {
        // Lists message categories as pages on the TeacherTalk root. markReadMessage works on the
        // singular banhai-message path beside it.
        return getTeacherTalk() + "/api/v2/message/banhai-messages/page";
    }

    /**
     * 标记已读消息
     *
     * @return String URL字符串
     */
    public static String markReadMessage() {
        return getTeacherTalk() + "/api/v2/message/banhai-message/read";
    }
    /**
     * 发消息
     * 
     * @return String URL字符串
     */
    public static String sendMessage() {
        // Sending a message goes to the business root, while reading and marking messages go to
        // the TeacherTalk root.
        return getBusinessUrl() + "/msg/sendMessage.se";
    }

    /**
     * 视频播放
     * 
     * @param id
     * @return String URL字符串
     */
    public static String playVideo2(String id) {
        // The token JSON travels in the query string, so it is encoded with the one-argument
        // URLEncoder.encode, which uses the platform's default charset. The id goes into the path
        // without encoding.
        return getBusinessUrl() + "/video/play/" + id + ".se?token="
                + URLEncoder.encode(Token.getTokenJson());
    }

    /**
     * 用户头像(授权)
     * 
     * @param faceId
     * @return String URL字符串
     */
    public static String getKehaiHead(String faceId) {
        // Unlike getImageUrl, this path begins with a slash. faceId is inserted as the file name
        // before the .r suffix.
        return getFileService() + "/file/userFace/" + faceId + ".r";
    }

    /**
     * 查询历史模考试卷
     * 
     * @return String URL字符串
     */
    public static String queryPastExamPaperList() {
        return getBusinessUrl() + "/m/pastexampaper/queryPastExamPaperList.se";
    }

    /**
     * 查询历史模考试卷试题
     * 
     * @return String URL字符串
     */
    public static String queryPastExamPaperQuestionList() {
        return getBusinessUrl()
                + "/m/pastexampaper/queryPastExamPaperQuestionList.se";
    }

    /**
     * 查询历史模考试卷解析
     * 
     * @return String URL字符串
     */
    public static String queryPastExamPaperQuestionInfo() {
        return getBusinessUrl()
                + "/m/pastexampaper/queryPastExamPaperQuestionInfo.se";
    }

        /**
         * 根据作业ID获取整张试卷
         *
         * @return String
         */
        public static String loadStudentHomeworkInfoZ() {
            // Returns exactly the same address as searchHomeworkByID. Both join
            // m/homeworknew/getHomeworkInfo.se to the business root.
            return getBusinessUrl() + "m/homeworknew/getHomeworkInfo.se";
        }

        /**
         * 我的提问
         * 
         * @return String URL字符串
         */
        public static String loadMyQuestion() {
            return getBusinessUrl() + "/m/question/loadMyQuestion.se";
        }

        /**
         * 提问
         * 
         * @return String URL字符串
         */
        public static String addQuestions() {
            return getBusinessUrl() + "m/question/add.se";
        }

        /**
         * 提问举报与投诉
         * 
         * @return String URL字符串
         */
        public static String reportAndComplaints() {
            return getBusinessUrl() + "/m/question/reportAndComplaints.se";
        }

        /**
         * 使用答案
         * 
         * @return String URL字符串
         */
        public static String useAnswer() {
            return getBusinessUrl() + "m/question/useAnswer.se";
        }

        /**
         * 同问这个问题
         * 
         * @return String URL字符串
         */
        public static String sameQuestion() {
            return getBusinessUrl() + "m/question/sameQuestion.se";
        }

        /**
         * 查看作业答案
         * 
         * @return String URL字符串
         */
        public static String getHomeworkAnswerList() {
            return getBusinessUrl() + "/m/homeworknew/getHomeworkAnswerList.se";
        }

        /**
         * 试卷批改
         * 
         * @return String URL字符串
         */
        public static String checkPaperHomewokAnsewer() {
            // Joins the path with no leading slash. The spelling of the path segment is kept as
            // written, because the server matches it literally.
            return getBusinessUrl()
                    + "m/homeworknew/checkPaperHomewokAnsewer.se";
        }

        /**
         * 查询班级课表事件
         * 
         * @return String URL字符串
         */
        public static String queryClassTimeEvent() {
            return getBusinessUrl() + "m/classinfo/queryClassTimeEvent.se";
        }

        /**
         * 查询校级通讯录(授权)
         * 
         * @return String URL字符串
         */
        public static String querySchoolContactsList() {
            return getBusinessUrl()
                    + "m/contactsinfo/querySchoolContactsList.se";
        }

        /**
         * 查询班级群通讯录（授权）
         * 
         * @return String URL字符串
         */
        public static String queryClassContactList() {
            return getBusinessUrl()
                    + "m/contactsinfo/queryClassContactList.se";
        }

        /**
         * 查询班级老师群通讯录（授权）
         * 
         * @return String URL字符串
         */
        public static String queryTeaGroupContactsList() {
            return getBusinessUrl()
                    + "m/contactsinfo/queryTeaGroupContactsList.se";
        }

        /**
         * 修改密码
         * 
         * @return String URL字符串
         */
        public static String updatePaw() {
            return getBusinessUrl() + "m/userinfomodify/updatePaw.se";
        }

        /**
         * 获取纠错验证码
         * 
         * @return String URL字符串
         */
        public static String getCorrectCode() {
            StringBuilder sb = new StringBuilder();
            sb.append("%s/m/code/get.d?devtoken=");
            sb.append("%s&t=%d");
            // Fills the pattern %s/m/code/get.d?devtoken=%s&t=%d in order with the business root,
            // the device id and the current time in milliseconds. Worked example: device id d1 at
            // time 1000 gives root/m/code/get.d?devtoken=d1&t=1000. The t value changes with the
            // clock, so two calls made at different milliseconds give different addresses.
            return String.format(sb.toString(), getBusinessUrl(),
                    Token.getDeviceId(), System.currentTimeMillis());
        }

        /**
         * 判断纠错验证码是否正确
         * 
         * @return String URL字符串
         */
        public static String isCorrectCode() {
            // Checks the code against the business root. Unlike getCorrectCode, this address
            // carries no device id or time, so the caller sends them as parameters.
            return getBusinessUrl() + "m/code/ckCode.d";
        }

        /**
         * 阅读公告(授权)
         * 
         * @return String URL字符串
         */
        public static String readMessage() {
            return getTeacherTalk()+ "/api/v2/message/banhai-notice/read";
        }

        /**
         * 发送找回密码验证码
         * 
         * @return String URL字符串
         */
        public static String sendRetrievePawSms() {
            // Both password-by-SMS addresses end in .d, not .se. They share the m/userinfomodify/
            // prefix with updatePaw.
            return getBusinessUrl()
                    + "m/userinfomodify/sendRetrievePawSms.d";
        }

        /**
         * 根据短信重置密码
         * 
         * @return String URL字符串
         */
        public static String updatePawBySms() {
            return getBusinessUrl() + "m/userinfomodify/updatePawBySms.d";
        }

        /**
         * 精品课详情URL
         * 
         * @return String URL字符串
         */
        public static String toPtCourseDetail() {
            // Ends with a question mark, so callers append the query parameters straight after it
            // without adding a separator.
            return getNepService() + "m/ptCourse/toPtCourseDetail.htm?";
        }

        /**
         * 用户积分详情
         * 
         * @return String URL字符串
         */
        public static String getUserPointsDetail() {
            return getBusinessUrl() + "/m/points/details.se";
        }

        /**
         * 签到
         * 
         * @return String URL字符串
         */
        public static String signIn() {
            // The sign-in action uses the business root, but signTimes reads its count from the
            // TeacherTalk root.
            return getBusinessUrl() + "m/points/signIn.se";
        }

        /**
         * 签到次数
         * 
         * @return String URL字符串
         */
        public static String signTimes() {
            // The incentive path here is versioned v1 under api, unlike the points paths on the
            // business root.
            return getTeacherTalk()
                    + "/api/v1/incentive/points/signTimes.se";
        }

        /**
         * 上传语音答案
         * 
         * @return String URL字符串
         */
        public static String uploadMp3File() {
            // The voice answer is uploaded to the business root. uploadMediaAudio sends audio to
            // the separate upload resource root instead.
            return getBusinessUrl() + "/m/file/upload.se";
        }

        /**
         * 添加精批语音
         * 
         * @return String URL字符串
         */
        public static String addCheckAnswerAudio() {
            return getBusinessUrl() + "/m/homework/3/addCheckAnswerAudio.se";
        }

        /**
         * 删除精批语音
         * 
         * @return String URL字符串
         */
        public static String deleteCheckAnswerAudio() {
            return getBusinessUrl() + "/m/homework/3/deleteCheckAnswerAudio.se";
        }

        /**
         * 获取作业答案的批改语音
         * 
         * @return String URL字符串
         */
        public static String getAudioListByHomeworkAnswer() {
            return getBusinessUrl()
                    + "/m/homework/3/getAudioListByHomeworkAnswer.se";
        }

        /**
         * 播放Mp3
         * 
         * @return String URL字符串
         */
        public static String playMp3() {
            return getBusinessUrl()+ "m/f/d.d?filePath=";
        }

        /**
         * 获取MP3路径
         * 
         * @return
         */
        public static String getMp3Path() {
            // Like playMp3, this ends with filePath=, so the caller appends the file path as the
            // query value. The two differ only in the slash before m.
            return getBusinessUrl() + "/m/f/d.d?filePath=";
        }

        /**
         * 通过邀请码获取班级简单信息
         * 
         * @return
         */
        public static String getJoinClass() {
            return getBusinessUrl()
                    + "/m/classinformation/classBaseInfoByInviteCode.se";
        }

        /**
         * 加入班级(授权)
         * 
         * @return String URL字符串
         */
        public static String inClass() {
            return getBusinessUrl() + "/m/classmanage/inClass.se";
        }

        /**
         * 查询班级信息列表(授权)
         * 
         * @return
         */
        public static String selectClassInfo() {
            // The same address as getBanhaiClass. Both return the TeacherTalk root followed by
            // /api/v2/banhai-class.
            return getTeacherTalk() + "/api/v2/banhai-class";
        }

        /**
         * 获取新闻列表
         * 
         * @return
         */
        public static String getNewsListAddress() {
            return getBusinessUrl() + "/m/newsinfo/getNewsList.se";
        }

        /**
         * 获取推荐新闻列表
         * 
         * @return
         */
        public static String getRecommendNewsList() {
            return getBusinessUrl() + "/m/newsinfo/getRecommendNewsList.se";
        }

        /**
         * 获取新闻广告列表
         * 
         * @return
         */
        public static String getNewsAdvert() {
            return getBusinessUrl() + "/m/newsinfo/getAdList.se";
        }

        /**
         * 获取评论列表
         *
         * @return
         */
        public static String getCommonList() {
            return getBusinessUrl() + "m/newsinfo/getNewsCommentList.se";
        }

        /**
         * 添加评论
         *
         * @return
         */
        public static String addNewComment() {
            return getBusinessUrl() + "/m/newsinfo/addNewComment.se";
        }

        /**
         * 获取新闻详情
         *
         * @return
         */
        public static String getNewsInfo() {
            return getBusinessUrl() + "/m/newsinfo/getNewsInfo.se";
        }

        /**
         * 新闻分享
         *
         * @return
         */
        public static String addShareAmount() {
            return getBusinessUrl() + "/m/newsinfo/shareNews.se";
        }

        /**
         * 修改用户信息
         *
         * @return
         */
        public static String modifyUserInfo() {
            return getBusinessUrl() + "/userinfo/updateUserInfo.se";
        }

        /**
         * 获取基础科目数据
         *
         * @return
         */
        public static String getBaseSubject() {
            return getBusinessUrl() + "/m/dic/getBaseSubject.se";
        }

        /**
         * 获取书本版本
         *
         * @return
         */
        public static String getBookVersion() {
            return getBusinessUrl() + "/m/dic/getBookVersion.se";
        }

        /**
         * 获取功能项
         *
         * @return
         */
        public static String getMainView() {
            return getBusinessUrl() + "/m/appmanage/getMainView.se";
        }

        /**
         * 获取试卷内问题列表(授权)
         *
         * @return
         */
        public static String getHomeworkQuesListV3() {
            // The v3 homework paths share the /m/homework/3/ prefix under the business root. The
            // platform video address below switches to /m/homework/4/.
            return getBusinessUrl() + "/m/homework/3/getHomeworkQuesList.se";
        }

        /**
         * 获取班级作业(授权)
         * @return
         */
        public static String getHomeWorkInfo() {
            // Class homework lives on the TeacherTalk v2 path. getSubmitHomeWork appends /answer
            // to this same path.
            return getTeacherTalk() + "/api/v2/homework/homework-class";
        }

        /**
         * 获取单个作业答案卡(授权)
         *
         * @return
         */
        public static String getHomeworkOneAnswerCard() {
            // Looks up a single answer card by relation id. getHomeworkOneAnswerCardInfo and
            // getHomeworkAnswerCardInfo are separate endpoints, even though their names are close.
            return getBusinessUrl() + "/m/homework/3/getHomeworkAnswerCardInfoByRelId.se";
        }

        /**
         * 获取题目片段(授权)
         * @return
         */
        public static String getQuesFragmentV3() {
            return getBusinessUrl() + "/m/ques/getQuesFragment.se";
        }

        /**
         * 试卷内题目拍照上传(授权)
         * v3版本
         * @return
         */
        public static String uploadHomeworkAnswerQuestionV3() {
            return getBusinessUrl() + "/m/homework/3/uploadHomeworkAnswerQuestion.se";
        }

        /**
         * 提交作业(答案)
         *v2
         * @return
         */
        public static String getSubmitHomeWork() {
            return getTeacherTalk() + "/api/v2/homework/homework-class/answer";
        }
        /**
         * 作业内单题答案卡信息(授权)
         * v3版本
         * @return
         */
        public static String getHomeworkOneAnswerCardInfo() {
            return getBusinessUrl() + "/m/homework/3/getHomeworkOneAnswerCardInfo.se";
        }

        /**
         * 作业答案卡信息
         * v3版本
         * @return
         */
        public static String getHomeworkAnswerCardInfo() {
            return getBusinessUrl() + "/m/homework/3/getHomeworkAnswerCardInfo.se";
        }

        /**
         * 获取作业基本信息
         * v3版本
         * @return
         */
        public static String getHomeworkBaseV3() {
            return getBusinessUrl() + "/m/homework/3/getHomeworkBase.se";
        }

        /**
         * 获取勋章等级信息
         *
         * @return
         */
        public static String getMedalGrade() {
            return getBusinessUrl() + "/m/medal/medal-grades.se";
        }

        /**
         * 获取我的勋章信息
         *
         * @return
         */
        public static String getMyMedals() {
            return getBusinessUrl() + "/m/medal/user-medals.se";
        }

        /**
         * 查看闯关知识点
         *
         * @return
         */
        public static String showLevelKnowledge() {
            // The practice group is built on getPracticeService. Some PK and level addresses
            // further down, such as revengeRival and gerLevelKnowledge, use the business root
            // instead.
            return getPracticeService() + "/practice/level/showLevelKnowledge.se";
        }

        /**
         * 记录用户闯关账户
         *
         * @return
         */
        public static String recordUserLevelAccount() {
            return getPracticeService() + "/practice/user/recordUserLevelAccount.se";
        }

        /**
         * 获取PK问题片段列表
         *
         * @return
         */
        public static String getPkQuestionFragmentList() {
            // The PK question fragment list uses the business root and the /m/ques/ path, the same
            // prefix as getQuesFragmentV3.
            return getBusinessUrl() + "/m/ques/getQuesFragmentList.se";
        }

        /**
         * 获取练习类型
         *
         * @return
         */
        public static String getPkSubjectList() {
            return getPracticeService() + "/practice/level/showPracticeType.se";
        }

        /**
         * 获取闯关上次停留节
         *
         * @return
         */
        public static String getUserLastSection() {
            return getPracticeService() + "/practice/user/acquireUserSectionInfo.se";
        }

        /**
         * 获取闯关版本信息
         *
         * @return
         */
        public static String getLevelVersion() {
            return getPracticeService() + "/practice/level/showLevelVersion.se";
        }

        /**
         * 获取闯关章节信息
         *
         * @return
         */
        public static String getLevelChapter() {
            return getPracticeService() + "/practice/level/showLevelChapter.se";
        }

        /**
         * 记录用户闯关结果
         *
         * @return
         */
        public static String recordUserLevelResult() {
            return getPracticeService() + "/practice/user/recordUserLevelResult.se";
        }

        /**
         * 获取用户账户统计
         *
         * @return
         */
        public static String getMyInfo() {
            // The account and rank statistics share /incentive/userAccount/ under the business
            // root.
            return getBusinessUrl() + "/incentive/userAccount/getUserAccountStatistics.se";
        }

        /**
         * 获取用户排行榜(授权)
         * @return
         */
        public static String getUserIncentiveRanks() {
            return getBusinessUrl() + "/incentive/userAccount/getUserIncentiveRanks.se";
        }

        /**
         * 获取用户荣誉勋章
         *
         * @return
         */
        public static String getUserHonorMedal() {
            return getBusinessUrl() + "m/medal/user-honors.se";
        }

        /**
         * 获取用户勋章等级
         *
         * @return
         */
        public static String getUserHonorLevel() {
            return getBusinessUrl() + "m/medal/user-grades.se";
        }

        /**
         * 每日任务
         * @return
         */
        public static String getDailyTaskList() {
            return getBusinessUrl() + "v1/user/student/getDailyTask.se";
        }

        /**
         * 获取新手任务列表
         *
         * @return
         */
        public static String getNoviceTaskList() {
            return getBusinessUrl() + "/user/newbie/getNewbieTaskInfo.se";
        }

        /**
         * 领取新手任务奖励
         *
         * @return
         */
        public static String getReceiveNoviceTaskReward() {
            return getBusinessUrl() + "/user/newbie/gainNewbieTaskAward.se";
        }

        /**
         * 获取账户流水总计(授权)
         *
         * @return
         */
        public static String getTotalCurrentAccounts() {
            return getBusinessUrl() + "/xuemi/other/totalCurrentAccount/getTotalCurrentAccounts.se";
        }

        /**
         * V2获取VIP信息
         *
         * @return
         */
        public static String getUserVipInfo() {
            // The v2 segment sits inside the path after userinfo, not at the front.
            return getBusinessUrl() + "/m/userinfo/v2/privilege/getUserPrivilege.se";
        }

        /**
         * 积分规则
         */
        public static String getJifenRule() {
            // The rule pages, the privilege index and getUserCode all build on the mobile
            // statistic root under /mobiles/.
            return getMobileStatistic() + "/mobiles/jf/rule";
        }
        public static String getStuXuemiRule() {
            return getMobileStatistic() + "/mobiles/xuemi/student-rule";
        }
        public static String getTeaXuemiRule() {
            return getMobileStatistic() + "/mobiles/xuemi/teacher-rule";
        }
        public static String getPrivilegeIndex() {
            return getMobileStatistic() + "/mobiles/privilege/index";
        }
        public static String learningReport() {
            // The token JSON is encoded into the query string, as in playVideo2. The result is
            // ready to open, with no further parameters needed.
            return getMobileWebBanhai() + "/web/student/learning-report/index?token="
                    + URLEncoder.encode(Token.getTokenJson());
        }

        /**
         * 获取短信验证码
         * v4
         * @return
         */
        public static String getSmsCheck() {
            // The v4 registration flow has four addresses under /m/reg/v4/. They are getting the
            // SMS code, verifying it, and registering a teacher or a student.
            return getBusinessUrl() + "/m/reg/v4/getRegisterSmsCode.se";
        }

        /**
         * 验证短信验证码
         *
         * @return
         */
        public static String verifyRegisterSmsCode() {
            return getBusinessUrl() + "/m/reg/v4/verifyRegisterSmsCode.se";
        }

        /**
         * 注册老师账号
         *
         * @return
         */
        public static String teacherRegister() {
            return getBusinessUrl() + "/m/reg/v4/teacherRegister.se";
        }

        /**
         * 注册学生账号
         *
         * @return
         */
        public static String studentRegister() {
            return getBusinessUrl() + "/m/reg/v4/studentRegister.se";
        }

        /**
         * 获取班级作业情况
         * @return
         */
        public static String getClassHomeworkFinishes() {
            return getBusinessUrl() + "/class/homework/getClassHomeworkFinishes.se";
        }

        /**
         * 获取班级作业统计(授权)
         * @return
         */
        public static String getClassStatistics() {
            return getBusinessUrl() + "/class/homework/getClassStatistics.se";
        }
        /**
         * 获取学生会员权益列表(授权)
         * @return
         */
        public static String getStudentVipArea() {
            return getBusinessUrl() + "/class/student/getUserPrivileges.se";
        }

        /**
         * 获取用户已提交的申请记录
         * @return
         */
        public static String getZZTVipApplyRecord() {
            return getBusinessUrl() + "/user/privilege/userApplyStatus.se";
        }

        /**
         * 获取班级学生点赞排行榜前三名(授权)
         * @return
         */
        public static String getClassPraiseRankTopThree() {
            // The praise addresses share /v1/praise/ under the business root. The top three
            // ranking and the full ranking are separate endpoints.
            return getBusinessUrl() + "/v1/praise/getClassPraiseRankTopThree.se";
        }

        /**
         * 获取班级学生点赞排行榜(授权)
         * @return
         */
        public static String getClassPraiseRank() {
            return getBusinessUrl() + "/v1/praise/getClassPraiseRank.se";
        }

        /**
         * 学生点赞(授权)
         * @return
         */
        public static String praiseUser() {
            return getBusinessUrl() + "/v1/praise/praiseUser.se";
        }

        /**
         * 班级闯关排行
         * @return
         */
        public static String getClassBreakRanks() {
            return getBusinessUrl() + "/practice/breakrank/person/getClassBreakRanks.se";
        }

        /**
         * 签到抽奖(授权)
         * @return
         */
        public static String signLottery() {
            return getBusinessUrl() + "/v1/lottery/signLottery.se";
        }

        /**
         * 提交会员申请(授权)
         * @return
         */
        public static String applyPrivilege() {
            return getBusinessUrl() + "/user/privilege/applyPrivilege.se";
        }

        /**
         * 获取微信公众号关注二维码
         *
         * @return
         */
        public static String getQRCode() {
            return getBusinessUrl() + "/wx/getQRCode.se";
        }

        /**
         * 声音
         */
        public static String uploadMediaAudio(){ return getUResourceService()+"/m/files/upload";}
        /**
         * path follows /mfs/ on the download root. getThumbSmallImg and getThumbBigImg rewrite
         * that same /mfs/ segment to reach the resized copies.
         */
        public static String getAudioUrl(String path){ return getDResourceService()+"/mfs/"+ path;}
        /**
         * Reads the file information from the upload root, not the download root, even though the
         * method is named for duration.
         */
        public static String getAudioDuration(){ return getUResourceService()+"/m/files/infos";}

        /**
         * 获取文章列表(授权)
         *@return
         */
        public static String geRreadArticleList(){ return getBusinessUrl()+"/m/readarticle/geRreadArticleList.se";}
        /**
         * Liking an article shares the /m/readarticle/ prefix with the list, the read info and
         * userRead addresses.
         */
        public static String likeArticle(){ return getBusinessUrl()+"/m/readarticle/likeArticle.se";}

        /**
         * 查找对手(授权)
         * @return
         */
        public static String searchRival(){ return getPracticeService()+"/pk/searchRival.se";}

        /**
         * 添加用户PK账户流水(授权)
         * @return
         */
        public static String addUserPKCurrentAccount(){ return getPracticeService()+"/pk/addUserPKCurrentAccount.se";}
        /**
         * 获取pk积分排行(授权)
         * @return
         */
        public static String getPkRankList(){ return getPracticeService()+"/pk/getPKRank.se";}

        /**
         * 获取闯关排行(授权)
         * @return
         */
        public static String getBreakThroughList(){ return getPracticeService()+"/practice/user/getLevelRanks.se";}

        /**
         * 添加PK结果(授权)
         * @return
         */
        public static String addUserPKResult(){ return getPracticeService()+"/pk/addUserPKResult.se";}

        /**
         * 获取用户Pk积分商城信息(授权)
         * @return
         */
        public static String getAthleticMallInfo(){ return getPracticeService()+"/practice/pkShop/acquireGoodsUserInfo.se";}

        /**
         * Pk积分商城兑换(授权)
         * @return
         */
        public static String getExChangeMallAddress(){ return getPracticeService()+"/practice/pkShop/userExchange.se";}

        /**
         * 获取pk战功排行(授权)
         * @return
         */
        public static String getPKRankExploitList(){ return getPracticeService()+"/pk/getPKRankExploitList.se";}

        /**
         * 获取用户pk信息(授权)
         * @return
         */
        public static String getPlayerKillInfo(){ return getPracticeService() + "/pk/getPlayerKillInfo.se";}

        /**
         * 复仇对手(授权)
         * @return
         */
        public static String revengeRival(){  return getBusinessUrl() + "/pk/revengeRival.se"; }

        /**
         * 获取闯关知识点(授权)
         * @return
         */
        public static String gerLevelKnowledge(){  return getBusinessUrl() + "/practice/level/gerLevelKnowledge.se"; }

        /**
         * 获取活动列表(授权)
         * @return
         */
        public static String loadActivityList(){  return getBusinessUrl() + "/m/activity/loadActivityList.se"; }

        /**
         * 获取游戏列表(授权)
         * @return
         */
        public static String loadGameList(){  return getTeacherTalk() + "/api/v1/game/games.se"; }

        /**
         * 获取游戏币信息(授权)
         * @return
         */
        public static String getGameCurrency(){  return getTeacherTalk() + "/api/v1/game/game-currency.se"; }

        /**
         * 获取文章阅读信息(授权)
         * @return
         */
        public static String getArticleReadInfo(){  return getBusinessUrl() + "/m/readarticle/getArticleReadInfo.se"; }

        /**
         * 文章阅读接口(授权)
         * @return
         */
        public static String userRead(){  return getBusinessUrl() + "/m/readarticle/article/userRead.se"; }

        /**
         * 学生唤醒列表接口
         *
         * @return
         */
        public static String getWakeUpClassmatesList(){  return getBusinessUrl() + "/wakeup/getWakeupRecordList.se"; }

        /**
         * 班级待唤醒列表接口(授权)
         *
         * @return
         */
        public static String getCanWakeClassmatesList(){  return getBusinessUrl() + "/wakeup/loadInactiveUserList.se"; }

        /**
         * 学生点击唤醒同学接口(授权)
         *
         * @return
         */
        public static String sendWake(){  return getBusinessUrl() + "/wakeup/wakeupOneUser.se"; }

        /**
         * 获取用户唤醒基本信息
         *
         * @return
         */
        public static String getUserWakeInfo(){  return getBusinessUrl() + "/wakeup/getBaseInfo.se"; }

        /**
         * 获取唤醒卡片信息
         *
         * @return
         */
        public static String getWakeGoodInfo(){  return getBusinessUrl() + "/wakeup/getShopGoods.se"; }

        /**
         * 兑换唤醒卡片接口(授权)
         *
         * @return
         */
        public static String changeWakeCard(){  return getBusinessUrl() + "/wakeup/addWakeupCard.se"; }

        /**
         * 班级作业详情接口(学生授权)
         *
         * @return
         */
        public static String getVideoHomeworkInfo(){  return getBusinessUrl() + "/m/homework/3/getHomeworkInfoByRelId.se"; }

        /**
         * 学生查看自己的作业结果(授权)
         *
         * @return
         */
        public static String getStudentVideoHomeworkResult(){  return getBusinessUrl() + "/m/homework/3/getVideoHomeworkRecord.se"; }

        /**
         * 学生提交作业结果视频接口(授权)
         *
         * @return
         */
        public static String getUpVideoHomeworkResult(){  return getBusinessUrl() + "/m/homework/3/studentUpVideoHomeworkAnswer.se"; }

        /**
         * 获取平台作业视频信息(授权)
         *
         * @return
         */
        public static String getHomeworkPlatformVideoInfo(){  return getBusinessUrl() + "/m/homework/4/getHomeworkPlatformVideoInfo.se"; }

        /**
         *用户投屏使用保存信息接口(授权)
         * @return
         */
        public static String saveUserProjectionScreen(){  return getBusinessUrl() + "/m/user/saveUserProjectionScreen.se"; }

        /**
         *弱项-获取知识点错题列表(授权)
         * @return
         */
        public static String weaknessKidError(){  return getMobileWebBanhai() + "/web/weakness/weakness-kids/kid-question-list"; }

        /**
         *弱项-查看错题(授权)
         * @return
         */
        public static String lookErrorQuestion(){  return getMobileWebBanhai() + "/web/homework/my-homework/homework-infov2"; }


        public static String getTalkingUrl(){return getMobileWebBanhai() + "/web/homework/my-homework/homework-list";}
        /**
         *弱项-获取错题库错题列表
         * @return
         */
        public static String getErrorQuestion(){  return getMobileWebBanhai() + "/web/weakness/error-questions/question-list"; }
        /**
         *弱项-获取弱项知识点列表(授权)
         *
         * @return
         */
        public static String getWeaknessKids(){  return getMobileWebBanhai() + "/web/weakness/weakness-kids/kids-list"; }

        /**
         *
         * 绑定推送设备(授权)
         */
        public static String bindingPushUser(){  return getTeacherTalk() + "/api/v2/message/user/device"; }

        /**
         *班级排名(授权)
         */
        public static String getUserClassRank(){  return getTeacherTalk() + "/api/v1/award/getUserClassRank.se"; }
        /**
         * The award addresses share /api/v1/award/ on the TeacherTalk root. getUserClassRank, just
         * above, uses the same prefix.
         */
        public static String getUserAwardPandect(){  return getTeacherTalk() + "/api/v1/award/getUserAwardPandect.se"; }
        public static String getUserAwardInfo(){  return getTeacherTalk() + "/api/v1/award/getUserAwardInfo.se"; }
        /**
         * The QR login pair shares /api/v1/scan-code/. The confirming address inserts /confirm
         * before login.se.
         */
        public static String getQRLogin(){  return getTeacherTalk() + "/api/v1/scan-code/login.se"; }
        public static String getConfirmQRLogin(){  return getTeacherTalk() + "/api/v1/scan-code/confirm/login.se"; }
        /**
         * Returns class members by identity, from the v2 banhai-class path extended with
         * /identity/members.
         */
        public static String getAwardStudebtList(){  return getTeacherTalk() + "/api/v2/banhai-class/identity/members"; }
        /**
         * The class list lives on the business root, while selectClassInfo and getBanhaiClass read
         * classes from the TeacherTalk root.
         */
        public static String selectClassList(){  return getBusinessUrl() + "/m/classinformation/userClassList.se"; }

        /**
         *  v1登录
         */
        public static String kehaiLogin(){  return getTeacherTalk() + "/api/v1/user/kehai/login.d"; }
        public static String getNews(){  return getTeacherTalk() + "/api/v1/class-news/getNews.se"; }//获取班级动态
        public static String userPraise(){  return getTeacherTalk() + "/api/v1/class-news/userPraise.se"; }//用户点赞
        public static String getClassLastweekReport(){  return getTeacherTalk() + "/api/v1/homework/getClassLastweekReport.se"; }//上周作业统计信息接口(授权)
        /**
         * Duplicates selectClassInfo exactly. Both return the TeacherTalk root followed by
         * /api/v2/banhai-class.
         */
        public static String getBanhaiClass(){  return getTeacherTalk() + "/api/v2/banhai-class"; }//查询班级信息列表(授权)
        public static String getCompleteSentence(){  return getTeacherTalk() + "/api/v1/target/getCompleteSentence.se"; }//获取完成小句子(授权)
        public static String getCompleteRecord(){  return getTeacherTalk() + "/api/v1/target/userCompleteRecord.se"; }//填写小句子(授权)
        public static String getPrecondition(){  return getTeacherTalk() + "/api/v1/target/userCompleteRecord/precondition.se"; }//填写小句子前置条件判断(授权)
        public static String getUserTarget(){  return getTeacherTalk() + "/api/v1/target/getUserTarget.se"; }//查询当前用户的小目标(授权)
        public static String getTodayRecord(){  return getTeacherTalk() + "/api/v1/target/getTodayRecord.se"; }//查询当前用户小目标的今日完成情况(授权)
        public static String getTodayRecordRank(){  return getTeacherTalk() + "/api/v1/target/getTodayRecordRank.se"; }//查询今日完成排名(授权)
        public static String getTargetRank(){  return getTeacherTalk() + "/api/v1/target/getTargetCompleteRank.se"; }//查询小目标完成排名(授权)
        public static String  getUserCompleteRecords(){  return getTeacherTalk() + "/api/v1/target/getUserCompleteRecords.se"; }//用户完成记录(授权)
        /**
         * Ends in place.d rather than .se. The caller supplies the placement details as request
         * parameters.
         */
        public static String getActionAd(){  return getTeacherTalk() + "/api/v1/inventory/place.d"; }//获取活动广告图片地址
        public static String getOpenStatus(){  return getTeacherTalk() + "/api/v2/open-status"; }//获取开关状态
        public static String getUserCode(){  return getMobileStatistic() + "/mobiles/invite/get-invite-code"; }//邀请码获取
        public static String getAppInfo(){  return getTeacherTalk() + "/api/v1/oauth/app-info"; }//获取app基本信息接口(授权)
        public static String authorize(){  return getTeacherTalk() + "/api/v1/oauth/authorize"; }//授权接口(授权)
        public static String getLikeExchange(){  return getTeacherTalk() + "/api/v1/target/user/like-exchange.se"; }//兑换点赞(授权)
        public static String getprivilegeStuList(){  return getTeacherTalk() + "/api/v1/user/privilege-statistics.se"; }//获取学生会员列表(授权)
        /**
         * The three v1 privilege addresses share /api/v1/user/ on the TeacherTalk root. They
         * differ only in their final segments.
         */
        public static String uriCache(){  return getTeacherTalk() + "/api/v1/user/kehai/uri/cache"; }//v1权益缓存信息
        public static String getPrivilegeDisCount(){  return getTeacherTalk() + "/api/v1/user/privilege-discount"; }//v1权益折扣信息
        public static String getReminder(){  return getTeacherTalk() + "/api/v1/user/privilege/reminder"; }//v1权益提醒

        //论坛
        public static String getThumbSmallImg(String mfsUrl) {
            // When StringUtil.isEmpty reports the input empty, the result is an empty string.
            // Otherwise every /mfs/ in the text is replaced. Worked example: x/mfs/a.jpg becomes
            // x/mfs/thumb/200x125/a.jpg.
            return StringUtil.isEmpty(mfsUrl) ? "" : mfsUrl.replace("/mfs/", "/mfs/thumb/200x125/");
        }
        public static String getThumbBigImg(String mfsUrl) {
            // Same empty rule as getThumbSmallImg. Worked example: x/mfs/a.jpg becomes
            // x/mfs/large/a.jpg. Text without /mfs/ is returned unchanged.
            return StringUtil.isEmpty(mfsUrl) ? "" : mfsUrl.replace("/mfs/", "/mfs/large/");
        }
        public static String getPostRecommend(){  return  getInfortmation()+ "/v1/forum-student/posts/recommend"; }
        public static String getPostList(){  return getInfortmation() + "/v1/forum-student/posts/group-favorite"; }
        /**
         * postId is a primitive long, so it always prints as digits. The one with no arguments is
         * a different endpoint on the TeacherTalk root.
         */
        public static String getPostInfo(long postId){  return  getInfortmation()+ "/v1/forum-student/post/" + postId; }

        /**
         * Reads replies from the TeacherTalk forum endpoint. getPostReplysD builds the student
         * forum address on the information root from a post id.
         */
        public static String getPostReplys(){  return getTeacherTalk() + "/api/v1/forum/getPostReplys.se"; }
        /**
         * postId is a boxed Long, so passing null puts the text null into the path instead of
         * throwing.
         */
        public static String getPostReplysD(Long postId){  return getInfortmation() + "/v1/forum-student/post-replys/post/" + postId; }
        //发表评论
        public static String userPublishComment(Long discussId){  return  getInfortmation()+ "/v1/forum-student/post-reply/discuss-id/" + discussId; }
        //举报评论
        public static String userReportPostReply(long contentId){  return  getInfortmation()+ "/v1/forum-student/report-record/content-id/" + contentId; }
        //删除自己的评论
        public static String userDeletePostReply(long postReplyId){  return  getInfortmation()+ "/v1/forum-student/post-reply/post-reply-id/" + postReplyId; }
        /**
         * The long argument version targets the student forum on the information root. The
         * no-argument praisePost targets the teacher forum on the TeacherTalk root.
         */
        public static String praisePost(long postId){  return  getInfortmation()+ "/v1/forum-student/post-praise/post/" + postId; }//新增点赞
        /**
         * The annotation only silences warnings. The address is built the same way as its
         * neighbours.
         */
        @SuppressWarnings("unused")
        public static String postShare(){  return  getInfortmation()+ "/v1/forum-student/post-share"; }//新增分享
        public static String getTopPost() {  return  getInfortmation()+ "/v1/forum-student/posts/top"; }
        public static String getUserReplys() {    return  getInfortmation()+ "/v1/forum-student/post-replys/personal"; }//获取用户评论列表

        //商城
        @SuppressWarnings("unused")
        public static String accessVideo(){  return  getRoot()+ "/api/v1/kh/video/access"; }//视频访问
        /**
         * The VIP goods addresses share /api/v1/kh/vip-goods on the information root. getVipCard
         * uses that path on the TeacherTalk root instead.
         */
        public static String getVipGoods(){  return  getInfortmation()+ "/api/v1/kh/vip-goods"; }//VIP商品列表查询
        public static String getBuyVipGoods(){  return  getInfortmation()+ "/api/v1/kh/vip-goods/order"; }//购买VIP商品
        public static String getBuyVipGoodsStatus(){  return  getInfortmation()+ "/api/v1/kh/vip-goods/order-status"; }//购买VIP商品状态查询
        public static String getCoupon(){  return getInfortmation() + "/api/v1/kh/vip-goods/coupon"; }//优惠券查询
        public static String getStatistics(){  return getTeacherTalk() + "/api/v1/user/class/privilege-statistics.se"; }//班级权益统计
        //弱项-新版
        public static String getWeekKnowLedges(){  return getTeacherTalk() + "/api/v2/weakness/user/week/knowledges"; }//当前周的弱项知识点
        public static String getBeforeKnowLedges(){  return  getTeacherTalk()+ "/api/v2/weakness/user/before-week/knowledges"; }//之前周的弱项知识点
        public static String getUserScore(){  return getTeacherTalk() + "/api/v1/homework/weekExam/getUserScore.se"; }//用户周测成绩
        public static String getScoreDistriErrorKid(){  return getTeacherTalk() + "/api/v1/homework/weekExam/getScoreDistriErrorKid.se"; }//用户错误知识点分布
        public static String getKnowLedges(){  return getTeacherTalk() + "/api/v2/weakness/user/recommend/knowledges"; }//推荐的弱项知识点
        public static String getWeaknessHomeworkWeekExams(){  return getTeacherTalk() + "/api/v1/homework/weekExam/getWeaknessHomeworkWeekExams.se"; }//弱项周测作业
        /**
         * Worked example: status 2, kidId 7, isHaveKnowLedges false gives the kid-index page, then
         * ?token=<encoded token>&kid=7&status=2. The token is encoded, and the ids are numbers, so
         * they need no encoding.
         */
        public static String aWeaknessQuestion(int status,int kidId,boolean isHaveKnowLedges){  String url=getMobileWebBanhai()+"/web/student/weakness-question/kid-index?token="+ URLEncoder.encode(Token.getTokenJson())+"&kid="+kidId;
            // When isHaveKnowLedges is true, status is sent with an empty value whatever number
            // was passed. The status key is always present either way.
            if (!isHaveKnowLedges){ url=url+"&status="+status;
            } else {  url=url+"&status="; }
            return url; }
        /**
         * Builds the subject index page with the encoded token and subjectId. It then adds date
         * and status under the same rules as aWeaknessQuestion, with status sent empty when
         * knowledge points exist.
         */
        public static String weaknessQuestion(int status,int subjectId,String time,boolean isHaveKnowLedges){  String url=getMobileWebBanhai()+"/web/student/weakness-question/index?token="+ URLEncoder.encode(Token.getTokenJson())+"&subjectId="+subjectId;
            // time must not be null, because equals is called on it. The literal 全部 sends an empty
            // date, and any other text is appended without encoding. Worked example: time 2-1
            // gives &date=2-1.
            if (time.equals("全部")) { url=url+"&date=";
            } else { url=url+"&date="+time; }
            if (!isHaveKnowLedges){ url=url+"&status="+status;
            } else {  url=url+"&status="; }
            // Logs the whole address, token included, under the 错题本 tag before returning it.
            Log.debug("错题本",url);
            return url; }
        public static String uploadVideoRecord(){  return getTeacherTalk() + "/api/v1/kh/video/record"; }//上传视频观看记录
        public static String getVipCard(){  return getTeacherTalk() + "/api/v1/kh/vip-goods/vip-card"; }//VIP卡

    // Addresses of the older screens and of the screens that had none here. Each is its service
    // root and a path named after the method; the query string, where there is one, carries the
    // arguments.
    public static String addNewHomeWork(){  return getBusinessUrl() + "/m/addNewHomeWork.se"; }
    public static String addPost(){  return getBusinessUrl() + "/m/addPost.se"; }
    public static String addQuestion(){  return getBusinessUrl() + "/m/addQuestion.se"; }
    public static String addSuggest(){  return getBusinessUrl() + "/m/addSuggest.se"; }
    public static String addclassevalustion(){  return getBusinessUrl() + "/m/addclassevalustion.se"; }
    public static String addsubjectevalustion(){  return getBusinessUrl() + "/m/addsubjectevalustion.se"; }
    public static String announcingHomeworkResult(){  return getBusinessUrl() + "/m/announcingHomeworkResult.se"; }
    /**
     * answerQuestionTeam and answerQuestionTeamNew are separate paths. Each follows the naming
     * rule described in the comment above this group.
     */
    public static String answerQuestionTeam(){  return getBusinessUrl() + "/m/answerQuestionTeam.se"; }
    public static String answerQuestionTeamNew(){  return getBusinessUrl() + "/m/answerQuestionTeamNew.se"; }
    public static String applySchool(){  return getBusinessUrl() + "/m/applySchool.se"; }
    public static String arrangeFineHomeworkSuccessLottery(){  return getBusinessUrl() + "/m/arrangeFineHomeworkSuccessLottery.se"; }
    public static String askMoreQuestion(){  return getBusinessUrl() + "/m/askMoreQuestion.se"; }
    public static String chapterSearch(){  return getBusinessUrl() + "/m/chapterSearch.se"; }
    public static String checkHomeworkAnswerOver(){  return getBusinessUrl() + "/m/checkHomeworkAnswerOver.se"; }
    public static String classAnnDetailed(){  return getBusinessUrl() + "/m/classAnnDetailed.se"; }
    public static String classAnnList(){  return getBusinessUrl() + "/m/classAnnList.se"; }
    public static String classMembers(){  return getBusinessUrl() + "/m/classMembers.se"; }
    public static String collectHomewokPlatform(){  return getBusinessUrl() + "/m/collectHomewokPlatform.se"; }
    public static String collectVideoHomework(){  return getBusinessUrl() + "/m/collectVideoHomework.se"; }
    public static String correctHomeWork(){  return getBusinessUrl() + "/m/correctHomeWork.se"; }
    public static String createClass(){  return getBusinessUrl() + "/m/createClass.se"; }
    public static String dataCount(){  return getBusinessUrl() + "/m/dataCount.se"; }
    /**
     * Removes the device token on the business root. bindingPushUser registers devices on the
     * TeacherTalk root instead.
     */
    public static String deleteDeviceTokenInfo(){  return getBusinessUrl() + "/m/deleteDeviceTokenInfo.se"; }
    public static String distributeHomework2(){  return getBusinessUrl() + "/m/distributeHomework2.se"; }
    public static String errQuestion(){  return getBusinessUrl() + "/m/errQuestion.se"; }
    public static String everyExamTotalScoreCha(){  return getBusinessUrl() + "/m/everyExamTotalScoreCha.se"; }
    public static String examListByTeacher(){  return getBusinessUrl() + "/m/examListByTeacher.se"; }
    public static String examSubjectByTeacher(){  return getBusinessUrl() + "/m/examSubjectByTeacher.se"; }
    public static String exitClass(){  return getBusinessUrl() + "/m/exitClass.se"; }
    public static String getArticleReadAccountList(){  return getBusinessUrl() + "/m/getArticleReadAccountList.se"; }
    public static String getBaseNewSubject(){  return getBusinessUrl() + "/m/getBaseNewSubject.se"; }
    public static String getChidList(){  return getBusinessUrl() + "/m/getChidList.se"; }
    public static String getClassBySchoolIdAndDepartment(){  return getBusinessUrl() + "/m/getClassBySchoolIdAndDepartment.se"; }
    public static String getClassEvaluate(){  return getBusinessUrl() + "/m/getClassEvaluate.se"; }
    public static String getCollStuInfo(){  return getBusinessUrl() + "/m/getCollStuInfo.se"; }
    public static String getCourseList(){  return getBusinessUrl() + "/m/getCourseList.se"; }
    public static String getEvaluate(){  return getBusinessUrl() + "/m/getEvaluate.se"; }
    public static String getExamDetail(){  return getBusinessUrl() + "/m/getExamDetail.se"; }
    public static String getExamSubjectAllStudentDetail(){  return getBusinessUrl() + "/m/getExamSubjectAllStudentDetail.se"; }
    public static String getHomeworkPlatformDelailInfo(){  return getBusinessUrl() + "/m/getHomeworkPlatformDelailInfo.se"; }
    public static String getHomeworkQuestions(){  return getBusinessUrl() + "/m/getHomeworkQuestions.se"; }
    public static String getHomeworkTeaInfo(){  return getBusinessUrl() + "/m/getHomeworkTeaInfo.se"; }
    public static String getHwkEveryQueAccuracy(){  return getBusinessUrl() + "/m/getHwkEveryQueAccuracy.se"; }
    public static String getHwkLevelAccuracy(){  return getBusinessUrl() + "/m/getHwkLevelAccuracy.se"; }
    public static String getHwkLevelDistribute(){  return getBusinessUrl() + "/m/getHwkLevelDistribute.se"; }
    public static String getHwkQueRightRank(){  return getBusinessUrl() + "/m/getHwkQueRightRank.se"; }
    public static String getHwkQuesListByhwkIdV3(){  return getBusinessUrl() + "/m/getHwkQuesListByhwkIdV3.se"; }
    public static String getHwkRankWithCorrectTypeCount(){  return getBusinessUrl() + "/m/getHwkRankWithCorrectTypeCount.se"; }
    public static String getLearnedCourseList(){  return getBusinessUrl() + "/m/getLearnedCourseList.se"; }
    public static String getLotteryGoodsContent(){  return getBusinessUrl() + "/m/getLotteryGoodsContent.se"; }
    public static String getMineResoureCount(){  return getBusinessUrl() + "/m/getMineResoureCount.se"; }
    public static String getNewBookVersion(){  return getBusinessUrl() + "/m/getNewBookVersion.se"; }
    public static String getNoAnswerExamListByStudent(){  return getBusinessUrl() + "/m/getNoAnswerExamListByStudent.se"; }
    public static String getNoOnTimeUpload(){  return getBusinessUrl() + "/m/getNoOnTimeUpload.se"; }
    public static String getOneRandom(){  return getBusinessUrl() + "/m/getOneRandom.se"; }
    public static String getOneWrongQuestion(){  return getBusinessUrl() + "/m/getOneWrongQuestion.se"; }
    public static String getPaltformHwkQuesListV3(){  return getBusinessUrl() + "/m/getPaltformHwkQuesListV3.se"; }
    /**
     * This gives /m/getQuesFragment.se, while getQuesFragmentV3 gives /m/ques/getQuesFragment.se.
     * Both sit on the business root, so pick the method by the path the server expects.
     */
    public static String getQuesFragment(){  return getBusinessUrl() + "/m/getQuesFragment.se"; }
    public static String getRegionInfo(){  return getBusinessUrl() + "/m/getRegionInfo.se"; }
    public static String getReportBase(){  return getBusinessUrl() + "/m/getReportBase.se"; }
    public static String getReportKidWeaks(){  return getBusinessUrl() + "/m/getReportKidWeaks.se"; }
    public static String getResponsePost(){  return getBusinessUrl() + "/m/getResponsePost.se"; }
    public static String getSchoolByCountry(){  return getBusinessUrl() + "/m/getSchoolByCountry.se"; }
    public static String getStudentAnswerList(){  return getBusinessUrl() + "/m/getStudentAnswerList.se"; }
    public static String getStudentExamSub(){  return getBusinessUrl() + "/m/getStudentExamSub.se"; }
    public static String getStudentScore(){  return getBusinessUrl() + "/m/getStudentScore.se"; }
    public static String getSutdentExamList(){  return getBusinessUrl() + "/m/getSutdentExamList.se"; }
    public static String getTeacherCurrDayFortuneAccounts(){  return getBusinessUrl() + "/m/getTeacherCurrDayFortuneAccounts.se"; }
    public static String getTeacherCurrMonthFortuneAccounts(){  return getBusinessUrl() + "/m/getTeacherCurrMonthFortuneAccounts.se"; }
    public static String getTeacherFortuneAccounts(){  return getBusinessUrl() + "/m/getTeacherFortuneAccounts.se"; }
    public static String getTeacherOneClassHomework(){  return getBusinessUrl() + "/m/getTeacherOneClassHomework.se"; }
    public static String getTeacherSelfHomework(){  return getBusinessUrl() + "/m/getTeacherSelfHomework.se"; }
    public static String getTeacherVipArea(){  return getBusinessUrl() + "/m/getTeacherVipArea.se"; }
    public static String getTeacherWeekFortuneAccounts(){  return getBusinessUrl() + "/m/getTeacherWeekFortuneAccounts.se"; }
    public static String getTypeByHomeworkID(){  return getBusinessUrl() + "/m/getTypeByHomeworkID.se"; }
    public static String getUnfinishExamList(){  return getBusinessUrl() + "/m/getUnfinishExamList.se"; }
    public static String getUserSchoolTecMen(){  return getBusinessUrl() + "/m/getUserSchoolTecMen.se"; }
    public static String getVideoHomeworkList(){  return getBusinessUrl() + "/m/getVideoHomeworkList.se"; }
    public static String getWrongQuestionIdsByKid(){  return getBusinessUrl() + "/m/getWrongQuestionIdsByKid.se"; }
    public static String getclassmatequestion(){  return getBusinessUrl() + "/m/getclassmatequestion.se"; }
    public static String getgetOneClass(){  return getBusinessUrl() + "/m/getgetOneClass.se"; }
    public static String getmemsize(){  return getBusinessUrl() + "/m/getmemsize.se"; }
    public static String homeworkFeedback(){  return getBusinessUrl() + "/m/homeworkFeedback.se"; }
    public static String homeworktype(){  return getBusinessUrl() + "/m/homeworktype.se"; }
    public static String loadAnswerCradDetail(){  return getBusinessUrl() + "/m/loadAnswerCradDetail.se"; }
    public static String loadClassParents(){  return getBusinessUrl() + "/m/loadClassParents.se"; }
    public static String loadClassStudent(){  return getBusinessUrl() + "/m/loadClassStudent.se"; }
    public static String loadExamReportBySubSocre(){  return getBusinessUrl() + "/m/loadExamReportBySubSocre.se"; }
    public static String loadHomeworkOfTeacherNew(){  return getBusinessUrl() + "/m/loadHomeworkOfTeacherNew.se"; }
    public static String loadHomeworkSignatureList(){  return getBusinessUrl() + "/m/loadHomeworkSignatureList.se"; }
    public static String loadHomeworkTeaClass(){  return getBusinessUrl() + "/m/loadHomeworkTeaClass.se"; }
    public static String loadHomeworkTeacher(){  return getBusinessUrl() + "/m/loadHomeworkTeacher.se"; }
    public static String loadMessageBox(){  return getBusinessUrl() + "/m/loadMessageBox.se"; }
    public static String loadNeedCorrectHomeworks(){  return getBusinessUrl() + "/m/loadNeedCorrectHomeworks.se"; }
    public static String loadPlatformHomeworkList(){  return getBusinessUrl() + "/m/loadPlatformHomeworkList.se"; }
    public static String loadSchlHomMsg(){  return getBusinessUrl() + "/m/loadSchlHomMsg.se"; }
    public static String loadSubjectExam(){  return getBusinessUrl() + "/m/loadSubjectExam.se"; }
    public static String loadUnitTestList(){  return getBusinessUrl() + "/m/loadUnitTestList.se"; }
    public static String loadUserClassNoSendHomework2(){  return getBusinessUrl() + "/m/loadUserClassNoSendHomework2.se"; }
    public static String loadUserHomeworkAnswerAll(){  return getBusinessUrl() + "/m/loadUserHomeworkAnswerAll.se"; }
    public static String loadUserInfo(){  return getBusinessUrl() + "/m/loadUserInfo.se"; }
    public static String loadVersionBySub(){  return getBusinessUrl() + "/m/loadVersionBySub.se"; }
    public static String loadclassevalustion(){  return getBusinessUrl() + "/m/loadclassevalustion.se"; }
    public static String loadexmapleall(){  return getBusinessUrl() + "/m/loadexmapleall.se"; }
    public static String loadmailBoxList(){  return getBusinessUrl() + "/m/loadmailBoxList.se"; }
    public static String loadmyMailBox(){  return getBusinessUrl() + "/m/loadmyMailBox.se"; }
    public static String loadstudentworklisy(){  return getBusinessUrl() + "/m/loadstudentworklisy.se"; }
    public static String loadsubjectevalustion(){  return getBusinessUrl() + "/m/loadsubjectevalustion.se"; }
    public static String manaExamPaper(){  return getBusinessUrl() + "/m/manaExamPaper.se"; }
    public static String matchChildren(){  return getBusinessUrl() + "/m/matchChildren.se"; }
    public static String queryExamByIdByStudent(){  return getBusinessUrl() + "/m/queryExamByIdByStudent.se"; }
    public static String queryHomeworkInfoByIDOrgType(){  return getBusinessUrl() + "/m/queryHomeworkInfoByIDOrgType.se"; }
    public static String queryHomeworkResouce(){  return getBusinessUrl() + "/m/queryHomeworkResouce.se"; }
    public static String queryPaperByIDOrgType(){  return getBusinessUrl() + "/m/queryPaperByIDOrgType.se"; }
    public static String queryPaperUsedByOtherExamSub(){  return getBusinessUrl() + "/m/queryPaperUsedByOtherExamSub.se"; }
    public static String queryQuesInfoDetail(){  return getBusinessUrl() + "/m/queryQuesInfoDetail.se"; }
    public static String queryQuesInfoDetailNew(){  return getBusinessUrl() + "/m/queryQuesInfoDetailNew.se"; }
    public static String queryQuesInfoForAnswerBase(){  return getBusinessUrl() + "/m/queryQuesInfoForAnswerBase.se"; }
    public static String queryQuesInfoForAnswerBaseNew(){  return getBusinessUrl() + "/m/queryQuesInfoForAnswerBaseNew.se"; }
    public static String queryQuesInfoHwkPlatformDetail(){  return getBusinessUrl() + "/m/queryQuesInfoHwkPlatformDetail.se"; }
    public static String queryQuesInfoHwkTeaBase(){  return getBusinessUrl() + "/m/queryQuesInfoHwkTeaBase.se"; }
    public static String queryQuesInfoHwkTeaDetail(){  return getBusinessUrl() + "/m/queryQuesInfoHwkTeaDetail.se"; }
    public static String queryTestAnswerImages(){  return getBusinessUrl() + "/m/queryTestAnswerImages.se"; }
    public static String readPrivateMessage(){  return getBusinessUrl() + "/m/readPrivateMessage.se"; }
    public static String regStep1(){  return getBusinessUrl() + "/m/regStep1.se"; }
    public static String regStep2(){  return getBusinessUrl() + "/m/regStep2.se"; }
    public static String replaceScore(){  return getBusinessUrl() + "/m/replaceScore.se"; }
    public static String saveExamAnswer(){  return getBusinessUrl() + "/m/saveExamAnswer.se"; }
    /**
     * Saving the head image goes to the business root. resourceUserHead and getKehaiHead read head
     * images from other paths.
     */
    public static String saveUserHeadImg(){  return getBusinessUrl() + "/m/saveUserHeadImg.se"; }
    public static String searchChildList(){  return getBusinessUrl() + "/m/searchChildList.se"; }
    public static String searchSchoolByName(){  return getBusinessUrl() + "/m/searchSchoolByName.se"; }
    public static String searchStudentEvaluate(){  return getBusinessUrl() + "/m/searchStudentEvaluate.se"; }
    public static String searchStudentScore(){  return getBusinessUrl() + "/m/searchStudentScore.se"; }
    public static String sendNoticeSomePeople(){  return getBusinessUrl() + "/m/sendNoticeSomePeople.se"; }
    public static String sendPrivateMessage(){  return getBusinessUrl() + "/m/sendPrivateMessage.se"; }
    public static String subjectScoreChangeStat(){  return getBusinessUrl() + "/m/subjectScoreChangeStat.se"; }
    public static String submitAnswers(){  return getBusinessUrl() + "/m/submitAnswers.se"; }
    public static String tchGroupCourseList(){  return getBusinessUrl() + "/m/tchGroupCourseList.se"; }
    public static String tchGroupCourseinfo(){  return getBusinessUrl() + "/m/tchGroupCourseinfo.se"; }
    public static String tchGroupInfo(){  return getBusinessUrl() + "/m/tchGroupInfo.se"; }
    public static String tchGroupList(){  return getBusinessUrl() + "/m/tchGroupList.se"; }
    public static String tchGroupPlanList(){  return getBusinessUrl() + "/m/tchGroupPlanList.se"; }
    public static String tchGroupPlaninfo(){  return getBusinessUrl() + "/m/tchGroupPlaninfo.se"; }
    public static String teacherDataRecommend(){  return getBusinessUrl() + "/m/teacherDataRecommend.se"; }
    public static String tecUpdateHwImage(){  return getBusinessUrl() + "/m/tecUpdateHwImage.se"; }
    public static String testQuestion(){  return getBusinessUrl() + "/m/testQuestion.se"; }
    public static String updateTrueName(){  return getBusinessUrl() + "/m/updateTrueName.se"; }
    public static String updateUploadPaper(){  return getBusinessUrl() + "/m/updateUploadPaper.se"; }
    public static String uploadHomeworkAnswer(){  return getBusinessUrl() + "/m/uploadHomeworkAnswer.se"; }
    /**
     * Sits beside uploadHomeworkAnswerQuestionNew and the v3 upload under /m/homework/3/. The
     * three are distinct endpoints.
     */
    public static String uploadHomeworkAnswerQuestion(){  return getBusinessUrl() + "/m/uploadHomeworkAnswerQuestion.se"; }
    public static String uploadHomeworkAnswerQuestionNew(){  return getBusinessUrl() + "/m/uploadHomeworkAnswerQuestionNew.se"; }
    public static String uploadPaper(){  return getBusinessUrl() + "/m/uploadPaper.se"; }
    public static String uploadSubjectExamAnswer(){  return getBusinessUrl() + "/m/uploadSubjectExamAnswer.se"; }
    public static String uploadTestAnswerImageUrl(){  return getBusinessUrl() + "/m/uploadTestAnswerImageUrl.se"; }
    public static String urgeStudentUploadHomework(){  return getBusinessUrl() + "/m/urgeStudentUploadHomework.se"; }
    public static String userAonthAccountTransfer(){  return getBusinessUrl() + "/m/userAonthAccountTransfer.se"; }
    public static String userClass(){  return getBusinessUrl() + "/m/userClass.se"; }
    public static String userMonthAccountConvert(){  return getBusinessUrl() + "/m/userMonthAccountConvert.se"; }
    public static String writeStudentEvaluate(){  return getBusinessUrl() + "/m/writeStudentEvaluate.se"; }

    // 教师论坛
    public static String favoritePost(){  return getTeacherTalk() + "/api/v1/forum/favoritePost.se"; }
    public static String getAttentionPostList(){  return getTeacherTalk() + "/api/v1/forum/getAttentionPostList.se"; }
    public static String getChannelDetailInfo(){  return getTeacherTalk() + "/api/v1/forum/getChannelDetailInfo.se"; }
    public static String getChannelDetailPostList(){  return getTeacherTalk() + "/api/v1/forum/getChannelDetailPostList.se"; }
    public static String getChannelList(){  return getTeacherTalk() + "/api/v1/forum/getChannelList.se"; }
    /**
     * The overload with no arguments returns the teacher forum address. getPostInfo(long) puts the
     * id into the student forum path.
     */
    public static String getPostInfo(){  return getTeacherTalk() + "/api/v1/forum/getPostInfo.se"; }
    public static String getPostPraises(){  return getTeacherTalk() + "/api/v1/forum/getPostPraises.se"; }
    public static String getPostRewards(){  return getTeacherTalk() + "/api/v1/forum/getPostRewards.se"; }
    public static String getTeacherMineCollection(){  return getTeacherTalk() + "/api/v1/forum/getTeacherMineCollection.se"; }
    public static String getUserPostGroups(){  return getTeacherTalk() + "/api/v1/forum/getUserPostGroups.se"; }
    public static String getUserPosts(){  return getTeacherTalk() + "/api/v1/forum/getUserPosts.se"; }
    public static String praisePost(){  return getTeacherTalk() + "/api/v1/forum/praisePost.se"; }
    public static String rewardPost(){  return getTeacherTalk() + "/api/v1/forum/rewardPost.se"; }
    public static String sendPosting(){  return getTeacherTalk() + "/api/v1/forum/sendPosting.se"; }
    public static String userAttentionGroup(){  return getTeacherTalk() + "/api/v1/forum/userAttentionGroup.se"; }
    /**
     * The caller sends the reply id as a parameter. The long overload instead puts it into the
     * path on the information root.
     */
    public static String userDeletePostReply(){  return getTeacherTalk() + "/api/v1/forum/userDeletePostReply.se"; }
    public static String userPublishComment(){  return getTeacherTalk() + "/api/v1/forum/userPublishComment.se"; }
    public static String userReportPostReply(){  return getTeacherTalk() + "/api/v1/forum/userReportPostReply.se"; }

    /**
     * The arguments are concatenated without URL encoding, so they must contain no characters that
     * need encoding. A null argument appears as the text null.
     */
    public static String getCollege(String userId, String page) {
        return getBusinessUrl() + "/m/getCollege.se" + "?userId=" + userId + "&page=" + page;
    }
    /**
     * The parameters are appended in a fixed order: schoolId, page and then pageSize, all
     * unencoded.
     */
    public static String getMemberList(String schoolId, String page, String pageSize) {
        return getBusinessUrl() + "/m/getMemberList.se" + "?schoolId=" + schoolId + "&page=" + page + "&pageSize=" + pageSize;
    }
    /**
     * The two-argument overload builds a business root query by topic. The overload with no
     * arguments returns the student forum favourites on the information root.
     */
    public static String getPostList(String topicId, String page) {
        return getBusinessUrl() + "/m/getPostList.se" + "?topicId=" + topicId + "&page=" + page;
    }
    public static String getclassmatetopic(String userId, String page) {
        return getBusinessUrl() + "/m/getclassmatetopic.se" + "?userId=" + userId + "&page=" + page;
    }
    public static String getmyHomeMember(String city, String page) {
        return getBusinessUrl() + "/m/getmyHomeMember.se" + "?city=" + city + "&page=" + page;
    }
    public static String getmyHometopic(String schoolId, String page) {
        return getBusinessUrl() + "/m/getmyHometopic.se" + "?schoolId=" + schoolId + "&page=" + page;
    }
    public static String loadexmapledetail(String schoolId, String page) {
        return getBusinessUrl() + "/m/loadexmapledetail.se" + "?schoolId=" + schoolId + "&page=" + page;
    }
    /**
     * Both ids go into the query string unencoded, with topicId first and userId second.
     */
    public static String takePraise(String topicId, String userId) {
        return getBusinessUrl() + "/m/takePraise.se" + "?topicId=" + topicId + "&userId=" + userId;
    }

    /**
     * 资源地址：压缩时为200宽的缩略图
     */
    public static String appServiceResource(String key, boolean compress) {
        // Worked example: compress true with key a.png gives appCompressResource(a.png, 200),
        // which is the image service root followed by resize/200x/a.png. Compress false gives the
        // image resource root followed by a.png.
        return compress ? appCompressResource(key, 200) : getImageResource(key);
    }

    public static String appServiceResource(String key) {
        // The one-argument form never resizes. It always returns the image resource root plus the
        // key.
        return appServiceResource(key, false);
    }

    /**
     * The service that appServiceResource reads from.
     */
    public static String getAppService() {
        // Returns the same root that getImageResource appends keys to, so callers can join keys to
        // it themselves.
        return getImageRes();
    }

    public static String getVideoService() {
        // Reads the video root straight from the installed ApiService, with nothing appended.
        return ApiServiceConstant.getApiService().getVideoService();
    }

    public static String getAvatar(String userId) {
        // Passes the user id into the file id slot of resourceUserHead, which gives
        // /m/f/ufi/<userId>.se on the business root.
        return resourceUserHead(userId);
    }

    /**
     * Caches and takes the service addresses of a reply in the older form, as fillBox does.
     */
    public static void fillBox(Response response, Context ctx) {
        // Rebuilds the older reply as an HttpResponse from its JSON, then caches and installs it
        // through fillBox(HttpResponse). Both kinds of reply therefore end up under the same cache
        // key for the current app id.
        fillBox(HttpResponse.createResponse(response.getJson()));
    }

    // 网页
    public static String xuemiShop(){  return getMobileWebBanhai() + "/xuemiShop.html"; }
    /**
     * The web pages here are plain .html files on the mobile web root and carry no token. The
     * pages further down that need a code take it in their query strings.
     */
    public static String getShareInviteHtml(){  return getMobileWebBanhai() + "/getShareInviteHtml.html"; }
    public static String signature(){  return getMobileWebBanhai() + "/signature.html"; }

    public static String getInviteTea(String inviteCode) {
        // inviteCode is appended without encoding as the invite-code value.
        return getMobileWebBanhai() + "/getInviteTea.html?invite-code=" + inviteCode;
    }

    public static String getStudentLetter(String inviteCode, String inviteKey) {
        // invite-code comes first and invite-key second. Both are appended unencoded, so a null
        // argument becomes the text null.
        return getMobileWebBanhai() + "/getStudentLetter.html?invite-code=" + inviteCode + "&invite-key=" + inviteKey;
    }
}
