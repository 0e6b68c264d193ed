/*
 * Draws one question's answer tiles from a list of AnswerUi and handles their taps. Option tiles
 * show letters A, B, C and so on, with the selection shown by text and background colour. Photo
 * tiles show an image from the answer key, or the add-picture drawable when there is no key. Taps
 * on options change the shared AnswerUi objects themselves and redraw the list. Taps on photos go
 * to an OnAddPhotoClickListener. viewType decides whether options can be changed.
 */
package com.fennorix.psdapp.bus.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.entity.AnswerUi;

import java.util.List;

/**
 * The answer row of a question: option tiles A, B, C, ... (type 0 one choice, type 1 several) or
 * photo tiles (type 2; the one without a key is the add-photo tile). With view type 0 the answer
 * is being written and the options can be picked; above 0 it is only shown, and color 1 marks a
 * right option, 2 a wrong one.
 */
public class HoweworkAnswerAdapter extends BaseAdapter {
    private Context context;
    private List<AnswerUi> datas;
    /**
     * 0 means answering: options toggle and the add tile works. Any other value leaves options
     * read-only. Changing it takes effect on the next tap; it does not redraw the list.
     */
    private int viewType = 0;
    private OnAddPhotoClickListener listener;
    private LoaderImage imageLoader;

    public HoweworkAnswerAdapter(Context context, List<AnswerUi> datas) {
        this.context = context;
        this.datas = datas;
        this.imageLoader = new LoaderImage(context, LoaderImage.defaultOptions);
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void setListener(OnAddPhotoClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public AnswerUi getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_howework_answer, parent, false);
        }
        final AnswerUi answerUi = datas.get(position);
        TextView tvOption = (TextView) convertView.findViewById(R.id.tv_answer_option);
        ImageView ivPhoto = (ImageView) convertView.findViewById(R.id.iv_answer_photo);
        if (answerUi.getType() == 2) {
            tvOption.setVisibility(View.GONE);
            ivPhoto.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(answerUi.getKey())) {
                ivPhoto.setImageResource(R.drawable.icon_add_picture);
            } else {
                imageLoader.displayImageDefault(ivPhoto, ResBox.appServiceResource(answerUi.getKey(), false));
            }
        } else {
            ivPhoto.setVisibility(View.GONE);
            tvOption.setVisibility(View.VISIBLE);
            // The letter is 'A' plus the zero-based index. For example, index 2 gives 'A' + 2 =
            // 'C'. Beyond index 25 the characters are no longer letters.
            tvOption.setText(String.valueOf((char) ('A' + answerUi.getIndex())));
            // Selected tiles use white text on a coloured background. Unselected tiles use dark
            // grey text on light grey.
            tvOption.setTextColor(answerUi.isSelected() ? Color.WHITE : Color.DKGRAY);
            tvOption.setBackgroundColor(optionColor(answerUi));
        }
        // A new listener is set on every bind. This is needed because the row may be recycled, and
        // the listener must capture the AnswerUi and position it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(answerUi, position);
            }
        });
        return convertView;
    }

    /**
     * Unselected options are always light grey. A selected option is green when its color is 1,
     * red when it is 2, and blue otherwise, which is what a choice being made shows.
     */
    private int optionColor(AnswerUi answerUi) {
        if (!answerUi.isSelected()) {
            return Color.LTGRAY;
        }
        if (answerUi.getColor() == 1) {
            return Color.rgb(0x4C, 0xAF, 0x50);
        }
        if (answerUi.getColor() == 2) {
            return Color.rgb(0xE5, 0x39, 0x35);
        }
        return Color.rgb(0x21, 0x96, 0xF3);
    }

    /**
     * Photo taps are handled first and return early, so the selection code below only ever sees
     * option tiles.
     */
    private void onItemClick(AnswerUi answerUi, int position) {
        if (answerUi.getType() == 2) {
            // With no listener set, photo taps do nothing.
            if (listener == null) {
                return;
            }
            if (TextUtils.isEmpty(answerUi.getKey())) {
                // The add tile responds only while answering. A photo that already has a key can
                // be opened in any view type.
                if (viewType == 0) {
                    listener.onAddPhoto();
                }
            } else {
                listener.onClickPhoto(answerUi, position);
            }
            return;
        }
        // Outside answer mode, option tiles do not respond.
        if (viewType != 0) {
            return;
        }
        // For a single-choice question, every other tile is cleared first, so at most one stays
        // selected. Multiple-choice tiles skip this and toggle on their own.
        if (answerUi.getType() == 0) {
            for (AnswerUi other : datas) {
                if (other != answerUi) {
                    other.setSelected(false);
                }
            }
        }
        // Toggles the tapped tile. On a single-choice question, tapping the chosen option again
        // clears it and leaves none selected.
        answerUi.setSelected(!answerUi.isSelected());
        notifyDataSetChanged();
    }

    /**
     * Implemented by the screen that owns the tiles, which handles picking a new photo or opening
     * an existing one at its position.
     */
    public interface OnAddPhotoClickListener {
        void onAddPhoto();

        void onClickPhoto(AnswerUi answerUi, int position);
    }
}
