/*
 * Shows a title and an evaluation text passed in the launching intent's "title" and "content"
 * extras, with a placeholder view shown instead when there is no text.
 */
package com.fennorix.psdapp.busFront.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.service.BanhaiActivity;

public class SubjectPingjiaActivity extends BanhaiActivity {

    private TextView tv_content,tv_nothing,tv_title;
    private String tvTitle="";
    private String pinjiaContent="";

    @Override
    protected void  onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_pingjia);
        tvTitle=getIntent().getStringExtra("title");
        pinjiaContent=getIntent().getStringExtra("content");
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_nothing = (TextView) findViewById(R.id.tv_nothing);
        tv_title =(TextView) findViewById(R.id.tv_commonTitle_steudentexam);
        tv_title.setText(tvTitle);
        // A null content fails the second test, and an empty one fails the first. Either way the
        // text stays unset and tv_nothing is shown.
        if(!"".equals(pinjiaContent) && pinjiaContent!=null){
            tv_content.setText(pinjiaContent);
        }else{
            tv_nothing.setVisibility(View.VISIBLE);
        }
    }


}
