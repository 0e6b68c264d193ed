/*
 * Supplies the identity and device fields sent with network requests, and gives static access to
 * the signed-in user's profile. Most profile getters and setters go straight to the AppUser held
 * by AppUserConstant, and each such setter writes that user back through PreferencesCache. A
 * second set of static fields is mirrored in the KEY_TOKENDATA SharedPreferences: save writes them
 * all, and getters such as getSchoolID call load to refill empty fields from that store. Device
 * model, OS release and device id are filled lazily on first read. getTokenJson gathers these with
 * the user id and session token into the JSON request body.
 */
package com.fennorix.psdapp.common.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.fennorix.android.util.PhoneInfo;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.PsdApplication;
import com.fennorix.psdapp.cbusiness.login.AppUser;
import com.fennorix.psdapp.cbusiness.login.AppUserConstant;
import com.fennorix.psdapp.cbusiness.login.LoginBusiness;
import com.fennorix.psdapp.common.constant.DepartmentSubject;
import com.fennorix.psdapp.common.util.PreferencesCache;

import org.json.JSONObject;

/**
 * 网络请求参数对象
 * 
 */
public class Token {
	/**
	 * 用户信息存储ＫＥＹ
	 */
	private static final String KEY_TOKENDATA = "KEY_TOKENDATA";
	/**
	 * 身份令牌存储KEY
	 */
	private static final String TOKEN_KEY = "TOKEN_KEY_V2";
	/**
	 * 默认Appid
	 */
	private static final String DEF_APPID = "sh01";

	/**
	 * Boxed so that an unset status stays null; getOpenStatus reports that case as false instead
	 * of failing on unboxing.
	 */
	private static Boolean openStatus;

	public static void setOpenStatus(boolean openStatus) {
		Token.openStatus = openStatus;
	}

	public static boolean getOpenStatus() {
		return openStatus == null ? false : openStatus;
	}

	private static String userCode;

	public static String getUserCode() {
		return userCode;
	}

	public static void setUserCode(String userCode) {
		Token.userCode = userCode;
	}

	/**
	 * 通信通道标识
	 */
	private static String netType = "";

	/**
	 * The signed-in user's type from the AppUser: 0 student, 1 teacher, 3 parent, 8 principal.
	 */
	public static int getUserIdentity() {
		return AppUserConstant.getUser().getType();
	}

	/**
	 * Returns the same text as getUserId, since both convert the AppUser's id with Util.toString.
	 */
	public static String getMainUserId() {
		return Util.toString(AppUserConstant.getUser().getUserId());
	}

	/**
	 * Updates both the static mainUserId and the AppUser's id, converting the text with
	 * Util.toLong; logout calls this with an empty string.
	 */
	public static void setMainUserId(String mainUserId) {

		Token.mainUserId = mainUserId;
		AppUser user = AppUserConstant.getUser();
		user.setUserId(Util.toLong(mainUserId));
		// Persists the changed AppUser through PreferencesCache; every setter here that edits the
		// AppUser ends with this same call.
		PreferencesCache.getInstance().saveByClassName(user);
	}

	public static String getMainUserName() {
		return AppUserConstant.getUser().getTrueName();
	}

	public static void setMainUserName(String trueName) {
		AppUser user = AppUserConstant.getUser();
		user.setTrueName(trueName);
		PreferencesCache.getInstance().saveByClassName(user);
	}

	public static String getGradeID() {
		return AppUserConstant.getUser().getGradeID();
	}

	public static void setGradeID(int gradeID) {
		AppUser appUser = AppUserConstant.getUser();
		appUser.setGradeID(Util.toString(gradeID));
		PreferencesCache.getInstance().saveByClassName(appUser);
	}

	/**
	 * Fallback context: getContext prefers this field when it is set, and otherwise asks
	 * PsdApplication for the app context.
	 */
	private static Context context = null;

