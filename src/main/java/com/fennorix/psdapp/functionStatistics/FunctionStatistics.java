/*
 * Holds the six-digit action codes for app features and a single static call that reports one of
 * them to the tracker kept by the application. The codes are grouped by leading digit: 1 for
 * shared features, 3 for course features, 2 and 4 for parent features, and 4 and 5 for system and
 * permission features. Callers pass a constant and the current Activity to setFunctionStatistics.
 * That call records the code as a screen view and tags it with the logged-in user's id. Nothing is
 * recorded when the user id is an empty string.
 */
package com.fennorix.psdapp.functionStatistics;

import android.app.Activity;

import com.fennorix.psdapp.common.http.Token;
import com.fennorix.android.third.piwik.Tracker;
import com.fennorix.psdapp.PsdApplication;

public class FunctionStatistics {

	/**
	 * 100000校园动态
	 * 100001学校公告
	 * 
	 * 100004成绩单
	 * 100005作息时间表
	 * 100006课程表
	 * 
	 * 100008考勤记录
	 * 100009故事时间
	 * 
	 * 100010消费记录
	 * 100011家校通
	 * 100012健康档案
	 * 
	 * 100302学校教室列表
	 * 100303教室课程表
	 * 
	 * 200001权益卡包
	 * 200002唱片袋协议
	 * 200003退款详情
	 * 200004机顶盒更换记录
	 * 200005更改绑定机顶盒
	 * 300000课程详情
	 * 300001课程学习计划
	 * 300002正在学习页面
	 * 
	 * 300003课程表现
	 * 300004课程教练
	 * 300100视频播放页面
	 * 
	 * 300101视频备注
	 * 300102看不懂此课
	 * 300103查看笔记
	 * 
	 * 300104查看疑惑人数
	 * 300106课程交作业
	 * 300107家长检查
	 * 
	 * 300108IRS排行榜
	 * 300109课程批改作业
	 * 300110教练备注
	 * 
	 * 300111想听听这个
	 * 300112笔记列表
	 * 500000宿舍分配
	 * 
	 * 500001宿舍管理页面
	 * 500100住宿情况统计
	 * 500200今夜宿舍查看
	 * 
	 * 500201巡宿管理
	 * 500202巡宿记录
	 * 500300住校生
	 * 
	 * 500301通校生
	 * 400001查看礼物
	 * 400002送礼物
	 * 
	 * 400003赠送课程
	 * 400004查看家校通详情
	 * 400005食堂设置
	 */
	// 公共部分
	public static final String ACTION_CODE_100000 = "100000";
	/**
	 * Each constant's value is the same six digits as its name suffix. For example,
	 * ACTION_CODE_100001 is "100001", which the comment above lists as the school notice feature.
	 */
	public static final String ACTION_CODE_100001 = "100001";
	public static final String ACTION_CODE_100004 = "100004";
	public static final String ACTION_CODE_100005 = "100005";
	public static final String ACTION_CODE_100006 = "100006";
	public static final String ACTION_CODE_100007 = "100007";
	public static final String ACTION_CODE_100008 = "100008";
	public static final String ACTION_CODE_100009 = "100009";
	public static final String ACTION_CODE_100010 = "100010";
	public static final String ACTION_CODE_100011 = "100011";
	public static final String ACTION_CODE_100012 = "100012";
	public static final String ACTION_CODE_100302 = "100302";
	public static final String ACTION_CODE_100303 = "100303";
	// 微课部分
	public static final String ACTION_CODE_300000 = "300000";
	public static final String ACTION_CODE_300001 = "300001";
	public static final String ACTION_CODE_300002 = "300002";
	public static final String ACTION_CODE_300003 = "300003";
	public static final String ACTION_CODE_300004 = "300004";
	public static final String ACTION_CODE_300100 = "300100";
	public static final String ACTION_CODE_300101 = "300101";
	public static final String ACTION_CODE_300102 = "300102";
	public static final String ACTION_CODE_300103 = "300103";
	public static final String ACTION_CODE_300104 = "300104";
	public static final String ACTION_CODE_300106 = "300106";
	public static final String ACTION_CODE_300107 = "300107";
	public static final String ACTION_CODE_300108 = "300108";
	public static final String ACTION_CODE_300109 = "300109";
	public static final String ACTION_CODE_300110 = "300110";
	public static final String ACTION_CODE_300111 = "300111";
	public static final String ACTION_CODE_300112 = "300112";
	// 家长部分
	public static final String ACTION_CODE_200001 = "200001";
	public static final String ACTION_CODE_200002 = "200002";
	public static final String ACTION_CODE_200003 = "200003";
	public static final String ACTION_CODE_200004 = "200004";
	public static final String ACTION_CODE_200005 = "200005";
	public static final String ACTION_CODE_400001 = "400001";
	public static final String ACTION_CODE_400002 = "400002";
	public static final String ACTION_CODE_400003 = "400003";
	public static final String ACTION_CODE_400004 = "400004";
	//系统应用部分
	public static final String ACTION_CODE_400005 = "400005";
	public static final String ACTION_CODE_400006 = "400006";
	public static final String ACTION_CODE_500000 = "500000";
	public static final String ACTION_CODE_500001 = "500001";
	//权限管理部分
	public static final String ACTION_CODE_500100 = "500100";
	public static final String ACTION_CODE_500200 = "500200";
	public static final String ACTION_CODE_500201 = "500201";
	public static final String ACTION_CODE_500202 = "500202";
	public static final String ACTION_CODE_500300 = "500300";
	public static final String ACTION_CODE_500301 = "500301";
	
	
	/**
	 * The activity's application must be a PsdApplication, or the cast below throws
	 * ClassCastException. The activity must not be null.
	 */
	public static void setFunctionStatistics(String actionCode,Activity activity){
		// Tracking is skipped only when Token.getUserId() returns exactly the empty string. Any
		// other value, including null, continues into tracking.
		if(!"".equals(Token.getUserId())){
			PsdApplication application = (PsdApplication) activity.getApplication();
			// The same tracker instance is fetched from the application on every call rather than
			// being held here.
			Tracker apiTracker = application.getTracker();
			// The first argument is always the literal "actionCode" and the second is the code. So
			// ACTION_CODE_300100 reports "300100" under "actionCode".
			apiTracker.trackScreenView("actionCode", actionCode);
			// The user id is set on the tracker after the screen view has been recorded. This
			// happens again on every call.
			apiTracker.setUserId(Token.getUserId());
		}
	}
}
