/*
 * Shows a single-choice question in a WebView and passes the chosen options back to the host
 * activity. onCreate reads the RadioTopicModel from the "topic" argument. The model's HTML is
 * loaded against a local asset base when the view is created and again on each resume. The page
 * reports selections through the JavaScript bridge registered as "BHWEB". The bridge turns a JSON
 * array of option ids into a JSON list of UserAnswer objects and sends it with the question id to
 * OnTopicUserAnswerChangeListener.
 */
package com.fennorix.psdapp.student.newhomework.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.student.homework.bean.UserAnswer;
import com.fennorix.psdapp.student.newhomework.interfacecallback.OnTopicUserAnswerChangeListener;
import com.fennorix.psdapp.student.newhomework.model.topic.RadioTopicModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class RadioFragment extends BaseTopicFragment {

    /**
     * Base URL, so relative links in the generated HTML resolve to files under assets/option.
     */
    private static final String WEB_RES_PATH = "file:///android_asset/option/";
    private WebView wvTopic;
    private OnTopicUserAnswerChangeListener listener;
    private RadioTopicModel radioTopicModel;
    public static final String TAG = "com.fennorix.psdapp.student.newhomework.fragment.RadioFragment";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Below API 23 this overload assigns the listener; on 23 and later the Context overload
        // does, and a host without the interface fails the cast.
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

        radioTopicModel = (RadioTopicModel) getArguments().getSerializable("topic");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.fragment_radio_topic, null);

        wvTopic = (WebView) content.findViewById(R.id.wv_topic);

        setWvTopic();

        return content;
    }

    public void setWvTopic() {
        if (wvTopic != null) {
            WebSettings settings = wvTopic.getSettings();


            // The interface is added before loadDataWithBaseURL so that it exists on the page
            // being loaded.
            wvTopic.addJavascriptInterface(new JavaScript(), "BHWEB"); //js交互
            wvTopic.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            settings.setJavaScriptEnabled(true);

            if(radioTopicModel != null){

                String content = radioTopicModel.createTopicContent(getActivity().getApplicationContext());
                wvTopic.loadDataWithBaseURL (WEB_RES_PATH, content, "text/html", "UTF-8", null);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (wvTopic != null) {
            wvTopic.onResume();
        }

        if (this != null && isAdded() && wvTopic != null) {
            // Re-reads the model and reloads the page each resume; isAdded keeps getActivity
            // non-null.
            radioTopicModel = (RadioTopicModel) getArguments().getSerializable("topic");
            if(radioTopicModel != null) {
                String content = radioTopicModel.createTopicContent(getActivity().getApplicationContext());
                wvTopic.loadDataWithBaseURL (WEB_RES_PATH, content, "text/html", "UTF-8", null);
            }
        }
    }

    @Override
    public void saveUserAnswer() {

    }

    @Override
    public void onPause() {
        super.onPause();
        if (wvTopic != null) {
            wvTopic.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (wvTopic != null) {
            wvTopic.destroy();
        }
    }

    @Override
    public void stopMedia() {
        if (wvTopic != null) {
            wvTopic.onPause();
        }
    }

    //网页调用本地方法
    public class JavaScript {
        @JavascriptInterface
        public void optionArrStr(String optionArr) {

            if(listener != null) {
                Gson gson = new Gson();
                Type type = new TypeToken<List<String>>() {
                }.getType();
                List<String> optionArrJson = gson.fromJson(optionArr, type);
                List<UserAnswer> userAnswers = new ArrayList<UserAnswer>();
                for (int i = 0; i < optionArrJson.size(); i++) {
                    UserAnswer userAnswer = new UserAnswer();
                    userAnswer.setId(optionArrJson.get(i));
                    userAnswers.add(userAnswer);

                }
                String userAnswer = gson.toJson(userAnswers);

                // Uses the model last set by onCreate or onResume.
                listener.onAnswerChanged(radioTopicModel.getQuestionId(),userAnswer);
            }
        }
    }
}
