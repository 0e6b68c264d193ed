/*
 * Binds chat messages to two row layouts. It chooses the layout by comparing each sender id with
 * Token.getUserId(): other users' messages use item_chat_from and the current user's own use
 * item_chat_to. The list lives in mDatas, which setData replaces by reference and both addData
 * overloads append to. Every change notifies the list. getView builds a ViewHolder for the chosen
 * layout and fills in time, avatar and content, plus the name for other users. Tapping an avatar
 * opens UserInfoActivity for that sender.
 */
package com.fennorix.psdapp.busFront.chat;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.common.widget.UserHeadImage;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.cbusiness.myinfo.more.user.UserInfoActivity;
import com.fennorix.psdapp.common.http.ResBox;

import java.util.ArrayList;
import java.util.List;

public class PrivateMessageAdapter extends BaseAdapter {
	protected LayoutInflater mInflater = null;
	protected Context context = null;
	protected List<ChatContent> mDatas = null;// 数据列表
	private LoaderImage faceLoaderImage=null;
	/**
	 * Indexed by getItemViewType: slot 0 is for other users' messages, slot 1 for the current
	 * user's.
	 */
	protected int[] mItemLayoutId;// 数据布局

	public PrivateMessageAdapter(Context context) {
		this.context = context;
		this.mInflater = LayoutInflater.from(this.context);
		// Avatars are loaded at 180 by 180 with the shared user-head image options.
		faceLoaderImage=new LoaderImage(context,180,180,LoaderImage.userHeadImageOptions);
		mItemLayoutId=new int[]{R.layout.item_chat_from,R.layout.item_chat_to};
	}

	/**
	 * 获取数据列表
	 * 
	 * @return 数据列表
	 */
	public List<ChatContent> getData() {
		return mDatas;
	}

	public int getCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	public ChatContent getItem(int position) {
		return mDatas == null ? null : mDatas.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	
	@Override
    public int getViewTypeCount() {
    	// This count must stay greater than every value getItemViewType returns, which here is
    	// only 0 or 1.
    	return 10;
    }
  
    @Override
    public int getItemViewType(int position) {
    	ChatContent message=mDatas.get(position);
    	// Returns 1 for the current user's own messages. A null sender id returns layout 0.
    	if(message.getSenderId()!=null&&message.getSenderId().equals(Token.getUserId()))
    		return 1;
    	return 0;
    }

	/**
	 * 清空数据
	 */
	public void clearData() {
		// Empties the existing list object in place rather than dropping it, so a caller still
		// holding that list sees it emptied.
		if (mDatas != null)
			mDatas.clear();
		this.notifyDataSetChanged();
	}

	/**
	 * 添加数据
	 * 
	 * @param data
	 */
	public void addData(ChatContent data) {
		// The list is created lazily, so a message sent after setData(null) still has a list to
		// land in.
		if (mDatas == null)
			mDatas = new ArrayList<ChatContent>();
		mDatas.add(data);
		this.notifyDataSetChanged();
	}

	/**
	 * 添加数据列表
	 * 
	 * @param datas
	 */
	public void addData(List<ChatContent> datas) {
		if (mDatas == null)
			mDatas = new ArrayList<ChatContent>();
		if (datas != null)
			mDatas.addAll(datas);
		this.notifyDataSetChanged();
	}

	/**
	 * 设置数据列表
	 * 
	 * @param datas
	 */
	public void setData(List<ChatContent> datas) {
		// Keeps the caller's list itself, so later addData calls add to that same object. A null
		// argument gives zero rows until the next addData creates a new list.
		mDatas = datas;
		this.notifyDataSetChanged();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View convertViewResult = null;
		// Any exception while binding is printed, and getView then returns null for that row.
		try {
			ViewHolder viewHolder = getViewHolder(position, convertView, parent);
			convert(position, viewHolder, getItem(position));
			convertViewResult = viewHolder.getConvertView();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertViewResult;
	}
	
	private ViewHolder getViewHolder(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		try {
			// If choosing the layout throws, the row falls back to layout 0, the other-user
			// layout.
			holder = ViewHolder.get(context, convertView, parent, mItemLayoutId[getItemViewType(position)], position);
		} catch (Exception ex) {
			ex.printStackTrace();
			holder =ViewHolder.get(context, convertView, parent, mItemLayoutId[0], position);
		}
		return holder;
	}
	
	
	
	public void convert(int position,ViewHolder helper, ChatContent item) {
		// createTime is formatted with the same pattern the presenter uses when it stamps locally
		// sent messages.
		helper.setText(R.id.tv_time, Util.fromatDateTimeChange(item.getCreateTime(),"yyyy-MM-dd HH:mm:ss"));
		UserHeadImage iv_userface=(UserHeadImage) helper.getView(R.id.iv_userface);
		// The avatar view is null-checked, because the row layout in use may not contain it.
		if(iv_userface!=null){
			iv_userface.setText(item.getSenderName());
			faceLoaderImage.load(iv_userface, ResBox.resourceUserHead(item.getSenderId()));
			iv_userface.setOnClickListener(new UserHeadImageOnclickListener(item.getSenderId(),item.getSenderName()));
		}
		// Both branches set the content. Only messages from other users also fill tv_userName.
		if(item.getSenderId()!=null&&item.getSenderId().equals(Token.getUserId()))
			helper.setText(R.id.tv_content, item.getContent());
		else{
			helper.setText(R.id.tv_content, item.getContent());
			helper.setText(R.id.tv_userName, item.getSenderName());
		}
	}
	
	/**
	 * Holds the sender id and name captured at bind time. Each bind attaches a new listener, so a
	 * reused row never opens the previous sender's profile.
	 */
	private class UserHeadImageOnclickListener implements View.OnClickListener {
		private String userId;
		private String userName;
		public UserHeadImageOnclickListener(String userId,String userName){
			this.userId=userId;
			this.userName=userName;
		}
		@Override
		public void onClick(View v) {
			Intent intent2 = new Intent(context, UserInfoActivity.class);
			intent2.putExtra("KEY_USER_ID", userId);
			intent2.putExtra("KEY_USER_NAME", userName);
			context.startActivity(intent2);
		}
	}
}
