/*
 * Holds the fixed data for the leaderboard screen. It translates RankType values into the date and
 * scope query strings the presenter sends, and it builds the two RankSelect menus the selector
 * views display. Each menu is assembled from parallel arrays of names, icons, initial selection
 * and RankType codes. Those codes are what the activity later matches in onItemSelected.
 */
package com.fennorix.psdapp.student.pk.rank;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.enums.RankType;

import java.util.ArrayList;
import java.util.List;

public class PkRankModel  {
    /**
     * 判断是否是同一个用户
     *
     * @param userId
     * @param myUserId
     */
    public boolean isSameUser(long userId,long myUserId){
        return userId == myUserId;
    }

    /**
     * Only the three time types map to a value; any other RankType, such as a scope type, falls
     * through and returns null.
     */
    public String getDateParam(RankType timeType){
        String date = null;
        switch (timeType){
            case RANK_TIME_WEEK:
                date = "this-week";
                break;
            case RANK_TIME_HISTORY:
                date = "current";
                break;
            case RANK_TIME_LAST_WEEK:
                date = "last-week";
                break;
        }
        return date;
    }
    /**
     * Class, country and school map to strings, and anything else returns null. The presenter
     * compares the result with "country" to decide whether rows show schools.
     */
    public String getScopeParam(RankType scopeType){
        String scope = null;
        switch (scopeType){
            case RANK_CLASS:
                scope = "class";
                break;
            case RANK_COUNTRY:
                scope = "country";
                break;
            case RANK_SCHOOL:
                scope = "school";
                break;
        }
        return scope;
    }
    public RankSelect buildRangeSelect(){
        // The loop indexes all four arrays together up to name.length, so they must stay the same
        // length and in the same order: class, school, country.
        String[] name = new String[]{"班 内 排 行","校 内 排 行","全 国 排 行"};
        int[] drawable = new int[]{R.drawable.icon_range_select_select,R.drawable.icon_range_select_normal,R.drawable.icon_range_select_normal};
        // Index 0 is preselected and the header text matches it, which agrees with the activity's
        // default RANK_CLASS.
        boolean[] selected = new boolean[]{true,false,false};
        int[] code = new int[]{RankType.RANK_CLASS.getRankCode(),RankType.RANK_SCHOOL.getRankCode(),RankType.RANK_COUNTRY.getRankCode()};
        RankSelect rangeSelect = new RankSelect();
        rangeSelect.setSelectPosition(5);
        rangeSelect.setRankSelectType("range");
        // This is the id the activity's selectClickListener switches on for the range header.
        rangeSelect.setSelectId(R.id.select_range);
        rangeSelect.setRankSelectName("班 内 排 行");
        rangeSelect.setRankSelectDrawable(R.drawable.icon_time_select_return);
        rangeSelect.setBackgroundRankSelect(R.drawable.icon_range_normal);
        rangeSelect.setRankSelectNameColor(R.color.rank_range_color);
        List<RankSelect.RankSelectItem> itemList = new ArrayList<>();
        for(int i = 0; i < name.length; i++){
            RankSelect.RankSelectItem item = new RankSelect.RankSelectItem();
            item.setName(name[i]);
            item.setColor(R.color.rank_range_item_color);
            item.setDrawable(drawable[i]);
            item.setCode(code[i]);
            item.setSelected(selected[i]);
            itemList.add(item);
        }
        rangeSelect.setRankSelectItemList(itemList);
        return rangeSelect;
    }

    public RankSelect buildTimeSelect(){
        String[] name = new String[]{"本 周 排 行","上 周 排 行","总 计 排 行"};
        int[] drawable = new int[]{R.drawable.icon_time_select_select,R.drawable.icon_time_select_normal,R.drawable.icon_time_select_normal};
        // Same layout as the range menu (this week, last week, total), with this week preselected
        // to match the activity's default RANK_TIME_WEEK.
        boolean[] selected = new boolean[]{true,false,false};
        int[] code = new int[]{RankType.RANK_TIME_WEEK.getRankCode(),RankType.RANK_TIME_LAST_WEEK.getRankCode(),RankType.RANK_TIME_HISTORY.getRankCode()};
        RankSelect timeSelect = new RankSelect();
        timeSelect.setRankSelectName("本 周 排 行");
        timeSelect.setRankSelectType("time");
        // R.id.select_time is matched by the time branch of the activity's header click listener.
        timeSelect.setSelectId(R.id.select_time);
        timeSelect.setSelectPosition(3);
        timeSelect.setRankSelectDrawable(R.drawable.icon_time_select_return);
        timeSelect.setBackgroundRankSelect(R.drawable.icon_time_normal);
        timeSelect.setRankSelectNameColor(R.color.title_stroke_color);
        List<RankSelect.RankSelectItem> itemList = new ArrayList<>();
        for(int i = 0; i < name.length; i++){
            RankSelect.RankSelectItem item = new RankSelect.RankSelectItem();
            item.setName(name[i]);
            item.setColor(R.color.rank_range_item_color);
            item.setDrawable(drawable[i]);
            item.setCode(code[i]);
            item.setSelected(selected[i]);
            itemList.add(item);
        }
        timeSelect.setRankSelectItemList(itemList);
        return timeSelect;
    }
}
