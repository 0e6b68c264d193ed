/*
 * Picks the topic model class for a TopicBean from its numeric show type and passes the bean to
 * that class's constructor.
 */
package com.fennorix.psdapp.student.newhomework;

import com.fennorix.psdapp.student.newhomework.bean.TopicBean;
import com.fennorix.psdapp.student.newhomework.model.topic.AttachmentTopicModel;
import com.fennorix.psdapp.student.newhomework.model.topic.FillInTopicModel;
import com.fennorix.psdapp.student.newhomework.model.topic.JudgeTopicModel;
import com.fennorix.psdapp.student.newhomework.model.topic.MultiSelectTopicModel;
import com.fennorix.psdapp.student.newhomework.model.topic.OptionalTopicModel;
import com.fennorix.psdapp.student.newhomework.model.topic.PictureTopicModel;
import com.fennorix.psdapp.student.newhomework.model.topic.RadioTopicModel;

/**
 * 题目生产工厂
 */
public class TopicFactory {
    /**
     * showTypeId must be a decimal integer string; null or non-numeric text makes Integer.valueOf
     * throw NumberFormatException. Any number without its own case, such as 3 or 13, produces a
     * PictureTopicModel.
     */
    public static BaseTopic createTopic (TopicBean topicBean){
        BaseTopic topic;
        switch (Integer.valueOf(topicBean.getShowTypeId())){
            case 1://单选
                topic = new RadioTopicModel(topicBean);
                break;
            case 2://多选
                topic = new MultiSelectTopicModel(topicBean);
                break;
            case 9://判断
                topic = new JudgeTopicModel(topicBean);
                break;
            case 10://填空
                topic = new FillInTopicModel(topicBean);
                break;
            case 11://选作
                topic = new OptionalTopicModel(topicBean);
                break;
            case 12://附件题
                topic = new AttachmentTopicModel(topicBean);
                break;
            // Because the default case covers every type not listed, the method never returns
            // null.
            default://拍照
            topic =new PictureTopicModel(topicBean);
                break;
        }
        return topic;
    }
}
