/*
 * Shows one homework question at a time inside a single container view, keeping at most one
 * fragment per question show type and reusing it for every later question of that type. showTopic
 * picks the fragment class from the topic's model type and hands off to showFragment. showFragment
 * saves and stops the fragment on screen, passes the new topic in a Bundle under "topic", adds the
 * fragment if it is not attached, and then hides every stored fragment except the active one. The
 * map of fragments by show type id and currentShowTypeId, which names the one on screen, are the
 * state these methods share.
 */
package com.fennorix.psdapp.student.newhomework.util;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.fennorix.psdapp.student.newhomework.BaseTopic;
import com.fennorix.psdapp.student.newhomework.fragment.BaseTopicFragment;
import com.fennorix.psdapp.student.newhomework.model.topic.AttachmentTopicModel;
import com.fennorix.psdapp.student.newhomework.model.topic.FillInTopicModel;
import com.fennorix.psdapp.student.newhomework.model.topic.JudgeTopicModel;
import com.fennorix.psdapp.student.newhomework.model.topic.MultiSelectTopicModel;
import com.fennorix.psdapp.student.newhomework.model.topic.OptionalTopicModel;
import com.fennorix.psdapp.student.newhomework.model.topic.PictureTopicModel;
import com.fennorix.psdapp.student.newhomework.model.topic.RadioTopicModel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 *  处理FragmentManager相关的事件
 */
public class CommonHomeworkFragmentManager {

    /**
     * Used only by Fragment.instantiate to create fragments from their class names.
     */
    private Context context;
    /** 所有显示的fragment */
    private Map<Integer, Fragment> fragments;
    /**
     * Show type id of the fragment now visible; it is null until the first showFragment call and
     * is never set back to null afterwards.
     */
    private Integer currentShowTypeId;

    private int containerId;
    private FragmentManager fragmentManager;
    /**
     * Reused for every transaction; each one is begun and committed within the same method, so
     * none stays open between calls.
     */
    private FragmentTransaction transaction;

    /**
     * parFragViewId is the id of the view that every fragment is added into.
     */
    public CommonHomeworkFragmentManager(Context context, FragmentManager fragmentManager, int parFragViewId){
        this.context = context;
        this.fragmentManager = fragmentManager;
        containerId = parFragViewId;
    }

