/*
 * Fetches textbook versions and chapter points through ApiHttpClient posts, using the subject and
 * department stored in Token. It also turns the flat chapter list into Element rows. When the
 * chapter request succeeds, it keeps the list in chapterDataList and builds two lists from it: the
 * root nodes, whose parent id is "0", and every node with its computed depth. It hands those lists
 * to the view in that order. The build helpers all read chapterDataList, and buildTree together
 * with countDepth shares the level field, so they are only valid right after a response has set
 * them.
 */
package com.fennorix.psdapp.teacher.homework.chapterselect;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.common.http.ApiHttpClient;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.HttpResponseHandler;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择章节的控制类
 */

public class ChapterSelectPresenter extends BasePresenter {
    IChapterView view = null;
    /**
     * Replaced by each chapter response; the build helpers scan it linearly, once per node.
     */
    List<ChapterData> chapterDataList = null;
    /**
     * Scratch depth counter that countDepth increments; buildTree resets it to 0 after each node.
     */
    int level = 0;
    public ChapterSelectPresenter(Context context, IChapterView view) {
        super(context, view);
        this.view = view;
    }

    /**
     * 根据教材版本加载章节信息
     * @param versionKey 教材版本key
     */
    public void loadChapters(String versionKey){
        RequestParams params = ResBox.commonRequestParams();
        params.put("subject", Token.getSubjectID());
        params.put("materialVersion", versionKey);
        params.put("schoolLevel", Token.getDepartment());
        ApiHttpClient.post(context, ResBox.getInstance().chapterSearch(), params, new HttpResponseHandler() {
            @Override
            public void onRequestFail(HttpResponse response) {
                super.onRequestFail(response);
                // The view shows its version-load error text for a failed chapter request as well.
                view.showVersionLoadError();
            }
            @Override
            public void onRequestSuccess(HttpResponse response) {
                chapterDataList = response.getAsList("cPointList", ChapterData.class);
                // An empty response leaves the view untouched, so the chapter list the activity
                // cleared stays blank.
                if (!Util.isEmpty(chapterDataList)) {
                    view.showChapters(buildRootElements(), buildTree());
                }
            }
        });
    }

    /**
     * 加载教材版本
     */
    public void loadVersions(){
        RequestParams params = ResBox.commonRequestParams();
        params.put("subjectID", Token.getSubjectID());
        params.put("department", Token.getDepartment());
        // Only success is handled here; on failure the base handler runs and the view's header
        // keeps its current text.
        ApiHttpClient.post(context, ResBox.getInstance().loadVersionBySub(), params, new HttpResponseHandler() {
            @Override
            public void onRequestSuccess(HttpResponse response) {
                ArrayList<SubVersion> versions = (ArrayList<SubVersion>)response.getAsList("list", SubVersion.class);
                if( Util.isEmpty( versions) ){
                    view.showToast("教材版本查询失败");
                }else{
                    view.showVersions(versions);
                }
            }
        });

    }

    private ArrayList<Element> buildTree() {
        ArrayList<Element> elements = new ArrayList<Element>();
        for (ChapterData mLevel :  chapterDataList) {
            countDepth(mLevel.getPId());
            // Depth is the number of ancestors: a node whose parent id is "0" gets 0, its child
            // gets 1, and its grandchild gets 2.
            elements.add(new Element(mLevel.getName(),level,Util.toInteger(mLevel.getId()), Util.toInteger(mLevel.getPId()),hasChildren(mLevel),false));
            level = 0;
        }
        return elements;
    }
    private void countDepth(String ids){
        // Walks up through parent ids until it reaches "0". For C with parent B, and B with parent
        // A whose parent is "0", the count ends at 2. Every parent chain has to end at "0" for the
        // recursion to stop.
        if(!"0".equals(ids)){
            for (ChapterData mLevel :  chapterDataList) {
                if( mLevel.getId().equals(ids) ){
                    level++;
                    countDepth( mLevel.getPId());
                }
            }
        }
    }
    /**
     * 排除非根节点
     */
    private ArrayList<Element> buildRootElements() {
        ArrayList<Element> elements = new ArrayList<Element>();
        for(ChapterData mLevel :  chapterDataList){
            // Roots are the rows whose parent id is the string "0"; their depth is fixed at 0.
            if("0".equals( mLevel.getPId() )){
                elements.add(new Element(mLevel.getName(),0, Util.toInteger(mLevel.getId()), Util.toInteger(mLevel.getPId()),hasChildren(mLevel),false));
            }
        }
        return elements;
    }

    /***
     * 判断是否有子节点
     */
    private boolean hasChildren(ChapterData mLevel){
        // True as soon as any record names this node's id as its parent.
        for(ChapterData level :  chapterDataList){
            if(level.getPId().equals(mLevel.getId())){
                return true;
            }
        }
        return false;
    }
}
