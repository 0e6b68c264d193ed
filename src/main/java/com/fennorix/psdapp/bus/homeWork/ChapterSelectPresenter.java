/*
 * Fetches the chapter tree for the current subject, textbook version and school level, and the
 * list of textbook versions, and hands both to IChapterView. A successful chapter response is
 * flattened into ChapterData rows in the shared datas field. From those rows searchingElement
 * picks the top-level ones, and searchingElementData gives every row its depth through the counter
 * leve, which judgehasParentNode raises and searchingElementData resets. Rows are linked only by
 * string ids, and a parent id of "0" marks a root. Failed requests end in a toast or in
 * loadDefeated on the view.
 */
package com.fennorix.psdapp.bus.homeWork;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.view.IChapterView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class ChapterSelectPresenter extends BasePresenter {
	/**
	 * Flat chapter rows from the last successful search; replaced as a whole on each success and
	 * read by the three tree helpers below.
	 */
	List<ChapterData> datas = null;
	/**
	 * Depth scratch counter that must be 0 before each judgehasParentNode walk, which is why
	 * searchingElementData sets it back to 0 after every row.
	 */
	int leve = 0;
	private List<Element> elements;
	private List<Element> elementsData;
	IChapterView view;

	public ChapterSelectPresenter(Context context, IChapterView view) {
		super(context, view);
		this.view = view;
	}

	public void chapterSearchDatas(String materialVersion) {

		RequestParams client = new RequestParams();
		client.put("subject", Token.getSubjectID());
		client.put("materialVersion", materialVersion);
		client.put("schoolLevel", Token.getDepartment());
		client.put("token", Token.getTokenJson());
		Log.i("LLL", ResBox.chapterSearch() + "?subject=" + Token.getSubjectID()
				+ "&materialVersion=" + Token.getTextbookVersion()
				+ "&schoolLevel=" + Token.getDepartment());

		BusinessClient.post(ResBox.chapterSearch(), client,
				new FastHttpResponseHandler(view) {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody,
								error);
						view.loadDefeated();
					}

					@Override
					public void onResponse(Response response) {

						// A rejected search shows a toast and also calls loadDefeated, matching
						// what a transport failure does in onFailure.
						if (!response.isSucceed()) {
							view.showToastMessage("数据加载失败");
							view.loadDefeated();
							return;
						}
						// A fresh list each time, so rows from an earlier search never mix with
						// this one.
						datas = new ArrayList<ChapterData>();
						List<Map<String, String>> data = response
								.getListData("cPointList");

						for (Map<String, String> mapData : data) {
							ChapterData chapter = new ChapterData();
							chapter.setName(mapData.get("name"));
							chapter.setId(Util.toString(mapData.get("id")));
							chapter.setPId(mapData.get("pId"));
							datas.add(chapter);
						}
						// Roots first, then all rows with depths; both helpers read datas, so this
						// call has to come after the loop has filled it.
						view.setData(searchingElement(),
								searchingElementData());

					}

				});
	}

	public void loadVersionBySub() {
		RequestParams client = new RequestParams();
		client.put("subjectID", Token.getSubjectID());
		client.put("department", Token.getDepartment());
		client.put("token", Token.getTokenJson());

		Log.i("JJJJJ", ResBox.loadVersionBySub() + "?subjectID="
				+ Token.getSubjectID() + "&department="
				+ Token.getDepartment());
		BusinessClient.post(ResBox.loadVersionBySub(), client,
				new FastHttpResponseHandler() {
					// This field shadows the presenter's datas, so loading versions leaves the
					// chapter rows untouched.
					ArrayList<SubVersion> datas;

					@Override
					public void onResponse(Response response) {
						if (!response.isSucceed()) {
							view.showToastMessage("教材版本查询失败");
							return;
						}
						datas = new ArrayList<SubVersion>();
						List<Map<String, String>> data = response
								.getListData("list");

						for (Map<String, String> mapData : data) {
							SubVersion subVersion = new SubVersion();
							subVersion.setKey(mapData.get("key"));
							subVersion.setValue(mapData.get("value"));
							datas.add(subVersion);
						}
						view.loadSubVersionList(datas);
					}
				});

	}

	/**
	 * Builds one Element per row, in server order, with its depth. Example: ids 1 (pId 0), 2 (pId
	 * 1) and 3 (pId 2); for row 3 the walk finds row 2 then row 1, leve becomes 2, and it stops at
	 * "0"; row 1 gets depth 0.
	 */
	private ArrayList<Element> searchingElementData() {

		String pId;
		ArrayList<Element> group = new ArrayList<Element>();
		for (ChapterData chapter : datas) {
			pId = chapter.getPId();
			judgehasParentNode(pId);
			Element gridGroup = new Element(chapter.getName(), leve,
					Util.toInteger(chapter.getId()),
					Util.toInteger(chapter.getPId()), hasChildren(chapter),
					false);

			group.add(gridGroup);
			leve = 0;
		}
		return group;
	}

	// Walks up the parent chain, counting ancestors into leve
	private void judgehasParentNode(String pId) {

		if (!"0".equals(pId)) {
			for (ChapterData chapter : datas) {
				if (chapter.getId().equals(pId)) {
					leve++;
					judgehasParentNode(chapter.getPId());
				}

			}
		}

	}

	/**
	 * Keeps only roots (pId "0"), each at depth 0, with a flag telling whether any row names it as
	 * parent.
	 */
	private ArrayList<Element> searchingElement() {
		ArrayList<Element> group = new ArrayList<Element>();
		for (ChapterData chapter : datas) {
			if ("0".equals(chapter.getPId())) {
				Element gridGroup = new Element(chapter.getName(), 0,
						Util.toInteger(chapter.getId()),
						Util.toInteger(chapter.getPId()), hasChildren(chapter),
						false);
				group.add(gridGroup);
			}
		}
		return group;
	}

	/**
	 * Linear scan that returns true as soon as one row's pId equals this row's id, so each call
	 * costs up to one pass over datas.
	 */
	private boolean hasChildren(ChapterData chapter) {
		for (ChapterData data : datas) {
			if (data.getPId().equals(chapter.getId())) {
				return true;
			}
		}
		return false;
	}

}