	private static Context getContext() {
		return context != null ? context : PsdApplication.getAppContext();
	}

	public static void setContext(Context context) {
		// Stores the argument only when neither this field nor the application context is
		// available, so once either exists, later calls change nothing.
		if (getContext() == null && context != null) {
			Token.context = context;
		}
	}

	protected long id = 0L;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public static String getNetType() {
		if (Util.isEmpty(netType)) {
			load();
		}
		return netType;
	}

	/**
	 * Instance method that writes the shared static, so calling it on any Token object changes the
	 * value that every caller of getNetType sees.
	 */
	public void setNetType(String networkType) {
		Token.netType = networkType;
	}

	/**
	 * 用户ID
	 */
	public static String getUserId() {
		return Util.toString(AppUserConstant.getUser().getUserId());
	}

	public static void setUserId(String userId) {
		AppUser user = AppUserConstant.getUser();
		user.setUserId(Util.toLong(userId));
		PreferencesCache.getInstance().saveByClassName(user);
	}

	private static String userId = "";

	/**
	 * 终端标识
	 */
	private static String terminal = "1";

	public static String getTerminal() {
		if (Util.isEmpty(terminal)) {
			load();
		}
		return terminal;
	}

	/**
	 * 设备型号
	 */
	private static String deviceModel = "";

	/**
	 * 获取设备型号
	 */
	public static String getDeviceModel() {
		// Read once from Build.MODEL and then served from the field; saveAppUser and load fill it
		// the same way.
		if (Util.isEmpty(deviceModel)) {
			deviceModel = android.os.Build.MODEL;
		}
		return deviceModel;
	}

	/**
	 * 设备唯一标识
	 */
	private static String deviceId = "";

	/**
	 * 获取设备唯一标识
	 */
	public static String getDeviceId() {
		// The id comes from PhoneInfo using getContext(), and it is kept after the first non-empty
		// result.
		if (Util.isEmpty(deviceId)) {
			deviceId = PhoneInfo.getDeviceUniqueId(getContext());
		}
		return deviceId;
	}

	/**
	 * 操作系统
	 */
	private static String os = "";

	/**
	 * 获取操作系统
	 */
	public static String getOs() {
		if (Util.isEmpty(os)) {
			os = android.os.Build.VERSION.RELEASE;
		}
		return os;
	}

	public void setOs(String os) {
		Token.os = os;
	}
	/**
	 * 身份令牌
	 */
	private static String tokenKey = "";

	/**
	 * 获得身份令牌
	 */
	public static String getTokenKey() {
		// Returns the AppUser session token, not the static tokenKey, which only load, save and
		// logout touch.
		return AppUserConstant.getUser().getSessionToken();
	}

	/**
	 * 应用ID
	 */
	private static String appId = "";

	public static String getSchoolName() {
		// Goes through the AppUser's school info object, which saveAppUser copies in from
		// LoginBusiness.
		return AppUserConstant.getUser().getSchoolInfo().getSchoolName();
	}

	public static void setSchoolName(String schoolName) {
		AppUser user = AppUserConstant.getUser();
		user.getSchoolInfo().setSchoolName(schoolName);
		PreferencesCache.getInstance().saveByClassName(user);
	}

	private static String matchChild = "";

	public static String getMatchChild() {
		if (Util.isEmpty(matchChild)) {
			load();
		}
		return matchChild;
	}

	public static void setMatchChild(String matchChild) {

		// Updates memory and writes only the matchChild key, without rewriting the rest of
		// KEY_TOKENDATA as save does.
		Token.matchChild = matchChild;
		SharedPreferences.Editor editor = getContext().getSharedPreferences(
				KEY_TOKENDATA, Context.MODE_PRIVATE).edit();

		editor.putString("matchChild", matchChild);
		// commit writes synchronously on the calling thread, so the value is stored before this
		// method returns.
		editor.commit();
	}

