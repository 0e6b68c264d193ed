/*
 * Binds Question items to answer-card cells, each showing the question's index on a background
 * picked from its correctResult string and its isRespond flag. When clickable is on, tapping a
 * cell calls selectQuestion, which marks only the tapped question as responded and redraws the
 * grid. The tap is then forwarded to the ItemClickListener.
 */
package com.fennorix.psdapp.student.pk.process;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.student.homework.bean.Question;

public class AnswerGridAdapter extends CommonAdapter<Question> {

	/**
	 * Read at bind time in convert, so cells bound while it is false get no click listener.
	 */
	private boolean clickable = false;

	private ItemClickListener itemClickListener;

	public AnswerGridAdapter(Context context, ItemClickListener itemClickListener) {
		super(context, null, R.layout.item_pk_answer_card);
		this.itemClickListener = itemClickListener;
	}

	@Override
	public void convert(int position, ViewHolder viewHolder, final Question question) {
		TextView tv = (TextView) viewHolder.getView(R.id.tv_anwser);
		tv.setText("" + question.getIndex());
		// Codes 1, 3 and 2 each pick a white-text drawable, with a blue-line variant when
		// isRespond is true; any other non-empty code sets neither text colour nor background
		// here.
		if("1".equals(question.getCorrectResult())){
			tv.setTextColor(Color.WHITE);
			if(question.isRespond()){
				tv.setBackgroundResource(R.drawable.shape_answer_card_mistake_blue_line);
			}else {
				tv.setBackgroundResource(R.drawable.shape_answer_card_mistake);
			}
		}else if("3".equals(question.getCorrectResult())){
			tv.setTextColor(Color.WHITE);
			if(question.isRespond()){
				tv.setBackgroundResource(R.drawable.shape_answer_card_succeed_blue_line);
			}else {
				tv.setBackgroundResource(R.drawable.shape_answer_card_succeed);
			}
		}else if("2".equals(question.getCorrectResult())){
			tv.setTextColor(Color.WHITE);
			if(question.isRespond()){
				tv.setBackgroundResource(R.drawable.shape_answer_card_successandfailure_blue_line);
			}else {
				tv.setBackgroundResource(R.drawable.shape_answer_card_successandfailure);
			}
		}else if(Util.isEmpty(question.getCorrectResult())){
			if (clickable) {
				tv.setTextColor(Color.WHITE);
				if(question.isRespond()){
					tv.setBackgroundResource(R.drawable.shape_answer_card_mistake_blue_line);
				}else {
					tv.setBackgroundResource(R.drawable.shape_answer_card_mistake);
				}
			} else {
				if(question.isRespond()){
					tv.setBackgroundResource(R.drawable.shape_answer_card_blue_line);
				}else {
					tv.setBackgroundResource(R.drawable.shape_answer_card);
				}
				tv.setTextColor(Color.parseColor("#777777"));
			}
		}

		if (clickable) {
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String questionId = question.getQuestionId();
					selectQuestion(questionId);
					if (null != itemClickListener) {
						itemClickListener.onItemClick(question);
					}
				}
			});
		}
	}
	
	public void setClickable(boolean clickable) {
		this.clickable = clickable;
	}
	
	public interface ItemClickListener {
		public void onItemClick(Question question);
	}

	/**
	 * Sets isRespond true on each question whose id equals questionId and false on the rest. For
	 * ids A, B, C and a tap on B, only B shows the blue-line background after
	 * notifyDataSetChanged. An empty id returns before any flag changes.
	 */
	public void selectQuestion(String questionId){
		if (Util.isEmpty(questionId)) {
			return;
		}
		int n = getData().size();
		for (int i = 0; i < n; i++) {
			Question quest = getData().get(i);
			if (!quest.getQuestionId().equals(questionId)) {
				quest.setIsRespond(false);
			}else{
				quest.setIsRespond(true);
			}
		}
		notifyDataSetChanged();
	}

}
