package com.fennorix.psdapp.cbusiness.home.punchclock.personalcardrecord;

import com.fennorix.android.util.Util;
import com.fennorix.psdapp.cbusiness.home.punchclock.dailycardDetails.DailyCardDetailEntity;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.student.homework.presenter.SHAudioResource;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds record state for the presenter: a pending list of records awaiting audio data and a result
 * list that grows as matches are found. matchAudioResources copies the duration and audio URL onto
 * each pending record whose media id has a resource, then appends that record to the results.
 * clearResults is the only way to reset that accumulation. The class also joins media ids for the
 * duration request and maps a record to a detail entity.
 */
public class PersonalCardRecordModel {


    /**
     * Accumulates across calls; matchAudioResources returns this same list object, so callers see
     * later additions.
     */
    private List<PersonalCardRecordEntity> resultRecords = new ArrayList<>();
    private List<PersonalCardRecordEntity> pendingRecords = new ArrayList<>();

    PersonalCardRecordModel() {
    }

    /**
     * 为待处理的记录匹配音频时长和地址，匹配结果累加到结果列表
     */
    List<PersonalCardRecordEntity> matchAudioResources(List<SHAudioResource> audioResources) {
        if (Util.isEmpty(audioResources)) {
            // Empty or null input returns a fresh empty list, not the accumulated results.
            return new ArrayList<>();
        } else {
            if (pendingRecords.size() > 0) {
                for (PersonalCardRecordEntity entity : pendingRecords) {
                    for (SHAudioResource audioResource : audioResources) {
                        // The first resource with an equal id wins; a pending record with no match
                        // is left out of the results.
                        if (audioResource.getId().equals(entity.getMediaId())) {
                            entity.setMediaTime(audioResource.getDuration());
                            entity.setFurl(ResBox.getInstance().getAudioUrl(entity.getMediaId()));
                            resultRecords.add(entity);
                            break;
                        }
                    }
                }
            }
        }

        return resultRecords;
    }


    /**
     * 将记录的音频id以逗号拼接
     *
     * @param cardRecordEntities 本地数据源
     */
    public String joinMediaIds(List<PersonalCardRecordEntity> cardRecordEntities) {
        StringBuilder mediaIds = new StringBuilder();
        if (Util.isEmpty(cardRecordEntities)) {
            return mediaIds.toString();
        }
        for (int i = 0; i < cardRecordEntities.size(); i++) {
            mediaIds.append(cardRecordEntities.get(i).getMediaId()).append(",");
        }
        // Removes the trailing comma: ids a and b build "a,b," and end as "a,b".
        mediaIds.deleteCharAt(mediaIds.length() - 1);
        return mediaIds.toString();
    }


    public DailyCardDetailEntity toDetailEntity(PersonalCardRecordEntity totalEntity) {
        DailyCardDetailEntity detailEntity = new DailyCardDetailEntity();
        // Copies only record id, user id, days, target days and create time; the create flag is
        // always set to false.
        detailEntity.setRecordId(totalEntity.getRecordId());
        detailEntity.setUserId(totalEntity.getUserId());
        detailEntity.setDays(totalEntity.getDays());
        detailEntity.setTargetDays(totalEntity.getTargetDays());
        detailEntity.setCreateTime(totalEntity.getCreateTime());
        detailEntity.setCreate(false);
        return detailEntity;
    }

    public void clearResults() {
        resultRecords.clear();
    }


    public void setPendingRecords(List<PersonalCardRecordEntity> source) {
        // Replaces the pending list rather than appending to it.
        pendingRecords.clear();
        pendingRecords.addAll(source);
    }
}
