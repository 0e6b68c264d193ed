/*
 * Shows recorded Speech items with their duration and an optional delete icon, and hands playback
 * to a SpeechPlayManager built over the same list. A delete click stops the item if it is playing,
 * then stores the item and its position in currentSpeech and currentPosition. With an
 * AudioPresenter set, the server is asked to delete first; without one, deleteCurrent runs at
 * once. deleteCurrent removes the local file and the list entry, then notifies the listener.
 * setData keeps the manager's list in step with the adapter's list.
 */
package com.fennorix.psdapp.student.homework;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.android.util.StringUtil;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.audio.AudioPresenter;
import com.fennorix.psdapp.cbusiness.bean.Speech;
import com.fennorix.psdapp.cbusiness.common.view.record.RecordPlayer;

import java.io.File;
import java.util.List;

public class SpeechPlayAdapter extends CommonAdapter<Speech> {

    /**
     * These hold the item and position picked by the last delete click. deleteCurrent acts on
     * them, so they must be set before it runs.
     */
    private Speech currentSpeech;
    private int currentPosition;
    private AudioPresenter audioPresenter;
    private List<Speech> speeches;
    /**
     * The manager owns the playing state and the animated icon for all rows.
     */
    private SpeechPlayManager playManager;

    /**
     * 录音删除回调接口
     */
    public interface OnNumberSpeechListener {
        /**
         * Called after an item has been removed from the list.
         */
        void onSpeechDeleted();
    }

    private OnNumberSpeechListener listener;

    public void setOnNumberSpeechListener(OnNumberSpeechListener listener) {
        this.listener = listener;
    }

    /**
     * With a presenter, a delete asks the server first, and deleteCurrent runs on its answer.
     */
    public void setAudioPresenter(AudioPresenter audioPresenter) {
        this.audioPresenter = audioPresenter;
    }

    public SpeechPlayAdapter(Context context, List<Speech> datas) {
        super(context, datas, R.layout.item_speech);
        // The manager gets the same list instance as the adapter, so its indexes and isPlay flags
        // match the rows.
        playManager = new SpeechPlayManager(datas, R.drawable.icon_speech_play, R.drawable.animotion_speech_play);
        speeches = datas;
    }

    @Override
    public void convert(final int position, ViewHolder holder, final Speech item) {
        TextView tv = (TextView) holder.getView(R.id.tv_speech_time);
        tv.setText(item.getTime());
        final ImageView mIvDelete = (ImageView) holder.getView(R.id.img_delete_speeck);
        // The delete icon is shown only for items flagged as deletable.
        if (!item.isDelete()) {
            mIvDelete.setVisibility(View.GONE);
        } else {
            mIvDelete.setVisibility(View.VISIBLE);
        }
        final ImageView img_speech_play = (ImageView) holder.getView(R.id.img_speech_play);
        View ll_speech_all = holder.getView(R.id.rel_speech_all);
        ll_speech_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the index captured when the row was bound, and the manager looks up
                // the item in its own list with it.
                playManager.playAt(position, img_speech_play);
            }
        });
        mIvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.isPlay()) {//点击时，当前item是否在播放，如果在则停止播放
                    // Playback is stopped and the icon reset before deleting, so audio that is
                    // being removed does not keep playing.
                    RecordPlayer.release();
                    item.setIsPlay(false);
                    img_speech_play.setImageResource(R.drawable.icon_speech_play);
                }
                // The item is stored instead of passed because, with a presenter, the deletion
                // finishes later through deleteCurrent.
                currentSpeech = item;
                currentPosition = position;
                if (audioPresenter != null) {
                    audioPresenter.deleteAudio(item.getId());
                } else {
                    deleteCurrent();
                }
            }
        });
    }

    @Override
    public void setData(List<Speech> datas) {
        super.setData(datas);
        // Without this, the manager would keep indexing the previous list after a data change.
        playManager.setSpeeches(datas);
    }

    /**
     * 删除音频回调
     */
    public void deleteCurrent() {
        // The item's url is treated as a local file path; an empty url skips the file step, but
        // the list entry is still removed.
        deleteSpeechFile(currentSpeech);
        removeItem(currentPosition);
        if (listener != null) {
            listener.onSpeechDeleted();
        }
        notifyDataSetChanged();
    }

    private void deleteSpeechFile(Speech item) {
        if (StringUtil.isNotEmpty(item.getUrl()))
            try {
                new File(item.getUrl()).delete();
            } catch (Exception e) {

            }
    }
}
