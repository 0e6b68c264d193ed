/*
 * Sends the homework form to the server after the screen has uploaded its pictures. createHomework
 * posts the whole form for a new homework, while updateHomeworkImages posts only the uploaded
 * image path and the homework id. Both read their values back from the AddInfoView given to the
 * constructor. On success each closes the screen through the view, and on failure each re-enables
 * the submit button after the base handler runs.
 */
package com.fennorix.psdapp.teacher.homework.createhomework;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.psdapp.common.http.ApiHttpClient;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.HttpResponseHandler;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;

public class CreateHomeworkPresenter extends BasePresenter {
    /**
     * Kept with its AddInfoView type so the form getters can be called; the superclass receives
     * the same object.
     */
    AddInfoView view;
    public CreateHomeworkPresenter(AddInfoView view){
        super(view);
        this.view = view;
    }

    public void createHomework(String chapterId){
        RequestParams params = ResBox.commonRequestParams();
        params.put("userId", Token.getUserId());
        // This must follow a successful upload, since getImageUrls returns an empty string until
        // the screen stores the path.
        params.put("imgUrls",view.getImageUrls());
        params.put("title",view.getHomeworkTitle());
        params.put("content",view.getContent());
        params.put("department", Token.getDepartment());
        params.put("chapterId",chapterId);
        ApiHttpClient.post(context,ResBox.getInstance().addNewHomeWork(),params,new HttpResponseHandler(){
            @Override
            public void onRequestSuccess(HttpResponse httpResponse) {
                view.showToast("成功创建作业");
                view.enableSubmit();
                view.closeWithResult();
            }

            @Override
            public void onRequestFail(HttpResponse httpResponse) {
                super.onRequestFail(httpResponse);
                view.enableSubmit();
            }
        });
    }

    public void updateHomeworkImages(String homeworkId,String imageUrls){
        RequestParams params = ResBox.commonRequestParams();
        params.put("userId",Token.getUserId());
        params.put("images",imageUrls);
        params.put("hwId",homeworkId);
        ApiHttpClient.post(context,ResBox.getInstance().tecUpdateHwImage(),params,new HttpResponseHandler(){
            @Override
            public void onRequestSuccess(HttpResponse httpResponse) {
                // Unlike creation, a successful update closes the screen without a toast.
                view.closeWithResult();
            }

            @Override
            public void onRequestFail(HttpResponse httpResponse) {
                super.onRequestFail(httpResponse);
                view.enableSubmit();
            }
        });
    }
}
