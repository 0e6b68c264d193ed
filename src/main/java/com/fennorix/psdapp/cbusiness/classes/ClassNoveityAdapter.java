/*
 * Binds each class news-feed row to a ClassNoveityBusiness, choosing the header image, name,
 * action button and praise list by the item's event type. Common fields are set first: honor
 * badge, time, content with the name between "@" and ":" colored, and the category image. The
 * event-type switch then decides whether the action button opens another screen or sends a praise,
 * and whether the praiser list is shown. Praise buttons record the tapped item in selectedBusiness
 * and call ClassNoveltyActivity.loadNoveltyById. The praiser list can be expanded or collapsed by
 * flipping the item's dis flag and redrawing the list.
 */
package com.fennorix.psdapp.cbusiness.classes;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.android.util.ScreenUtils;
import com.fennorix.android.util.TimeUitl;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.common.widget.RoundImageView;
import com.fennorix.psdapp.student.activities.ActivitiesListActivity;
import com.fennorix.psdapp.student.myinfo.more.vip.VipWebViewActivity;
import com.fennorix.psdapp.student.myinfo.more.wake.WakeUpClassmatesResultActivity;

import java.util.List;

public class ClassNoveityAdapter extends CommonAdapter<ClassNoveityBusiness>{

	/**
	 * Approximate width in pixels for the praiser text: screen width minus 85 dp, used to estimate
	 * how many characters fit on one line.
	 */
	private final int contentWidth;

	/**
	 * The item whose praise button was last tapped, exposed through getSelectedBusiness.
	 */
	private ClassNoveityBusiness selectedBusiness;
	
	public ClassNoveityAdapter(Context context, List<ClassNoveityBusiness> mDatas) {
		super(context, mDatas, R.layout.item_class_noveity);
		// For example, a 1080-pixel screen at density 3 gives 1080 minus 255 (85 × 3 + 0.5,
		// truncated), so 825 pixels.
		contentWidth  = ScreenUtils.getScreenWidth(context) - dpToPx(context, 85);
	}

