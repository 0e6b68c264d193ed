/*
 * Deletes every stored TopicInfo row through LitePal; the settings screen calls it when the user
 * clears the cache.
 */
package com.fennorix.psdapp.cbusiness.myinfo.more.setting;

import com.fennorix.psdapp.student.homework.bean.TopicInfo;

import org.litepal.crud.DataSupport;

public class StudentHomeWorkDataBase {

    public static void clearTopics(){
        DataSupport.deleteAll(TopicInfo.class);
    }
}