    /**
     * 显示题目
     * @param topic
     */
    public void showTopic(BaseTopic topic){
        // A null topic is ignored, and a topic that matches none of the listed model types shows
        // nothing.
        if(topic != null){
            if(topic instanceof RadioTopicModel){
                showFragment(topic, "com.fennorix.psdapp.student.newhomework.fragment.RadioFragment");
            }
            if(topic instanceof MultiSelectTopicModel){
                showFragment(topic, "com.fennorix.psdapp.student.newhomework.fragment.MultSelecttopicFragment");
            }
            if(topic instanceof JudgeTopicModel){
                showFragment(topic, "com.fennorix.psdapp.student.newhomework.fragment.JudgeFragment");
            }
            if(topic instanceof AttachmentTopicModel){
                showFragment(topic, "com.fennorix.psdapp.student.newhomework.fragment.AttachmentFragment");
            }
            if(topic instanceof FillInTopicModel){
                showFragment(topic, "com.fennorix.psdapp.student.newhomework.fragment.FillInTopicFragment");
            }
            if(topic instanceof OptionalTopicModel){
                showFragment(topic, "com.fennorix.psdapp.student.newhomework.fragment.OptionalTopicFragment");
            }
            if(topic instanceof PictureTopicModel){
                showFragment(topic, "com.fennorix.psdapp.student.newhomework.fragment.PictureTopicFragment");
            }
        }
    }
    private void showFragment(BaseTopic topic, String clsFragmentName){
        if(topic != null){

            // The show type id, not the topic, is the map key: for example two questions of show
            // type 3 share one fragment, and the second only replaces its arguments.
            Integer currentTmpId = Integer.valueOf(topic.getShowTypeId());
            Bundle bundle = new Bundle();
            bundle.putSerializable("topic", topic);

            //如果存储了，就先隐藏当前，在显示被选中的
            if(getFragments().containsKey(currentTmpId)){
                // currentFragment is the stored fragment for the incoming type and
                // currentFragment2 the one on screen; they are the same object when the type is
                // unchanged. A map entry only exists after currentShowTypeId has been set, so it
                // is non-null here.
                BaseTopicFragment currentFragment = (BaseTopicFragment) getFragments().get(currentTmpId);
                BaseTopicFragment currentFragment2 = (BaseTopicFragment) getFragments().get(currentShowTypeId);
                if(currentShowTypeId.intValue() == currentTmpId.intValue()){

                    //对音视频的内容进行停止交互，保存用户的答案，更新fragment的数据
                    currentFragment2.saveUserAnswer();
                    currentFragment2.stopMedia();
                    // Same type: the previous question's answer is saved before the arguments are
                    // swapped, then onStart and onResume are called directly so the fragment
                    // reruns its start code against the new topic without any transaction.
                    currentFragment2.setArguments(bundle);
                    currentFragment.onStart();
                    currentFragment.onResume();

                }else {
                    //原来的改成隐藏
                    currentFragment2.saveUserAnswer();
                    currentFragment2.stopMedia();
                    // The old fragment stays attached; its pause and stop are invoked by hand, and
                    // showCurrentFragment hides it afterwards.
                    currentFragment2.onPause();
                    currentFragment2.onStop();

                    currentShowTypeId = currentTmpId;
                    //传递当前数据
                    currentFragment.setArguments(bundle);
                    // A stored fragment that is no longer attached is added again instead of being
                    // restarted by hand.
                    if(currentFragment.isAdded()){
                        currentFragment.onStart();
                        currentFragment.onResume();
                    }else{
                        transaction = fragmentManager.beginTransaction();
                        transaction.add(containerId, currentFragment);
                        transaction.commitAllowingStateLoss();
                    }
                }
            }else{

                //新增的页面
                BaseTopicFragment currentFragment = (BaseTopicFragment) Fragment.instantiate(context, clsFragmentName);
                //传递当前数据
                currentFragment.setArguments(bundle);

                //未始化过的，直接添加后，显示
                if(currentShowTypeId == null){
                    // First topic ever: there is nothing to save, so the fragment is stored and
                    // added directly.
                    getFragments().put(currentTmpId, currentFragment);

                    currentShowTypeId = currentTmpId;
                    transaction = fragmentManager.beginTransaction();
                    transaction.add(containerId, currentFragment);
                    transaction.commitAllowingStateLoss();
                }else{
                    //先对之前的内容进行保存等记录
                    BaseTopicFragment oldCurrentFragment = (BaseTopicFragment) getFragments().get(currentShowTypeId);
                    // The previous type's fragment is stopped and its answer saved before the new
                    // type's fragment is added, so the answer is kept when the type changes.
                    oldCurrentFragment.stopMedia();
                    oldCurrentFragment.saveUserAnswer();
                    oldCurrentFragment.onPause();
                    oldCurrentFragment.onStop();

                    getFragments().put(currentTmpId, currentFragment);

                    //把当前的显示出来
                    currentShowTypeId = currentTmpId;
                    transaction = fragmentManager.beginTransaction();
                    transaction.add(containerId, currentFragment);
                    transaction.commitAllowingStateLoss();
                }
            }

            // Runs on every path, including the same-type one, so one stored fragment is shown and
            // all others are hidden.
            showCurrentFragment(currentShowTypeId);
        }
    }
    /**
     * 显示当前题目展示的类型的题目
     * @param currentTypeId
     */
    private void showCurrentFragment(int currentTypeId){
        // The field is read directly; showFragment has already created it through getFragments
        // before calling here.
        if(fragments != null){
            Iterator iterator = fragments.entrySet().iterator();
            while (iterator.hasNext()){
                Map.Entry entry = (Map.Entry) iterator.next();
                Fragment car = (Fragment) entry.getValue();
                // Each entry gets its own committed transaction; commitAllowingStateLoss lets this
                // run even after the activity has saved its state.
                transaction = fragmentManager.beginTransaction();
                // currentTypeId is an int, so the Integer key is unboxed and compared by value
                // rather than by reference.
                if(currentTypeId == (Integer)entry.getKey()){
                    transaction.show(car);
                }else{
                    transaction.hide(car);
                }
                transaction.commitAllowingStateLoss();
            }
        }
    }

    /**
     * 结束当前答题，主动保存或中途退出等，保存用户此刻对这个题的答案
     */
    public void saveAndStopCurrent(){
        // Before any topic is shown currentShowTypeId is null, the lookup finds no fragment and
        // nothing is done; any exception from the lookup or the cast likewise leaves btf null.
        BaseTopicFragment btf = null;

        try{
            btf = (BaseTopicFragment)getFragments().get(currentShowTypeId);
        }catch (Exception e){}

        if(btf != null){
            btf.stopMedia();
            btf.saveUserAnswer();
        }
    }

    /*-----------------Get & Set------------------*/
    public Map<Integer, Fragment> getFragments() {
        // Created lazily, so callers go through this getter rather than the field.
        if(fragments == null){
            fragments = new HashMap<>();
        }
        return fragments;
    }
}
