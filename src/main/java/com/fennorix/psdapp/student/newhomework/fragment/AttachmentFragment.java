/*
 * Shows an attachment question in a WebView page loaded from the app's assets and exchanges data
 * with that page's JavaScript. WebView setup starts one second after the view is created. Once the
 * page finishes loading, addWebData sends the question, the earlier answer and the answer key
 * through javascript: URLs, and it sends them again on every resume. In report mode it also shows
 * the report view and renders the analysis HTML in a second WebView. saveUserAnswer asks the page
 * for the answer, which comes back through popUserAnswer and reaches the host's listener as a JSON
 * list of UserAnswer.
 */
package com.fennorix.psdapp.student.newhomework.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.util.MyWebUtils;
import com.fennorix.psdapp.student.homework.bean.LContent;
import com.fennorix.psdapp.student.homework.bean.OneUserAnswer;
import com.fennorix.psdapp.student.homework.bean.UserAnswer;
import com.fennorix.psdapp.student.newhomework.interfacecallback.OnTopicUserAnswerChangeListener;
import com.fennorix.psdapp.student.newhomework.model.topic.AttachmentTopicModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 附件题Fragment
 */
public class AttachmentFragment extends BaseTopicFragment {
    public static final String TAG = "com.fennorix.psdapp.student.newhomework.fragment.AttachmentFragment";
    private WebView wvTopic;
    private AttachmentTopicModel attachmentTopicModel;
    /**
     * Taken from the host during attach; the host must implement OnTopicUserAnswerChangeListener,
     * or the cast throws ClassCastException.
     */
    private OnTopicUserAnswerChangeListener listener;
    private WebView wvtopicAnalysis;
    /**
     * Shown only in report mode and hidden while the user is answering.
     */
    private View reportView;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            listener = (OnTopicUserAnswerChangeListener) activity;
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (OnTopicUserAnswerChangeListener) context;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_attachment_topic,null);
        wvTopic = (WebView) view.findViewById(R.id.wv_topic);
        wvTopic.setLayerType(View.LAYER_TYPE_NONE, null);
        wvtopicAnalysis= (WebView) view.findViewById(R.id.wv_topic_analysis);
        reportView=view.findViewById(R.id.v_f);
        // The Runnable is posted on the main thread, so the WebView is set up about a second after
        // the view is created rather than during inflation.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setWvTopic();
            }
        },1000);
        return view;
    }

    @SuppressLint("JavascriptInterface")
    public void setWvTopic(){
        if(wvTopic!=null){
            WebSettings settings=wvTopic.getSettings();
            wvTopic.addJavascriptInterface(new JavaScript(), "BHWEB");
            wvTopic.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            settings.setJavaScriptEnabled(true);
            wvTopic.loadUrl("file:///android_asset/ligature/ligaturehl/page/index.html");
            wvTopic.setWebViewClient(new WebViewClient(){
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    addWebData();
                }
            });
        }
    }

    public void addWebData(){
        // The "topic" argument must hold an AttachmentTopicModel and is read again on every call.
        // Without an attached activity, the content's c stays unset.
        attachmentTopicModel = (AttachmentTopicModel) getArguments().getSerializable("topic");
        LContent content=new LContent();
        if (getActivity() !=null) {
            content.setC(MyWebUtils.fixImagePaths(attachmentTopicModel.createTopicContent(getActivity().getApplicationContext())));
        }
        Gson gson = new Gson();
        String jsonQuestion = gson.toJson(content);

        if (!attachmentTopicModel.isReport()) {
            reportView.setVisibility(View.GONE);
            // Each value goes through toJsLiteral, so only re-serialized JSON or null is placed in
            // the script; jsonQuestion is already Gson output.
            wvTopic.loadUrl("javascript:setQuestionId("+toJsLiteral(attachmentTopicModel.getQuestionId())+")");
            wvTopic.loadUrl("javascript:showQuestion("+toJsLiteral(attachmentTopicModel.buildOldUserAnswer())+","
                    +toJsLiteral(attachmentTopicModel.getJsonAnswer())+","+jsonQuestion+")");
        }else {
            reportView.setVisibility(View.VISIBLE);
            //showResult(原有答题,结果,题目详情)
            wvTopic.loadUrl("javascript:showResult("+toJsLiteral(attachmentTopicModel.buildOldUserAnswer())+","
                    +toJsLiteral(attachmentTopicModel.getJsonAnswer())+","+jsonQuestion+")");
            // The base URL lets relative paths in the analysis HTML resolve.
            wvtopicAnalysis.loadDataWithBaseURL ("http://static.example/",attachmentTopicModel.createTopicAnalysis(),"text/html","UTF-8",null);
        }
    }
    /**
     * Parses the text with Gson and serializes it again, so the script gets compact JSON; for
     * example [ {"id" : "0"} ] becomes [{"id":"0"}]. Null input, or text that fails to parse,
     * becomes the JavaScript literal null.
     */
    private static String toJsLiteral(String json) {
        if (json == null) {
            return "null";
        }
        try {
            return new JsonParser().parse(json).toString();
        } catch (JsonParseException e) {
            return "null";
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // wvTopic exists once onCreateView has run, so every resume after that sends the data to
        // the page again.
        if(wvTopic!=null){
            addWebData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void saveUserAnswer() {
        if(wvTopic!=null){
            // The page answers later through JavaScript.popUserAnswer; nothing is returned here.
            wvTopic.loadUrl("javascript:getUserAnswer()");
        }
    }

    @Override
    public void stopMedia() {

    }
    public class JavaScript{
        @JavascriptInterface
        public void popUserAnswer(final String ans,final String quesId)
        {
            // Skips input that Util.isEmpty reports as empty. Otherwise each OneUserAnswer is
            // copied into a UserAnswer, with correct mapped to cor and result to ret, and the list
            // is serialized again and passed to the listener with the question id.
            if(!Util.isEmpty(ans)){
                Gson gson=new Gson();
                Type type=new TypeToken<List<OneUserAnswer>>(){}.getType();
                List<OneUserAnswer> answer=gson.fromJson(ans,type);
                if(!Util.isEmpty(answer)){
                    List<UserAnswer> answerList=new ArrayList<>();
                    for(int i = 0; i<answer.size(); i++){
                        UserAnswer userAnswer=new UserAnswer();
                        userAnswer.setId(answer.get(i).getId());
                        userAnswer.setCor(answer.get(i).getCorrect());
                        userAnswer.setRet(answer.get(i).getResult());
                        answerList.add(userAnswer);
                    }
                    String answerStr=gson.toJson(answerList);
                    listener.onAnswerChanged(quesId, answerStr);
                }
            }
        }
    }
}
