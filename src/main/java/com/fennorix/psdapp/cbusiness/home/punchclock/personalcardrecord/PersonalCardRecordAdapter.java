/*
 * Renders each punch-in record as a row with a date, sentence text, like and encouragement counts,
 * a weekday background, and an audio button whose width grows with clip length. At most one row is
 * flagged as playing. playRecord stops the row's clip if it is playing; otherwise it starts the
 * clip and clears the play flag on every other row. It then refreshes the list, so convert stops
 * animations on rows no longer playing. Tapping a row stops any running playback and passes the
 * record to the callback, which the activity uses to open the detail screen.
 */
package com.fennorix.psdapp.cbusiness.home.punchclock.personalcardrecord;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.android.util.StringUtil;
import com.fennorix.android.util.TimeUitl;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.record.RecordPlayer;
import com.fennorix.psdapp.common.player.view.PlayerAudioView;
import com.fennorix.psdapp.common.util.TimeUtils;

import java.util.List;

/**
 * 功能描述：个人打卡记录
 */
public class PersonalCardRecordAdapter extends CommonAdapter<PersonalCardRecordEntity> {
    /**
     * Optional; row taps do nothing while it is null.
     */
    private DailyCardDetailsCallBack callBack;

    public void setCallBack(DailyCardDetailsCallBack callBack) {
        this.callBack = callBack;
    }


    PersonalCardRecordAdapter(Context context, List<PersonalCardRecordEntity> datas) {
        super(context, datas, R.layout.item_personal_card_record);
    }

    @Override
    public void convert(int position, ViewHolder holder, final PersonalCardRecordEntity cardRecordEntity) {
        // Keeps the part before the first space, drops its first five characters and turns dashes
        // into dots, so a yyyy-MM-dd date part shows as MM.dd.
        holder.setText(R.id.tv_date, cardRecordEntity.getCreateTime().split(" ")[0].substring(5).replace("-", ".")); //日期
        // Rows without sentence info keep whatever text the reused view held before.
        if (cardRecordEntity.getCompleteSentenceInfo() != null){
            holder.setText(R.id.tv_content, cardRecordEntity.getCompleteSentenceInfo().getWords());  //内容
        }
        holder.setText(R.id.tv_give, StringUtil.valueOf(cardRecordEntity.getLikeNum())); //点赞
        holder.setText(R.id.tv_encourage, StringUtil.valueOf(cardRecordEntity.getEncouragementNum())); //鼓励
        //根据星期设置背景颜色
        setWeekdayBackground(TimeUitl.getWeekDay(Long.parseLong(TimeUtils.dateTimeToMillis(cardRecordEntity.getCreateTime()))), (LinearLayout) holder.getView(R.id.ll_block)); //背景


        final PlayerAudioView audioView = (PlayerAudioView) holder.getView(R.id.play_audio_view);
        // Row views are reused, so a row that is not flagged as playing must have its animation
        // stopped explicitly.
        if (!cardRecordEntity.isPlay()) {  //若不是播放状态，确保播放结束
            audioView.stopPlayAnimation();
        }
        // Duration in seconds, truncated to an int and shown with a trailing quote mark, for
        // example 12".
        int durationTime = (int) cardRecordEntity.getMediaTime(); //秒数
        audioView.setAudioDuration(durationTime + "\"");
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                (int) (100.0 + 2.0084745762711864 * durationTime), RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Width is 100 pixels plus about 2 per second: a 10-second clip gives (int)(100 + 20.08) =
        // 120, and a 0-second clip gives 100.
        audioView.setLayoutParams(params);

        audioView.setClickListener(new PlayerAudioView.PlayAudioClickListener() {
            @Override
            public void onAudioClick() {
                playRecord(cardRecordEntity, audioView);
            }
        });

        //跳转打卡详情
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //停止正在播放的录音
                if(RecordPlayer.isPlaying()){
                    // Releases the shared player before leaving for the detail screen; only this
                    // row's animation is stopped here.
                    RecordPlayer.release();
                    audioView.stopPlayAnimation();
                }
                if (callBack != null) {
                    callBack.onCardClick(cardRecordEntity);
                }
            }
        });


    }

    /**
     * 根据星期设置背景
     */
    private void setWeekdayBackground(String weekday, LinearLayout blockLayout){
        // Matches the Chinese weekday name returned by TimeUitl; any other string falls back to
        // the Monday image.
        switch (weekday){
            case "星期一":
                blockLayout.setBackgroundResource(R.drawable.img_monday);
                break;
            case "星期二":
                blockLayout.setBackgroundResource(R.drawable.img_tuesday);
                break;
            case "星期三":
                blockLayout.setBackgroundResource(R.drawable.img_wednesday);
                break;
            case "星期四":
                blockLayout.setBackgroundResource(R.drawable.img_thursday);
                break;
            case "星期五":
                blockLayout.setBackgroundResource(R.drawable.img_friday);
                break;
            case "星期六":
                blockLayout.setBackgroundResource(R.drawable.img_saturday);
                break;
            case "星期日":
                blockLayout.setBackgroundResource(R.drawable.img_sunday);
                break;
            default:
                blockLayout.setBackgroundResource(R.drawable.img_monday);
                break;
        }
    }


    /**
     * 播放录音
     *
     * @param recordEntity
     */
    private void playRecord(final PersonalCardRecordEntity recordEntity,
                            final PlayerAudioView audioView) {
        //暂停录音
        if (recordEntity.isPlay()) {
            recordEntity.setPlay(false);
            RecordPlayer.release();
        } else {  //播放录音
            // Walks every row: a row whose media id equals the tapped one triggers play on the
            // tapped record, and every other row has its play flag cleared.
            int totalCount = getCount();

            for (int i = 0; i < totalCount; i++) {
                PersonalCardRecordEntity recordEntityTeme = getItem(i);

                if (recordEntityTeme.getMediaId().equals(recordEntity.getMediaId())) {
                    // The listener updates the row through the captured audioView: a progress
                    // display on start, the animation once prepared, and on completion the flag is
                    // cleared and the animation stopped.
                    recordEntity.play(new RecordPlayer.OnPlayListener() {
                        @Override
                        public void onPlayStart() { //准备开启
                            audioView.showProgress();
                        }

                        @Override
                        public void onPrepared2() { //已经加载好
                            recordEntity.setPlay(true);
                            audioView.startPlayAnimation();
                        }

                        @Override
                        public void onPlayError() {
                            recordEntity.setPlay(true);
                            audioView.stopPlayAnimation();
                        }

                        @Override
                        public void onPlayCompleted() { //加载完成
                            recordEntity.setPlay(false);
                            audioView.stopPlayAnimation();
                        }
                    });
                    // Flagged as playing at once, before onPrepared2 fires, so the refresh below
                    // does not stop this row's animation.
                    recordEntity.setPlay(true);
                } else {
                    recordEntityTeme.setPlay(false);
                }
            }
        }
        // Rebinding all rows applies the changed play flags through convert.
        notifyDataSetChanged();
    }

    /**
     * Implemented by the hosting activity to open the detail screen for a tapped row.
     */
    public interface DailyCardDetailsCallBack {
        void onCardClick(PersonalCardRecordEntity cardRecordEntity);
    }
}
