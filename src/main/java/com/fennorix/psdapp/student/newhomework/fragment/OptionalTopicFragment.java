/*
 * Shows a matching-type question as HTML generated from the model and loaded into a WebView, with
 * the xt asset folder as base. The page reports its options through BHWEB.optionArrStr. Only the
 * options bound to something become UserAnswer entries (option index as id, bound index as ret),
 * and these are sent as JSON to the host activity's listener. The model is read from the "topic"
 * argument in onCreate and again on each resume, which reloads the page.
 */
package com.fennorix.psdapp.student.newhomework.fragment;

import android.annotation.SuppressLint;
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
import com.fennorix.psdapp.student.newhomework.bean.XtOptionBean;
import com.fennorix.psdapp.student.newhomework.interfacecallback.OnTopicUserAnswerChangeListener;
import com.fennorix.psdapp.student.newhomework.model.topic.OptionalTopicModel;

import java.util.ArrayList;
import java.util.List;

public class OptionalTopicFragment extends BaseTopicFragment{

	public static final String TAG = OptionalTopicFragment.class.getName();

	private WebView wvTopic;
	private OptionalTopicModel optionalTopicModel;
	private OnTopicUserAnswerChangeListener listener;
	private static final String WEB_RES_PATH = "file:///android_asset/xt/";
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Below API 23 the host is cast to the listener here; at 23 and above the Context overload
		// does it. A host that does not implement the listener fails the cast.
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
		// setWvTopic relies on this being set; unlike the option fragments it does not check it
		// for null before building content.
		optionalTopicModel = (OptionalTopicModel) getArguments()
				.getSerializable("topic");

	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_xt_topic, null);
		wvTopic = (WebView) view.findViewById(R.id.wv_topic);
		setWvTopic();
		return view;
	}
	
	@SuppressLint("JavascriptInterface") 
	public void setWvTopic() {
		if (wvTopic != null) {
			WebSettings webSettings = wvTopic.getSettings();
			
			// The bridge is added before the HTML loads so the page can report option bindings.
			wvTopic.addJavascriptInterface(new JavaScript(), "BHWEB");
			wvTopic.setLayerType(View.LAYER_TYPE_HARDWARE,null);   //开启硬件加速
			webSettings.setJavaScriptEnabled(true);
			String content = optionalTopicModel.createTopicContent(getActivity().getApplicationContext());
			// The xt asset folder as base URL lets the generated HTML reference its bundled
			// scripts and styles relatively.
			wvTopic.loadDataWithBaseURL(WEB_RES_PATH, content, "text/html", "UTF-8", null);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (wvTopic != null) {
			wvTopic.onResume();
		// Every resume re-reads the model and reloads the generated page, so it is rebuilt from
		// the model's state.
		if (this != null && isAdded() && wvTopic != null) {
			optionalTopicModel = (OptionalTopicModel) getArguments()
					.getSerializable("topic");
			String content = optionalTopicModel.createTopicContent(getActivity().getApplicationContext());
			wvTopic.loadDataWithBaseURL(WEB_RES_PATH, content, "text/html", "UTF-8", null);
		}
		}
	}

	/**
	 * Empty because bindings are reported to the listener as soon as the page calls optionArrStr.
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
    		List<XtOptionBean> array = gson.fromJson(optionArrStr,new TypeToken<List<XtOptionBean>>() {
    		}.getType());
    		List<UserAnswer> arrays = new ArrayList<UserAnswer>();
    		for (int i = 0; i < array.size(); i++) {
    			if(!"no".equals(array.get(i).getBindIndex())){
    				UserAnswer a = new UserAnswer();
        			// Concatenating with an empty string turns the option index into the string
        			// id.
        			a.setId(""+array.get(i).getIndex());
        			a.setRet(array.get(i).getBindIndex());
        			arrays.add(a);
    			}
    			
    		}
    		String gsonstr = gson.toJson(arrays);
            	// An empty array is sent when no option is bound, so removing every binding is
            	// reported too.
            	listener.onAnswerChanged(optionalTopicModel.getQuestionId(),gsonstr);
            }
        }
    }
	
	@Override
	public void stopMedia() {
		if(wvTopic != null)
			wvTopic.onPause();
	}
}
