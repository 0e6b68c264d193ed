/*
 * Shows a picture-type homework question in a WebView and, in report mode, a grid of answer images
 * under it. onCreate reads the PictureTopicModel from the "topic" argument. Its isReport flag
 * picks the layout in onCreateView and controls the WebView height handling. The model builds the
 * question HTML, which is loaded when the view is created and again on each resume. The WebView is
 * resumed, paused and destroyed along with the fragment, and stopMedia pauses it too.
 */
package com.fennorix.psdapp.student.newhomework.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ScrollView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.NewTagsGridView;
import com.fennorix.psdapp.student.homework.adapter.ImageUrlGridAdapter;
import com.fennorix.psdapp.student.newhomework.interfacecallback.OnTopicUserAnswerChangeListener;
import com.fennorix.psdapp.student.newhomework.model.HomeworkReportModel;
import com.fennorix.psdapp.student.newhomework.model.topic.PictureTopicModel;

import java.util.ArrayList;
import java.util.List;

public class PictureTopicFragment extends BaseTopicFragment {
    private WebView wvTopic;
    private NewTagsGridView gvAnswerPicture;
    private ImageUrlGridAdapter imageUrlGridAdapter;
    /**
     * Static, so it is shared by every instance; each successful setPictureList call replaces it.
     */
    private static List<String> sharePictures;
    private PictureTopicModel pictureTopicModel;
    private ScrollView sv_content;
    public static final String TAG = "com.fennorix.psdapp.student.newhomework.fragment.PictureTopicFragment";

    private OnTopicUserAnswerChangeListener listener;


    /**
     * Sets the listener only below API 23, leaving newer platforms to the Context overload; either
     * cast throws ClassCastException if the host does not implement the interface.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (Build.VERSION.SDK_INT < 23) {
            listener = (OnTopicUserAnswerChangeListener) activity;
        }
    }

    //Android 6.0 add
    @TargetApi(23)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (OnTopicUserAnswerChangeListener) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must hold a PictureTopicModel under "topic"; onCreateView dereferences it
        // with no null check.
        pictureTopicModel = (PictureTopicModel) getArguments().getSerializable("topic");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View content = null;
        // Report mode inflates the layout with the answer-picture grid and scroll view; the other
        // layout only has the WebView, so gvAnswerPicture and sv_content stay null there.
        if(pictureTopicModel.isReport()){
            content = inflater.inflate(R.layout.fragment_picture_topic_02, null);
            wvTopic = (WebView) content.findViewById(R.id.wv_topic);
            gvAnswerPicture = (NewTagsGridView) content.findViewById(R.id.gv_answer_picture);
            imageUrlGridAdapter = new ImageUrlGridAdapter(getContext());
            gvAnswerPicture.setAdapter(imageUrlGridAdapter);
            // The adapter gets the same static URLs twice: the raw array, then the list copy,
            // which is null when the array is null or empty.
            imageUrlGridAdapter.setImageUrls(HomeworkReportModel.imageUrls);
            imageUrlGridAdapter.setData(setPictureList());
            sv_content= (ScrollView) content.findViewById(R.id.sv_content);
        }else{
            content = inflater.inflate(R.layout.fragment_picture_topic_01, null);
            wvTopic = (WebView) content.findViewById(R.id.wv_topic);
        }
        wvTopic.setLayerType(View.LAYER_TYPE_NONE, null);

        wvTopic.setWebViewClient(new WebViewClient() {
            // 加入Client, 预加载时Webview高度为0, 主动获取页面完成才给webview设置高度;
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (pictureTopicModel != null && pictureTopicModel.isReport()){
                    ViewGroup.LayoutParams layoutParams = wvTopic.getLayoutParams();
                    layoutParams.height = 0;
                    wvTopic.setLayoutParams(layoutParams);
                }
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The height goes back to WRAP_CONTENT after every load in both modes, while only
                // report mode collapses it to 0 at the start.
                ViewGroup.LayoutParams layoutParams = wvTopic.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                wvTopic.setLayoutParams(layoutParams);
            }
        });
        setWvTopic();
        return content;
    }

    /**
     * Copies HomeworkReportModel.imageUrls into a new list, stores it in the static field and
     * returns it; three URLs give a three-element list, while a null or empty array returns null
     * and leaves sharePictures unchanged.
     */
    public List<String> setPictureList(){
        String[] imageUrls=HomeworkReportModel.imageUrls;
        if(imageUrls !=null && imageUrls.length>0){
            sharePictures =new ArrayList<>();
            for(int i=0;i<imageUrls.length;i++){
                sharePictures.add(imageUrls[i]);
            }
            return sharePictures;
        }return null;
    }

    @Override
    public void saveUserAnswer() {

    }

    /**
     * Loads the model's HTML with media appended, against a fixed base URL so relative references
     * resolve on that host; both branches make the same call, so isReport does not change what is
     * loaded.
     */
    public void setWvTopic() {
        if (wvTopic != null) {
            wvTopic.getSettings().setJavaScriptEnabled(true);
            if (pictureTopicModel != null){
                String content = pictureTopicModel.createTopicContent(getActivity().getApplicationContext());
                if (pictureTopicModel.isReport()){
                    wvTopic.loadDataWithBaseURL ("http://c01.homework.example/", pictureTopicModel.appendMedia(content, getActivity().getApplicationContext()), "text/html", "UTF-8", null);
                } else {
                    wvTopic.loadDataWithBaseURL("http://c01.homework.example/", pictureTopicModel.appendMedia(content, getActivity().getApplicationContext()), "text/html","UTF-8", null);
                }


            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (wvTopic != null) {
            wvTopic.onResume();
        }

        // isAdded guarantees getActivity is non-null here; the page is loaded again each time the
        // fragment resumes, including right after onCreateView's first load.
        if (this != null && isAdded() && wvTopic != null) {
            pictureTopicModel = (PictureTopicModel) getArguments().getSerializable("topic");
            if (pictureTopicModel != null){
                String content = pictureTopicModel.createTopicContent(getActivity());
                if (pictureTopicModel.isReport()){
                    wvTopic.loadDataWithBaseURL ("http://c01.homework.example/", pictureTopicModel.appendMedia(content, getActivity().getApplicationContext()), "text/html", "UTF-8", null);
                } else {
                    wvTopic.loadDataWithBaseURL("http://c01.homework.example/", pictureTopicModel.appendMedia(content, getActivity().getApplicationContext()), "text/html","UTF-8", null);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (wvTopic != null) {
            wvTopic.onPause();
        }
    }

    /**
     * The WebView is destroyed in onDestroy, not onDestroyView, so it lives as long as the
     * fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (wvTopic != null) {
            wvTopic.destroy();
        }
    }

    /**
     * Only pauses the WebView; the next onResume resumes and reloads it.
     */
    @Override
    public void stopMedia() {
        if (wvTopic != null) {
            wvTopic.onPause();
        }
    }
}