	public static String getSex() {
		return Util.toString(AppUserConstant.getUser().getSex());
	}

	public static void setSex(int sex) {
		AppUser user = AppUserConstant.getUser();
		user.setSex(sex);
		PreferencesCache.getInstance().saveByClassName(user);
	}

	public static void setClassId(String classid) {
		AppUser user = AppUserConstant.getUser();
		user.setClassId(Util.toLong(classid));
		PreferencesCache.getInstance().saveByClassName(user);
	};

	public static String getClassId() {
		return Util.toString(AppUserConstant.getUser().getClassId());
	}

	public static void setClassName(String className) {
		AppUser user = AppUserConstant.getUser();
		user.setClassName(className);
		PreferencesCache.getInstance().saveByClassName(user);
	}

	public static String getClassName() {
		return AppUserConstant.getUser().getClassName();
	}

	/**
	 * 联系方式
	 */
	private static String phoneReg = "";

	public static void setPhoneReg(String phoneReg) {
		AppUser user = AppUserConstant.getUser();
		user.setPhoneReg(phoneReg);
		PreferencesCache.getInstance().saveByClassName(user);
	}

	public static String getPhoneReg() {
		return Util.toString(AppUserConstant.getUser().getPhoneReg());
	}

	public static String getLoginPhone() {
		return AppUserConstant.getUser().getLoginPhone();
	}

	public static void setLoginPhone(String phone) {
		AppUser user = AppUserConstant.getUser();
		user.setLoginPhone(phone);
		PreferencesCache.getInstance().saveByClassName(user);
	}

	public static void setBindphone(String phone) {
		AppUser user = AppUserConstant.getUser();
		user.setBindphone(phone);
		PreferencesCache.getInstance().saveByClassName(user);
	}

	private static String studentPhoneReg = "";

	public static void setStudentPhoneReg(String studentPhoneReg) {

		// Same pattern as setMatchChild: the field is set first, then a single key is written
		// synchronously.
		Token.studentPhoneReg = studentPhoneReg;
		SharedPreferences.Editor editor = getContext().getSharedPreferences(
				KEY_TOKENDATA, Context.MODE_PRIVATE).edit();

		editor.putString("studentPhoneReg", studentPhoneReg);
		editor.commit();
	}

	public static String getStudentPhoneReg() {
		// An empty value triggers load, which fills this field and any other empty mirror fields
		// from the stored preferences.
		if (Util.isEmpty(studentPhoneReg)) {
			load();
		}
		return studentPhoneReg;
	}

	/**
	 * 用户名
	 * 
	 */
	public static String getTrueName() {
		return AppUserConstant.getUser().getTrueName();
	}

	public static void setTrueName(String trueName) {
		AppUser user = AppUserConstant.getUser();
		user.setTrueName(trueName);
		PreferencesCache.getInstance().saveByClassName(user);
	}

	private static String versionCode = "";

	private static String versionName = "";

	private static Long updateTime = 0L;

	private static String xmppPwd = null;

	/**
	 * 用户ID
	 */
	private static String mainUserId = "";

	/**
	 * 用户名
	 */
	private static String mainUserName = "";

	private static String subjectID = "";

	public static String getSubjectID() {
		return Util.toString(AppUserConstant.getUser().getSubjectId());
	}

	public static void setSubjectID(String subjectID) {
		AppUser user = AppUserConstant.getUser();
		user.setSubjectId(Util.toLong(subjectID));
		PreferencesCache.getInstance().saveByClassName(user);
	}

	private static String textbookVersion = "";

	private static String khInfoService = "";

	public static String getKhInfoService() {
		return khInfoService;
	}

	private static Integer identity = null;

	/**
	 * Same as getUserIdentity.
	 */
	public static Integer getIdentity() {
		// Boxes the int from getUserIdentity, so the result is never null despite the Integer
		// type.
		return getUserIdentity();
	}

	private static String strongPoint = "";

