/*
 * Shows a judge question as HTML generated from the model and loaded into a WebView, with the
 * option assets as base. The page reports the chosen options through a JavaScript bridge named
 * BHWEB. The bridge turns them into UserAnswer JSON and passes it to the host activity's listener.
 * The model is read from the "topic" argument in onCreate and again on each resume. The HTML is
 * loaded when the view is created and reloaded in onResume, so a first display loads it twice.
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
import com.fennorix.psdapp.student.newhomework.model.topic.JudgeTopicModel;

import java.util.ArrayList;
import java.util.List;

public class JudgeFragment extends BaseTopicFragment {
	
	public static final String TAG = JudgeFragment.class.getName();
	
	private WebView wvTopic;
	private JudgeTopicModel judgeTopicModel;
	private OnTopicUserAnswerChangeListener listener;
	private static final String WEB_RES_PATH = "file:///android_asset/option/";
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		// The listener is set from this overload only below API 23; the Context overload sets it
		// otherwise. Either cast fails if the host does not implement the listener interface.
		if(Build.VERSION.SDK_INT < 23)
			listener = (OnTopicUserAnswerChangeListener) activity;
	}

	@TargetApi(23)
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		listener = (OnTopicUserAnswerChangeListener) context;
	}
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read here so that setWvTopic, called from onCreateView, already has content to load.
		judgeTopicModel = (JudgeTopicModel)getArguments().getSerializable("topic");
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_radio_topic, null);
		wvTopic = (WebView) view.findViewById(R.id.wv_topic);
		
		setWvTopic();
		return view;
	}
	
	public void setWvTopic() {
        if (wvTopic != null) {
        	
        	WebSettings webSettings = wvTopic.getSettings();
        	// The bridge object is registered before any content loads, so the page can call
        	// BHWEB.optionArrStr.
        	wvTopic.addJavascriptInterface(new JavaScript(), "BHWEB");
        	
			wvTopic.setLayerType(View.LAYER_TYPE_HARDWARE,null);   //开启硬件加速
			webSettings.setJavaScriptEnabled(true);
			if (judgeTopicModel != null) {
				String content = judgeTopicModel.createTopicContent(getActivity().getApplicationContext());
				// Using the option asset folder as base URL lets relative links in the generated
				// HTML resolve to the bundled files.
				wvTopic.loadDataWithBaseURL(WEB_RES_PATH, content, "text/html", "UTF-8", null);
			}
		}
    }

	@Override
	public void onResume() {
		super.onResume();
		if (wvTopic != null) {
			wvTopic.onResume();
		// Re-reads the model and reloads the HTML, which resets the page to what the model
		// produces.
		if (this != null && isAdded() && wvTopic != null) {
			judgeTopicModel = (JudgeTopicModel)getArguments().getSerializable("topic");
			if (judgeTopicModel != null) {
				String content = judgeTopicModel.createTopicContent(getActivity().getApplicationContext());
				wvTopic.loadDataWithBaseURL(WEB_RES_PATH, content, "text/html", "UTF-8", null);
			}
		}
		}
	}

	/**
	 * Nothing is flushed here because answers are reported as soon as the page calls optionArrStr.
	 */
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
	
	public class JavaScript {

        @JavascriptInterface
        public void optionArrStr(String optionArrStr) {
            if (listener != null) {
            Gson gson = new Gson();
    		List<String> array = gson.fromJson(optionArrStr,new TypeToken<List<String>>() {
    		}.getType());
    		List<UserAnswer> arrays = new ArrayList<UserAnswer>();
    		for (int i = 0; i < array.size(); i++) {
    			UserAnswer a = new UserAnswer();
    			a.setId(array.get(i));
    			arrays.add(a);
    		}
    		String gsonstr = gson.toJson(arrays);
    		// The question id comes from the model read in onCreate or onResume.
    		listener.onAnswerChanged(judgeTopicModel.getQuestionId(),gsonstr);
            }
        }
    }
	
	@Override
	public void stopMedia() {
		if(wvTopic != null)
			wvTopic.onPause();
	}
}