	@Override
	public void convert(int position, ViewHolder holder, final ClassNoveityBusiness business) {
		RoundImageView ivHead = (RoundImageView) holder.getView(R.id.iv_class_head);//头像
		TextView tvName = (TextView) holder.getView(R.id.tv_class_truname);//姓名
		TextView tvTitle = (TextView) holder.getView(R.id.tv_class_title);//标题
		ImageView firstTitle = (ImageView) holder.getView(R.id.iv_class_logo);//一级标题
		TextView tvTime = (TextView) holder.getView(R.id.tv_class_time);//时间
		ImageView ivOperate = (ImageView) holder.getView(R.id.iv_class_opreate);//操作按钮
		TextView noveltyTextView = (TextView) holder.getView(R.id.tv_class_opreate);
		RelativeLayout praiseLayout = (RelativeLayout) holder.getView(R.id.rl_class_praise_content);// 点赞内容
		TextView normalTextView = (TextView) holder.getView(R.id.tv_class_praise_content_normal);
		TextView allTextView = (TextView) holder.getView(R.id.tv_class_praise_content_all);
		ImageView disImageView = (ImageView) holder.getView(R.id.iv_class_praise_switch);
		ImageView ivHonor = (ImageView) holder.getView(R.id.iv_class_vip);
		// The grade value is used directly as a drawable resource id; 0 hides the badge.
		if(business.getHanleUserGrade() == 0) {
			ivHonor.setVisibility(View.GONE);
		} else {
			ivHonor.setVisibility(View.VISIBLE);
			ivHonor.setImageResource(business.getHanleUserGrade());
		}
		tvTime.setText(TimeUitl.formatTime(business.getCreateTime()));
		
		String textString = business.getContent();
		// The first "@" and first ":" are found before all of both characters are removed. For
		// "@Tom:hi" n is 0 and m is 4; the text becomes "Tomhi" and the span covers indices 0 to
		// 3, which is "Tom". The m-1 end accounts for the removed "@".
		if(textString.contains("@")){
			int n = textString.indexOf("@");
			int m = textString.indexOf(":");
			textString = textString.replace("@", "");//去掉@,
			textString = textString.replace(":", "");
			SpannableString sp = new SpannableString(textString);
			// Coloring is applied only when the colon comes after the "@"; otherwise the stripped
			// text is shown without color.
			if(m > n){
				sp.setSpan(new ForegroundColorSpan(Color.parseColor("#2A51ED")), n, m-1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);//给@和：符号内容加颜色
			}
			tvTitle.setText(sp);
			}else{
				tvTitle.setText(textString);
			}
		
		ImageLoader.getInstance().displayImage(business.getConfigImage(), firstTitle,LoaderImage.defaultOptions);//设置一级标题的显示
		
		// Each case sets the name, head image, action button and praise area for its event type;
		// the default case changes nothing beyond the common fields set above.
		switch (business.getEventType()) {//不同事件对应显示不同标题及选项
		// Both the label and the icon open VipWebViewActivity, and the praiser list is still
		// bound.
		case "zhouzhoutong"://成长周周通
			
			tvName.setText(business.getUserName());
			tvName.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(ResBox.getInstance().resourceUserHead(String.valueOf(business.getUserId())), ivHead, LoaderImage.userOptions);
			noveltyTextView.setVisibility(View.VISIBLE);
			ivOperate.setVisibility(View.VISIBLE);
			noveltyTextView.setText("去开通");
			ivOperate.setEnabled(true);
			noveltyTextView.setEnabled(true);
			ivOperate.setImageResource(R.drawable.selector_class_vip);
			// 去开通
			noveltyTextView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,VipWebViewActivity.class);
					context.startActivity(intent);
				}
			});
			ivOperate.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,VipWebViewActivity.class);
					context.startActivity(intent);

				}
			});
			bindPraiseContent(business, praiseLayout, allTextView, normalTextView, disImageView);
			break;
		// Praise rows: once praised, both controls are disabled with the selected icon; otherwise
		// both get bindNewsClick to send a praise.
		case "fightFirst"://抢战
			noveltyTextView.setText("点赞");//操作按钮+点赞内容
			tvName.setVisibility(View.GONE);
			ivHead.setImageResource(R.drawable.img_class_break_first);
			ivOperate.setVisibility(View.VISIBLE);
			noveltyTextView.setVisibility(View.VISIBLE);
			if(business.isPraised()){
				ivOperate.setImageResource(R.drawable.img_class_dianzan_selected);
				ivOperate.setEnabled(false);//不可点击
				noveltyTextView.setEnabled(false);
			}else{//选项可点击
				ivOperate.setEnabled(true);
				noveltyTextView.setEnabled(true);
				ivOperate.setImageResource(R.drawable.img_class_dianzan);
				bindNewsClick(business, noveltyTextView);
				bindNewsClick(business, ivOperate);
			}
			bindPraiseContent(business, praiseLayout, allTextView, normalTextView, disImageView);
			break;
		case "pkFirst"://挑战
			tvName.setVisibility(View.GONE);
			ivHead.setImageResource(R.drawable.img_class_pk_first);
			noveltyTextView.setText("点赞");
			ivOperate.setVisibility(View.VISIBLE);
			noveltyTextView.setVisibility(View.VISIBLE);
			if(business.isPraised()){
				ivOperate.setImageResource(R.drawable.img_class_dianzan_selected);
				ivOperate.setEnabled(false);
				noveltyTextView.setEnabled(false);
			}else{
				ivOperate.setEnabled(true);
				noveltyTextView.setEnabled(true);
				ivOperate.setImageResource(R.drawable.img_class_dianzan);
				bindNewsClick(business, noveltyTextView);
				bindNewsClick(business, ivOperate);
			}
			bindPraiseContent(business, praiseLayout, allTextView, normalTextView, disImageView);
			break;
		// Award rows show the user's name and head, and show the praise button only when exactly
		// one association id is present.
		case "award":
			tvName.setText(business.getUserName());
			ImageLoader.getInstance().displayImage(ResBox.getInstance().resourceUserHead(String.valueOf(business.getUserId())), ivHead,LoaderImage.userOptions);
			tvName.setVisibility(View.VISIBLE);
			noveltyTextView.setText("点赞");
			
			int length = 0;
			// The association array is bucketed as 0 for null or empty, 2 for more than one entry
			// and 1 for exactly one. For example, two ids give 2 and hide the button, while one id
			// gives 1 and shows it.
			if(business.getAssociationId() == null || business.getAssociationId().length == 0){
				length = 0;
			}else if(business.getAssociationId().length > 1){
				length = 2;
			}else if(business.getAssociationId().length <= 1){
				length = 1;
			}
			
				switch (length) {
				case 2://2条不显示
					ivOperate.setVisibility(View.GONE);
					noveltyTextView.setVisibility(View.GONE);
					break;
				case 1://1条正常显示
					ivOperate.setVisibility(View.VISIBLE);
					noveltyTextView.setVisibility(View.VISIBLE);
					if(business.isPraised()){
						ivOperate.setImageResource(R.drawable.img_class_dianzan_selected);
						ivOperate.setEnabled(false);
						noveltyTextView.setEnabled(false);
					}else{
						ivOperate.setEnabled(true);
						noveltyTextView.setEnabled(true);
						ivOperate.setImageResource(R.drawable.img_class_dianzan);
						bindNewsClick(business, noveltyTextView);
						bindNewsClick(business, ivOperate);
					}
					break;
				case 0://0条不显示
					ivOperate.setVisibility(View.GONE);
					noveltyTextView.setVisibility(View.GONE);
					break;
				default:
					break;
				}
			bindPraiseContent(business, praiseLayout, allTextView, normalTextView, disImageView);
			break;
		// Both controls open ActivitiesListActivity; honor-rank rows never show the praiser list.
		case "honorRank"://荣誉排行
			tvName.setVisibility(View.GONE);
			ivHead.setImageResource(R.drawable.img_class_homnorrank);
			ivOperate.setVisibility(View.VISIBLE);
			noveltyTextView.setVisibility(View.VISIBLE);
			noveltyTextView.setText("去看看");
			ivOperate.setEnabled(true);
			noveltyTextView.setEnabled(true);
			noveltyTextView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,ActivitiesListActivity.class);
					context.startActivity(intent);
				}
			});
			ivOperate.setImageResource(R.drawable.selector_class_honor_pk);
			ivOperate.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,ActivitiesListActivity.class);
					context.startActivity(intent);
				}
			});
			praiseLayout.setVisibility(View.GONE);
			break;
		// Same behavior as honorRank, but the row shows the user's name and head image.
		case "honorPK"://荣誉PK
			tvName.setText(business.getUserName());
			ImageLoader.getInstance().displayImage(ResBox.getInstance().resourceUserHead(String.valueOf(business.getUserId())), ivHead,LoaderImage.userOptions);
			tvName.setVisibility(View.VISIBLE);
			ivOperate.setVisibility(View.VISIBLE);
			noveltyTextView.setVisibility(View.VISIBLE);
			noveltyTextView.setText("去看看");
			ivOperate.setEnabled(true);
			noveltyTextView.setEnabled(true);
			noveltyTextView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,ActivitiesListActivity.class);
					context.startActivity(intent);
				}
			});
			ivOperate.setImageResource(R.drawable.selector_class_honor_pk);
			ivOperate.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,ActivitiesListActivity.class);
					context.startActivity(intent);
				}
			});
			praiseLayout.setVisibility(View.GONE);
			break;
		// Both controls open WakeUpClassmatesResultActivity; the praiser list is hidden.
		case "awaken"://唤醒同窗
			tvName.setVisibility(View.GONE);
			ivHead.setImageResource(R.drawable.img_class_awake);
			ivOperate.setVisibility(View.VISIBLE);
			noveltyTextView.setVisibility(View.VISIBLE);
			noveltyTextView.setText("去唤醒");
			ivOperate.setEnabled(true);
			noveltyTextView.setEnabled(true);
			ivOperate.setImageResource(R.drawable.selector_class_awake);
			ivOperate.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,WakeUpClassmatesResultActivity.class);
					context.startActivity(intent);
				}
			});
			noveltyTextView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,WakeUpClassmatesResultActivity.class);
					context.startActivity(intent);
				}
			});
			praiseLayout.setVisibility(View.GONE);
			break;
		// Level-up rows follow the same praise pattern as fightFirst but show the user's name and
		// head.
		case "level"://升级
			tvName.setText(business.getUserName());
			ImageLoader.getInstance().displayImage(ResBox.getInstance().resourceUserHead(String.valueOf(business.getUserId())), ivHead, LoaderImage.userOptions);
			tvName.setVisibility(View.VISIBLE);
			ivOperate.setVisibility(View.VISIBLE);
			noveltyTextView.setVisibility(View.VISIBLE);
			ivOperate.setEnabled(true);
			noveltyTextView.setEnabled(true);
			noveltyTextView.setText("点赞");
			if(business.isPraised()){
				ivOperate.setImageResource(R.drawable.img_class_dianzan_selected);
				ivOperate.setEnabled(false);
				noveltyTextView.setEnabled(false);
			}else{
				ivOperate.setEnabled(true);
				noveltyTextView.setEnabled(true);
				ivOperate.setImageResource(R.drawable.img_class_dianzan);
				bindNewsClick(business, noveltyTextView);
				bindNewsClick(business, ivOperate);
			}
			bindPraiseContent(business, praiseLayout, allTextView, normalTextView, disImageView);
			break;
		// Medal rows follow the same praise pattern as level.
		case "medal"://勋章
			tvName.setText(business.getUserName());
			ImageLoader.getInstance().displayImage(ResBox.getInstance().resourceUserHead(String.valueOf(business.getUserId())), ivHead, LoaderImage.userOptions);
			tvName.setVisibility(View.VISIBLE);
			ivOperate.setVisibility(View.VISIBLE);
			noveltyTextView.setVisibility(View.VISIBLE);
			ivOperate.setEnabled(true);
			noveltyTextView.setEnabled(true);
			noveltyTextView.setText("点赞");
			if(business.isPraised()){
				ivOperate.setImageResource(R.drawable.img_class_dianzan_selected);
				ivOperate.setEnabled(false);
				noveltyTextView.setEnabled(false);
			}else{
				ivOperate.setEnabled(true);
				noveltyTextView.setEnabled(true);
				ivOperate.setImageResource(R.drawable.img_class_dianzan);
				bindNewsClick(business, noveltyTextView);
				bindNewsClick(business, ivOperate);
			}
			bindPraiseContent(business, praiseLayout, allTextView, normalTextView, disImageView);
			break;
		default:
			break;
		}
	}
		
	/**
	 * The context must be a ClassNoveltyActivity; any other context makes the cast throw
	 * ClassCastException when tapped. The item is recorded before the request so it can be found
	 * afterwards through getSelectedBusiness.
	 */
	private void bindNewsClick(final ClassNoveityBusiness business,View target) {
		target.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedBusiness = business;
				((ClassNoveltyActivity) context).loadNoveltyById(business.getNewsId());
			}
		});
	}
	
	public ClassNoveityBusiness getSelectedBusiness() {
		return selectedBusiness;
	}
	
	/**
	 * 绑定点赞内容的显示、展开与收起。
	 */
	private void bindPraiseContent(final ClassNoveityBusiness business,RelativeLayout praiseLayout,
			TextView tvAllPraiser, TextView tvNormalPraiseContent,final ImageView disImageView) {
		// With no praises the whole praise area is hidden; otherwise both text views are filled
		// and one of them is hidden below.
		if(business.getPraiseNum() > 0) {
			praiseLayout.setVisibility(View.VISIBLE);
			tvNormalPraiseContent.setVisibility(View.VISIBLE);
			tvAllPraiser.setVisibility(View.VISIBLE);
			String prasiserAll = business.getPrasiserAll();
			SpannableString sp = new SpannableString(prasiserAll);
			// Colors everything from the last "等" to the end of the praiser string gray.
			sp.setSpan(new ForegroundColorSpan(Color.parseColor("#555555")), prasiserAll.lastIndexOf("等"), prasiserAll.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			tvAllPraiser.setText(sp);
			tvNormalPraiseContent.setText(sp);
			// Estimated characters per line is the available width divided by the text size,
			// rounded up. For example, 825 pixels at a 42-pixel text size gives ceil(19.64) = 20.
			double moreThanNameWidth = Math.ceil(contentWidth / tvNormalPraiseContent.getTextSize());
			// With an estimate of 20, a string longer than 21 characters shows the expand toggle;
			// shorter strings show only the one-line view.
			if(prasiserAll.length() > moreThanNameWidth+1) {
				disImageView.setVisibility(View.VISIBLE);
				// dis true means expanded: the full text stays, the one-line text is hidden and
				// the close icon shows; false shows the collapsed view with the expand icon.
				if(business.isDis()) {
					tvNormalPraiseContent.setVisibility(View.GONE);
					disImageView.setImageResource(R.drawable.img_class_close);
				} else {
					tvAllPraiser.setVisibility(View.GONE);
					disImageView.setImageResource(R.drawable.img_class_dis);
				}
			} else {
				tvAllPraiser.setVisibility(View.GONE);
				disImageView.setVisibility(View.GONE);
			}
			disImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The flag lives on the item, so the chosen state survives view recycling;
					// notifyDataSetChanged re-runs convert to apply it.
					business.setDis(!business.isDis());
					notifyDataSetChanged();
				}
			});
		} else {
			praiseLayout.setVisibility(View.GONE);
		}
	}
	private int dpToPx(Context context, float dp) {
		// Adding 0.5 before the int cast rounds to the nearest pixel, for example 85 dp at density
		// 2.75 gives 234.25, so 234.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