	/**
	 * 学校名
	 */
	private static String schoolName = "";

	private static String classId = "";

	private static String className = "";

	private static String trueName = "";

	private static String schooliden = "";

	private static String weakAtCourse = "";

	private static String department = "";

	public static String getDepartment() {
		return Util.toString(AppUserConstant.getUser().getDepartment());
	}

	public static void setDepartment(String department) {
		AppUser user = AppUserConstant.getUser();
		user.setDepartment(Util.toLong(department));
		PreferencesCache.getInstance().saveByClassName(user);
	}

	private static String type = "";

	private static String trainingSchoolID = "";

	private static String country = "";

	/**
	 * Same result as getSubjectID; both read the AppUser subject id.
	 */
	public static String getSubjectId() {
		return Util.toString(AppUserConstant.getUser().getSubjectId());
	}

	public static void setSubjectId(String subjectId) {
		AppUser user = AppUserConstant.getUser();
		user.setSubjectId(Util.toLong(subjectId));
		PreferencesCache.getInstance().saveByClassName(user);
	}

	public static String getTextbookVersion() {
		return Util.toString(AppUserConstant.getUser().getTextbookVersion());
	}

	public static void setTextbookVersion(String textbookVersion) {
		AppUser user = AppUserConstant.getUser();
		user.setTextbookVersion(Util.toLong(textbookVersion));
		PreferencesCache.getInstance().saveByClassName(user);
	}

	public static int getType() {
		return AppUserConstant.getUser().getType();
	}

	/**
	 * Instance method even though it only edits the shared AppUser; the int passes through
	 * Util.toInteger before AppUser.setType.
	 */
	public void setType(int type) {
		AppUser user = AppUserConstant.getUser();
		user.setType(Util.toInteger(type));
		PreferencesCache.getInstance().saveByClassName(user);
	}

	public static String getCountry() {
		if (Util.isEmpty(country)) {
			load();
		}
		return country;
	}

	public void setCountry(String country) {
		Token.country = country;
	}

	private static String city = "";

	public static String getCity() {
		if (Util.isEmpty(city)) {
			load();
		}
		return city;
	}

	/**
	 * Unlike getSchoolName, this reads the static mirror, which load fills from the schoolID
	 * preference key when it is empty.
	 */
	public static String getSchoolID() {
		if (Util.isEmpty(schoolID)) {
			load();
		}
		return schoolID;
	}

	public static String getXmppPwd() {
		return AppUserConstant.getUser().getXmppPwd();
	}

	/**
	 * Reads the appId entry from the application's manifest meta-data; a non-empty result is
	 * cached in appId, so later calls skip the PackageManager.
	 */
	public static String getAppId() {
		if (Util.isEmpty(appId)) {
			ApplicationInfo appInfo;
			try {
				appInfo = getContext()
						.getPackageManager()
						.getApplicationInfo(getContext().getPackageName(),
								PackageManager.GET_META_DATA);
				appId = appInfo.metaData.getString("appId");
			} catch (Exception e) {
				// A failed lookup, such as a missing package or null metaData, is only logged,
				// leaving appId empty so that the default below is used.
				e.printStackTrace();
			}
		}
		return Util.isEmpty(appId) ? DEF_APPID : appId;
	}

