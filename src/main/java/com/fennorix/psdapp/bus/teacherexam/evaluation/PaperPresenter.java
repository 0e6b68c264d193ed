/*
 * Loads and uploads the exam paper of one exam subject and reports every outcome through an
 * IPaperView. load fetches the paper and copies its fields into an ExamPaper. uploadPaper first
 * asks the server whether the paper is used by another exam subject: if it is, the view gets
 * otherUse; if not, the existing paper is updated in place. uploadNewPager creates a new paper
 * record and then binds it to the exam subject through manaExamPaper. Image lists travel as a JSON
 * string built by getImageUrls, and every request carries the token JSON.
 */
package com.fennorix.psdapp.bus.teacherexam.evaluation;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.android.util.StringUtil;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.common.http.ResBox;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaperPresenter {
    private IPaperView view;
    public PaperPresenter(IPaperView view){
        this.view = view;
    }

    /**
     * On success each field passes through Util.toString, and the exam subject ID is taken from
     * the examsubId argument rather than from the response. On result code 100002 the view gets an
     * ExamPaper carrying only that ID; any other failure calls no view method.
     */
    public void load(final String examsubId){
        RequestParams params = new RequestParams();
        params.put("token",Token.getTokenJson());
        params.put("examSubID",examsubId);
        BusinessClient.get(ResBox.queryPaperByIDOrgType(),params,new FastHttpResponseHandler(){
            @Override
            public void onResponse(Response response) {
                if(response.isSucceed()){
                    ExamPaper paper = new ExamPaper();
                    paper.setImageUrls(Util.toString(response.getString("imageUrls")));
                    paper.setName(Util.toString(response.getString("name")));
                    paper.setProvience(Util.toString(response.getString("provience")));
                    paper.setCity(Util.toString(response.getString("city")));
                    paper.setCountry(Util.toString(response.getString("country")));
                    paper.setGradeId(Util.toString(response.getString("gradeId")));
                    paper.setSubjectId(Util.toString(response.getString("subjectId")));
                    paper.setVersion(Util.toString(response.getString("version")));
                    paper.setKnowledgeId(Util.toString(response.getString("knowledgeId")));
                    paper.setPaperDescribe(Util.toString(response.getString("paperDescribe")));
                    paper.setCreator(Util.toString(response.getString("creator")));
                    paper.setExamSubID(examsubId);
                    paper.setPaperId(Util.toString(response.getString("paperId")));
                    paper.setGetType(Util.toString(response.getString("getType")));
                    view.loadSuc(paper);
                }else if ("100002".equals(response.getResCode())){//为空
                    ExamPaper paper = new ExamPaper();
                    paper.setExamSubID(examsubId);
                    view.loadSuc(paper);
                }
            }
        });
    }

    /**
     * A used count of 1 or more ends here with otherUse and nothing is written; a count of 0
     * builds the image JSON from imgList and overwrites the existing paper through
     * updateExamPaper. A failed check calls uploadFailed.
     */
    public void uploadPaper(final ExamPaper paper, final List<PaperImg> imgList){

        RequestParams params = new RequestParams();
        params.put("paperId",paper.getPaperId());
        params.put("examSubID",paper.getExamSubID());
        params.put("token",Token.getTokenJson());
        BusinessClient.post(ResBox.queryPaperUsedByOtherExamSub(),params,new FastHttpResponseHandler(){
            @Override
            public void onResponse(Response response) {
                if(response.isSucceed()) {
                    Integer used = Util.toInteger(response.getString("used"));
                        if(used >= 1) {
                            view.otherUse();
                        }else{
                            String imgUrl = getImageUrls(imgList);
                            updateExamPaper(paper,imgUrl);
                        }
                }else{
                    view.uploadFailed();
                }
            }
        });


    }

    /**
     * Overwrites the record for paper.getPaperId(); the creator sent is the current user from
     * Token, not the paper's stored creator. Success calls uploadSuc and failure calls
     * uploadFailed.
     */
    private void updateExamPaper(ExamPaper paper,String imageUrl) {
        RequestParams params = new RequestParams();
        params.put("paperId",paper.getPaperId());
        params.put("name",paper.getName());
        params.put("provience",paper.getProvience());
        params.put("city",paper.getCity());
        params.put("gradeId",paper.getGradeId());
        params.put("country",paper.getCountry());
        params.put("subjectId",paper.getSubjectId());
        params.put("version",paper.getVersion());
        params.put("knowledgeId",paper.getKnowledgeId());
        params.put("paperDescribe",paper.getPaperDescribe());
        params.put("creator", Token.getUserId());
        params.put("imageUrls",imageUrl);
        params.put("token", Token.getTokenJson());
        BusinessClient.post(ResBox.updateUploadPaper(), params, new FastHttpResponseHandler() {
            @Override
            public void onResponse(Response response) {
                if (response.isSucceed()){
                    view.uploadSuc();
                }
                else view.uploadFailed();
            }

        });
    }

    /**
     * Creates a new paper named TempName, copying the other metadata from paper, then binds the
     * server's new paperId to paper's exam subject. The flag passed on is true when paper had no
     * paper ID yet and false when an existing paper is being copied.
     */
    public void uploadNewPager(final ExamPaper paper, String TempName, List<PaperImg> urlAdapter) {
        RequestParams params = new RequestParams();
        params.put("name",TempName);
        params.put("provience",paper.getProvience());
        params.put("city",paper.getCity());
        params.put("gradeId",paper.getGradeId());
        params.put("country",paper.getCountry());
        params.put("subjectId",paper.getSubjectId());
        params.put("version",paper.getVersion());
        params.put("knowledgeId",paper.getKnowledgeId());
        params.put("paperDescribe",paper.getPaperDescribe());
        params.put("creator", Token.getUserId());
        params.put("imageUrls",getImageUrls(urlAdapter));
        params.put("token", Token.getTokenJson());
        BusinessClient.post(ResBox.uploadPaper(), params, new FastHttpResponseHandler() {
            @Override
            public void onResponse(Response response) {
                if (response.isSucceed()){
                    String paperId = response.getString("paperId");
                    manaExamPaper(paper.getExamSubID(),paperId,StringUtil.isEmpty(paper.getPaperId()));
                }
                else view.uploadFailed();
            }

        });
    }

    /**
     * Binds paperID to the exam subject. On success both a first upload and a copy of a paper
     * used elsewhere report uploadNewSuc, so the view reloads the subject's new paper.
     */
    private void manaExamPaper(String examSubID,String paperID,final boolean isNew) {
        RequestParams params = new RequestParams();
        params.put("userID", Token.getUserId());
        params.put("token", Token.getTokenJson());
        params.put("examSubID", examSubID);
        params.put("paperId", paperID);
        BusinessClient.post(ResBox.manaExamPaper(), params, new FastHttpResponseHandler() {
            @Override
            public void onResponse(Response response) {
                if (response.isSucceed()){
                    if (isNew){
                        view.uploadNewSuc();
                    }else{
                        view.uploadNewSuc();
                    }
                }else{
                    view.uploadFailed();
                }
            }
        });
    }

    /**
     * Serialises every image whose isAdd() is false as {"images":[{"url":key},...]}, using its key
     * as the url. Example: keys a and b plus one entry with isAdd true give
     * {"images":[{"url":"a"},{"url":"b"}]}; an empty list gives {"images":[]}.
     */
    private String getImageUrls(List<PaperImg> urlAdapter) {
        List<Map<String,String>> list = new ArrayList<Map<String, String>>();
        for(PaperImg img : urlAdapter){
            if (!img.isAdd()){
                Map<String,String> map = new HashMap<String, String>();
                map.put("url",img.getKey());
                list.add(map);
            }
        }
        Map<String,List<Map<String,String>>> jsonMap = new HashMap<String, List<Map<String, String>>>();
        jsonMap.put("images",list);
        return new Gson().toJson(jsonMap);
    }
}
