/*
 * Converts the server's post list into display items for the article list: it copies the author,
 * group, counters and formatted time of each post, and picks a layout type from whether the post
 * has an image. An empty or missing data list yields an empty list, so callers can test emptiness
 * without a null check.
 */
package com.fennorix.psdapp.cbusiness.news.information.informationlist;

import com.fennorix.android.util.StringUtil;
import com.fennorix.android.util.TimeUitl;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.ResBox;

import java.util.ArrayList;
import java.util.List;

/**
 * 对服务器返回的帖子数据进行解析，生成Information对象的列表
 */
public class InformationModel {
	/**
	 * Returns a new list in the same order as the response, with one item per post.
	 */
	public List<Information> parseInformationList(HttpResponse httpResponse) {
		List<Information> information;
		List<InformationBusiness> informationBusinesses = httpResponse.getDataList(InformationBusiness.class);
		if (Util.isEmpty(informationBusinesses)){// (列表数据显示"空的话"就)无数据
			information = new ArrayList<>();
		}else {// (列表数据显示"非空的话"就)有数据
			information = new ArrayList<>();

			for (InformationBusiness informationBusiness : informationBusinesses) {
				Information info = new Information();

				/*user为空时补一个空对象，避免后面取值时出现空指针*/
				if (informationBusiness.getUser() == null){
					// This writes the empty user back into the response object itself, so later
					// readers of that object see it too.
					informationBusiness.setUser(new InformationBusiness.UserBean());
				}

				// The avatar URL is built from the user id alone; a post whose user was missing
				// gets whatever id the empty UserBean holds.
				info.setUserHead(ResBox.getInstance().resourceUserHead(Util.toString(informationBusiness.getUser().getUserId())));

				info.setPostId(informationBusiness.getPostId());
				info.setUserId(informationBusiness.getUser().getUserId());
				info.setUserName(informationBusiness.getUser().getTrueName());
				info.setCreateTime(TimeUitl.formatTime(informationBusiness.getCreateTime()));
				info.setPostTitle(informationBusiness.getTitle());
				info.setPostContent(informationBusiness.getDigest());
				info.setGroupId(informationBusiness.getGroup().getGroupId());
				info.setGroupName(informationBusiness.getGroup().getName());
				info.setFavoriteCount(informationBusiness.getFavoriteCount());
				info.setReadCount(informationBusiness.getReadCount());
				info.setReplyCount(informationBusiness.getReplyCount());
				info.setRewardCount(informationBusiness.getRewardCount());
				info.setPraiseCount(informationBusiness.getPraiseCount());

				// Posts without an image use the "top" layout and leave postImgUrl unset; posts
				// with one use "right" with a small thumbnail URL.
				if (StringUtil.isEmpty(informationBusiness.getImageUrl())){
					info.setHotPostType("top");
				}else {
					info.setHotPostType("right");
					info.setPostImgUrl(ResBox.getInstance().getThumbSmallImg(informationBusiness.getImageUrl()));
				}

				information.add(info);
			}
		}

		return information;
	}
}