	/**
	 * @return 返回微信appid
	 */
	public static String getWeChatAppId() {
		// Not cached: every call repeats the meta-data lookup, and any failure returns null rather
		// than a default.
		try {
			ApplicationInfo appInfo = getContext()
					.getPackageManager()
					.getApplicationInfo(getContext().getPackageName(),
							PackageManager.GET_META_DATA);
			return appInfo.metaData.getString("weChat_appId");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String getVersionCode() {
		if (Util.isEmpty(versionCode)) {
			try {
				PackageInfo manager = getContext().getPackageManager()
						.getPackageInfo(getContext().getPackageName(), 0);
				// The integer code becomes text by concatenation; for example, 42 gives "42".
				versionCode = manager.versionCode + "";
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (Util.isEmpty(versionCode)) {
			// Reached only when the lookup left the field empty; "1" is then cached like a real
			// value.
			versionCode = "1";
		}
		return versionCode;
	}

	public static String getVersioName() {
		if (Util.isEmpty(versionName)) {
			try {
				// 获取packagemanager的实例
				PackageManager packageManager = getContext()
						.getPackageManager();
				// getPackageName()是你当前类的包名，0代表是获取版本信息
				PackageInfo packInfo = packageManager.getPackageInfo(
						getContext().getPackageName(), 0);
				versionName = packInfo.versionName + "";
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (Util.isEmpty(versionName)) {
			versionName = "1.0.0";
		}
		return versionName;
	}

	/**
	 * Installs the user returned by login. The AppUser gets the school info and a department
	 * derived from its grade, is saved, and becomes the current user; device fields are then
	 * filled so that request bodies have them.
	 */
	public static void saveAppUser(Context context, LoginBusiness user) {
		if (getContext() == null && context != null) {
			Token.context = context;
		}
		AppUser appUser = user.getUserInfo();
		appUser.setSchoolInfo(user.getSchoolInfo());
		// gradeID is text on AppUser, so it is turned into an Integer, mapped to a department code
		// by DepartmentSubject, and stored as a long.
		appUser.setDepartment(Util.toLong(DepartmentSubject
				.gradeCodeToDepartment(Util.toInteger(appUser.getGradeID()))));
		PreferencesCache.getInstance().saveByClassName(appUser);
		// Set after saving, so the current user is the same object that was just persisted.
		AppUserConstant.setUser(appUser);
		// The same lazy fills as getDeviceId, getDeviceModel and getOs, run eagerly here.
		if (Util.isEmpty(deviceId)) {
			deviceId = PhoneInfo.getDeviceUniqueId(getContext());
		}
		if (Util.isEmpty(deviceModel)) {
			deviceModel = android.os.Build.MODEL;
		}
		if (Util.isEmpty(os)) {
			os = android.os.Build.VERSION.RELEASE;
		}
	}

	/**
	 * Clears the mirror fields, empties the main user id and name on the AppUser, drops the
	 * session token, and then writes the cleared mirror to preferences. deviceId, deviceModel and
	 * os are left as they are, so save keeps them stored.
	 */
	public static void logout(Context context) {

		Token.userId = "";
		Token.xmppPwd = "";
		Token.strongPoint = "";
		Token.schoolName = "";
		Token.classId = "";
		Token.className = "";
		Token.matchChild = "";
		Token.phoneReg = "";
		Token.studentPhoneReg = "";
		Token.gradeID = "";
		Token.schoolID = "";
		Token.trueName = "";
		Token.department = "";
		Token.type = "";
		Token.identity = null;
		tokenKey = "";
		faceUrl = "";
		identity = 0;
		mainUserId = "";
		mainUserName = "";
		subjectID = "";
		textbookVersion = "";
		Token.sex = "";
		// These setters edit and save the AppUser, not only the static fields cleared above.
		Token.setMainUserId("");
		Token.setMainUserName("");
		AppUser user = AppUserConstant.getUser();
		// A null session token makes tokenValid return false and leaves the token key out of
		// getTokenJson.
		user.setSessionToken(null);
		PreferencesCache.getInstance().saveByClassName(user);
		// Runs last so the emptied statics overwrite the stored values; a later load then finds
		// empty strings in the file and brings nothing old back.
		save();
	}

	/**
	 * tokenValid with the context kept for the later reads, as saveAppUser does.
	 */
	public static boolean tokenValid(Context context) {
		if (getContext() == null && context != null) {
			Token.context = context;
		}
		return tokenValid();
	}

	public static boolean tokenValid() {
		// TextUtils.isEmpty treats both null and "" as empty, so either one means there is no
		// session.
		if (TextUtils.isEmpty(AppUserConstant.getUser().getSessionToken())) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 常规接口BODY
	 * 
	 * @return JsonString
	 */
	public static String getTokenJson() {
		// Builds the common body with keys ip, uid, tm, dm, did, os and token; getNetType and
		// getTerminal may call load along the way. A null value, such as a cleared session token,
		// leaves its key out, since org.json removes a key that is put with null.
		JSONObject obj = new JSONObject();
		try {
			obj.put("ip", Token.getNetType());
			obj.put("uid", Token.getUserId());
			obj.put("tm", Token.getTerminal());
			obj.put("dm", Token.getDeviceModel());
			obj.put("did", Token.getDeviceId());
			obj.put("os", Token.getOs());
			obj.put("token", AppUserConstant.getUser().getSessionToken());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj.toString();
	}

	/**
	 * 指定用户ID和令牌的接口BODY
	 * 
	 * @return JsonString
	 */
	public static String getTokenJson(String UID, String TOKEN) {
		// Same keys as getTokenJson(), but uid and token come from the arguments rather than from
		// the current AppUser.
		JSONObject obj = new JSONObject();
		try {
			obj.put("ip", Token.getNetType());
			obj.put("uid", UID);
			obj.put("tm", Token.getTerminal());
			obj.put("dm", Token.getDeviceModel());
			obj.put("did", Token.getDeviceId());
			obj.put("os", Token.getOs());
			obj.put("token", TOKEN);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj.toString();
	}

	/**
	 * Writes every mirror field to KEY_TOKENDATA in one synchronous commit and requires
	 * getContext() to be non-null. A null field, such as xmppPwd before it is first set, removes
	 * its key, because putString with null acts as remove.
	 */
	public static void save() {

		SharedPreferences.Editor editor = getContext().getSharedPreferences(
				KEY_TOKENDATA, Context.MODE_PRIVATE).edit();
		editor.putString("userId", Token.userId);
		editor.putString("xmppPwd", Token.xmppPwd);
		editor.putString("strongPoint", Token.strongPoint);
		editor.putString("schoolName", Token.schoolName);
		editor.putString("classId", Token.classId);
		editor.putString("className", Token.className);
		editor.putString("matchChild", Token.matchChild);
		editor.putString("sex", Token.sex);
		editor.putString("phoneReg", Token.phoneReg);
		editor.putString("studentPhoneReg", Token.studentPhoneReg);
		editor.putString("gradeID", Token.gradeID);
		editor.putString("schoolID", Token.schoolID);
		editor.putString("trueName", Token.trueName);
		editor.putString("department", Token.department);
		editor.putString("textbookVersion", Token.textbookVersion);
		editor.putString("subjectID", Token.subjectID);
		editor.putString("type", Token.type);
		// Stored under the TOKEN_KEY constant, and load reads it back with the same constant.
		editor.putString(TOKEN_KEY, Token.tokenKey);
		editor.putString("faceUrl", Token.faceUrl);
		editor.putString("deviceId", Token.deviceId);
		editor.putString("deviceModel", Token.deviceModel);
		editor.putString("os", Token.os);
		editor.commit();
	}

	/**
	 * Fills only fields that are still empty, so values already in memory win over stored ones;
	 * without a context it does nothing.
	 */
	private static void load() {
		if (getContext() != null) {
			SharedPreferences sharedPreferences = getContext()
					.getSharedPreferences(KEY_TOKENDATA, Context.MODE_PRIVATE);
			if (Util.isEmpty(Token.userId)) {
				Token.userId = sharedPreferences.getString("userId", "");
			}
			if (Util.isEmpty(Token.xmppPwd)) {
				Token.xmppPwd = sharedPreferences.getString("xmppPwd", "");
			}
			if (Util.isEmpty(Token.strongPoint)) {
				Token.strongPoint = sharedPreferences.getString("strongPoint",
						"");
			}
			if (Util.isEmpty(Token.schoolName)) {
				Token.schoolName = sharedPreferences
						.getString("schoolName", "");
			}
			if (Util.isEmpty(Token.classId)) {
				Token.classId = sharedPreferences.getString("classId", "");
			}
			if (Util.isEmpty(Token.className)) {
				Token.className = sharedPreferences.getString("className", "");
			}
			if (Util.isEmpty(Token.matchChild)) {
				Token.matchChild = sharedPreferences
						.getString("matchChild", "");
			}
			if (Util.isEmpty(Token.sex)) {
				Token.sex = sharedPreferences.getString("sex", "");
			}
			if (Util.isEmpty(Token.phoneReg)) {
				Token.phoneReg = sharedPreferences.getString("phoneReg", "");
			}
			if (Util.isEmpty(Token.studentPhoneReg)) {
				Token.studentPhoneReg = sharedPreferences.getString(
						"studentPhoneReg", "");
			}
			if (Util.isEmpty(Token.schoolID)) {
				Token.schoolID = sharedPreferences.getString("schoolID", "");
			}
			if (Util.isEmpty(Token.trueName)) {
				Token.trueName = sharedPreferences.getString("trueName", "");
			}
			if (Util.isEmpty(Token.department)) {
				Token.department = sharedPreferences
						.getString("department", "");
			}
			if (Util.isEmpty(Token.textbookVersion)) {
				Token.textbookVersion = sharedPreferences.getString(
						"textbookVersion", "");
			}
			if (Util.isEmpty(Token.subjectID)) {
				Token.subjectID = sharedPreferences.getString("subjectID", "");
			}
			if (Util.isEmpty(Token.type)) {
				Token.type = sharedPreferences.getString("type", "");
			}
			if (Util.isEmpty(Token.tokenKey)) {
				Token.tokenKey = sharedPreferences.getString(TOKEN_KEY, "");
			}
			if (Util.isEmpty(Token.faceUrl)) {
				Token.faceUrl = sharedPreferences.getString("faceUrl", "");
			}

			// Device fields are recomputed from the device rather than read back, although save
			// also stores them.
			if (Util.isEmpty(Token.deviceId)) {
				Token.deviceId = PhoneInfo.getDeviceUniqueId(getContext());
			}
			if (Util.isEmpty(Token.deviceModel)) {
				Token.deviceModel = android.os.Build.MODEL;
			}
			if (Util.isEmpty(Token.os)) {
				Token.os = android.os.Build.VERSION.RELEASE;
			}
			if (Util.isEmpty(Token.gradeID)) {
				Token.gradeID = sharedPreferences.getString("gradeID", "");
			}
		}
	}

	private static String provience = "";

	// 个人荣誉
	private static String honours = "";

	// 个人宣言
	private static String manifesto = "";

	// 用户头像
	private static String faceUrl = "";

	/**
	 * Calls save, so the whole mirror, not just faceUrl, is rewritten to preferences.
	 */
	public static void setFaceUrl(String faceUrl) {
		Token.faceUrl = faceUrl;
		save();
	}

	/**
	 * 身份名称：0 学生，1 老师，3 家长；其他为空串
	 */
	public static String getUserIdentityName() {
		switch (getUserIdentity()) {
			case 0:
				return "学生";
			case 1:
				return "老师";
			case 3:
				return "家长";
			default:
				return "";
		}
	}

	/**
	 * The phone bound to the account.
	 */
	public static String getPhone() {
		return AppUserConstant.getUser().getBindphone();
	}

	/**
	 * Mirror fields for load, save and logout; getGradeID and getSex read the AppUser instead,
	 * while getSchoolID reads schoolID here.
	 */
	private static String gradeID = "";

	private static String schoolID = "";

	private static String sex = "";

}
