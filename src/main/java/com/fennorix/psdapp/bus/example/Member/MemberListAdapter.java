/*
 * Turns a list of `MemberBean` rows into sticky-header list rows. Each row shows a name and an
 * avatar, and tapping it opens a detail screen. Type "1" rows load avatars from one `ResBox`
 * source and open `CollegeStudentActivity`. Type "2" rows load from another and open
 * `ClassmateActivity`. Headers come from the numeric type, so consecutive rows with the same type
 * share one header. Section data is computed once, in the constructor, from the list order at that
 * moment.
 */
package com.fennorix.psdapp.bus.example.Member;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bus.example.Collegestudent.CollegeStudentActivity;
import com.fennorix.psdapp.bus.example.classmate.ClassmateActivity;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.widget.UserHeadImage;
import com.fennorix.android.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class MemberListAdapter extends BaseAdapter implements SectionIndexer, StickyListHeadersAdapter {
	private Context context;
	private List<MemberBean> infos;
	private int[] sectionIndices;
	private String[] sectionHeaders;
	private LoaderImage loader;
	/**
	 * Keeps the caller's list reference, so later changes the caller makes to it show after
	 * `notifyDataSetChanged`. `sectionIndices` must be built first, because `getSectionHeaders`
	 * reads its length.
	 */
	public MemberListAdapter(Context context, List<MemberBean> infos) {
		super();
		this.context = context;
		this.infos = infos;
		sectionIndices = getSectionIndices();
		sectionHeaders = getSectionHeaders();
		loader = new LoaderImage(context);
	}
	private String[] getSectionHeaders() {
		String[] sectionHeaders = null;
		if(infos!=null && "".equals(infos)&& infos.get(0).getType().equals("1")){
			sectionHeaders = new String[sectionIndices.length];
			for (int i = 0; i < sectionIndices.length; i++) {
				sectionHeaders[i] =  infos.get(sectionIndices[i]).getType();
			}
		}
		return sectionHeaders;
	}

	/**
	 * Records each index where the type changes from the previous row. Example: types 1,1,2,2,2
	 * give [0, 2]. The method returns null unless the list is non-empty and the first row's type
	 * is "1".
	 */
	private int[] getSectionIndices() {
		int[] sections = null;
		List<Integer> sectionIndices = new ArrayList<Integer>();
		if(infos!=null && !"".equals(infos) && infos.size()>0 && infos.get(0).getType().equals("1")){
			String lastCreateDate = infos.get(0).getType();
			sectionIndices.add(0);
			for (int i = 1; i < infos.size(); i++) {
				String createDate = infos.get(i).getType();
				if (!createDate.equals(lastCreateDate)) {
					lastCreateDate = createDate;
					sectionIndices.add(i);
				}
			}
			sections = new int[sectionIndices.size()];
			for (int i = 0; i < sectionIndices.size(); i++) {
				sections[i] = sectionIndices.get(i);
			}
		}
		return sections;
	}

	@Override
	public int getCount() {
		int size = 0;
		if(infos!=null && infos.size()>0){
			if(infos.get(0).getType().equals("1")){
				size = infos.size();
			}else{
				size = 1;
			}
		}
		return size;
	}

	@Override
	public Object getItem(int position) {
		return infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final MemberBean memberBean = infos.get(position);
		View view ;
		ViewHolder1 holder ;
		if (convertView != null) {
			view = convertView;
			holder = (ViewHolder1) view.getTag();
		} else {
			view = View.inflate(context, R.layout.item_example_member, null);
			holder = new ViewHolder1() ;
			holder.iv_user_headimage = (UserHeadImage)view.findViewById(R.id.iv_user_headimage) ;
			holder.member_tv_name = (TextView)view.findViewById(R.id.member_tv_name) ;
			holder.linearLayout = (LinearLayout)view.findViewById(R.id.linearLayout) ;
			view.setTag(holder) ;
		}
		if(infos!=null){
			String name = memberBean.getName() ;
			if(name!=null && !"".equals(name)){
				holder.member_tv_name.setVisibility(View.VISIBLE);
				holder.member_tv_name.setText(name);

				// Type "1" avatars come from `getKehaiHead` and type "2" avatars from
				// `resourceUserHead`; any other type loads no image. In both cases `def_user` is
				// shown while loading and again on failure.
				if("1".equals(memberBean.getType())){
					loader.loadWithtouCache(holder.iv_user_headimage,
							ResBox.getKehaiHead(memberBean.getUserId()), new ImageLoadingListener() {
								@Override
								public void onLoadingStarted(String s, View view) {
									((UserHeadImage) view).setImageResource(R.drawable.def_user);
								}

								@Override
								public void onLoadingFailed(String s, View view, FailReason failReason) {
									((UserHeadImage) view).setImageResource(R.drawable.def_user);
								}

								@Override
								public void onLoadingComplete(String s, View view, Bitmap bitmap) {

								}

								@Override
								public void onLoadingCancelled(String s, View view) {

								}
							});
				}else  if("2".equals(memberBean.getType())){
					loader.loadWithtouCache(holder.iv_user_headimage,
							ResBox.resourceUserHead(memberBean.getUserId()), new ImageLoadingListener() {
								@Override
								public void onLoadingStarted(String s, View view) {
									((UserHeadImage) view).setImageResource(R.drawable.def_user);
								}

								@Override
								public void onLoadingFailed(String s, View view, FailReason failReason) {
									((UserHeadImage) view).setImageResource(R.drawable.def_user);
								}

								@Override
								public void onLoadingComplete(String s, View view, Bitmap bitmap) {

								}

								@Override
								public void onLoadingCancelled(String s, View view) {

								}
							});
				}
				holder.iv_user_headimage.postInvalidate();
			}
		}
		// The listener is set on every bind, so a recycled row opens the bean it shows now, not
		// the one it was first built for.
		holder.linearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if("1".equals(memberBean.getType())){
					Intent intent = new Intent(context,CollegeStudentActivity.class) ;
					intent.putExtra("userid",memberBean.getUserId()) ;
					intent.putExtra("username",memberBean.getName()) ;
					context.startActivity(intent);
				}else{
					// no classmate page for the current user
					if(!memberBean.getUserId().equals(Token.getUserId())){
						Intent intent = new Intent(context,ClassmateActivity.class) ;
						intent.putExtra("studentid",memberBean.getUserId()) ;
						intent.putExtra("username",memberBean.getName()) ;
						context.startActivity(intent);
					}
				}
			}
		});
		return view;
	}

	/**
	 * `Integer.parseInt` is used here, so a non-numeric type throws `NumberFormatException`. A
	 * position at or past the end maps to header 0.
	 */
	@Override
	public long getHeaderId(int position) {
		return position>=infos.size()? 0 : Integer.parseInt(infos.get(position).getType());
	}

	/**
	 * Type "1" gets the first label and every other type gets the second. The header view is
	 * inflated only when there is none to reuse.
	 */
	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_member_head, null);
		}
		TextView tv_headtitle = ViewHolder.get(convertView, R.id.tv_headtitle);
		if (position <= infos.size()) {
			MemberBean memberBean = infos.get(position);
			String type = memberBean.getType();
			if ("1".equals(type)) {
				tv_headtitle.setText("本校榜样");
			} else {
				tv_headtitle.setText("同学");
			}
		}
		return convertView;	}
	/**
	 * Holds the three views that each inflated row looks up once.
	 */
	public class ViewHolder1{
		UserHeadImage iv_user_headimage ;
		TextView member_tv_name ;
		LinearLayout linearLayout ;
	}

	@Override
	public Object[] getSections() {
		return sectionHeaders;
	}

	/**
	 * Out-of-range indexes are clamped to the ends. Example: with [0, 2], index 5 becomes 1 and
	 * returns 2, and index -1 becomes 0 and returns 0.
	 */
	@Override
	public int getPositionForSection(int sectionIndex) {
		if (sectionIndex>= sectionIndices.length) {
			sectionIndex = sectionIndices.length - 1;
		} else if (sectionIndex < 0) {
			sectionIndex = 0;
		}
		return sectionIndices[sectionIndex];
	}
	/**
	 * Returns the section whose start is the last one at or before `position`. Example: with [0,
	 * 2], position 1 stops at i=1 and returns 0, while position 4 finds no larger start and
	 * returns 1.
	 */
	@Override
	public int getSectionForPosition(int position) {
		for (int i = 0; i < sectionIndices.length; i++) {
			if (position < sectionIndices[i]) {
				return i - 1;
			}
		}
		return sectionIndices.length - 1;
	}
}
