/*
 * Shows one exam subject's paper as a grid of page images and lets the teacher add, view, delete
 * and save them. onCreateView builds the grid over the datas list and asks PaperPresenter to load
 * by examsubId. The presenter answers through loadSuc, uploadSuc, uploadFailed, otherUse or
 * uploadNewSuc. Photo picking and image viewing run as child activities, and their results edit
 * datas in onActivityResult. loadSuc and uploadSuc hide the save button, and edits made in
 * onActivityResult reveal it.
 */
package com.fennorix.psdapp.bus.teacherexam.evaluation.subjectvaluation;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.fennorix.psdapp.cbusiness.common.base.BaseFragment;
import com.fennorix.android.util.StringUtil;
import com.fennorix.psdapp.PhotoActivity;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bus.adapter.PaperImgAdapter;
import com.fennorix.psdapp.bus.teacherexam.evaluation.ExamPaper;
import com.fennorix.psdapp.bus.teacherexam.evaluation.IPaperView;
import com.fennorix.psdapp.bus.teacherexam.evaluation.PaperImg;
import com.fennorix.psdapp.bus.teacherexam.evaluation.PaperPresenter;
import com.fennorix.psdapp.busFront.ImageDetailsActivity;
import com.fennorix.psdapp.dialog.InputDailog;
import com.fennorix.psdapp.common.http.ResBox;

import java.util.ArrayList;
import java.util.List;

/**
 * desciption 试卷详情
 */

public class PaperFragment extends BaseFragment implements IPaperView
        ,AdapterView.OnItemClickListener,View.OnClickListener
{
    private GridView gridView;
    private PaperImgAdapter adapter;
    /**
     * Backs the grid adapter directly, so each change needs notifyDataSetChanged. An add
     * placeholder (isAdd true) sits at index 0 while there is room for more images.
     */
    private List<PaperImg> datas = new ArrayList<>();
    private String examsubId;
    private PaperPresenter presenter;
    /**
     * Request code for ImageDetailsActivity; PhotoActivity uses the literal 101 instead.
     */
    private static final int TO_OPENIMAGE = 0x102;
    /**
     * Last tapped grid item, kept so that a delete result from the image viewer knows which entry
     * to remove.
     */
    private PaperImg mPaperImg;
    private Button button;
    private boolean ischang;
    private TextView textView;
    private ExamPaper mExamPaper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_paper,container,false);
        // The arguments bundle must carry examsubId, because getArguments() returns null when no
        // arguments were set.
        examsubId = getArguments().getString("examsubId");
        presenter = new PaperPresenter(this);
        gridView = (GridView)view.findViewById(R.id.grid);
        adapter =new PaperImgAdapter(getActivity(),datas);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        button = (Button)view.findViewById(R.id.btn_save);
        button.setOnClickListener(this);
        textView = (TextView)view.findViewById(R.id.tx_name);
        // Loading starts before the view is returned; the callbacks write to the views found
        // above.
        load();
        return view;
    }

    @Override
    public void load() {
        presenter.load(examsubId);
    }

    @Override
    public void loadSuc(ExamPaper examPaper) {
        button.setVisibility(View.GONE);
        mExamPaper = examPaper;
        // No paperId means no paper exists yet, so only the add placeholder is appended, without
        // clearing datas first.
        if(StringUtil.isEmpty(examPaper.getPaperId())){
            //添加试卷
            PaperImg paperImgTemp = new PaperImg();
            paperImgTemp.setIsAdd(true);
            datas.add(paperImgTemp);
            adapter.notifyDataSetChanged();
        }else {

            // getType "0" means the paper is kept as images; any other value only shows its name
            // in tx_name and leaves the grid as it is.
            if("0".equals(examPaper.getGetType())){
                //加载图片
                datas.clear();
                PaperImg paperImgTemp = new PaperImg();
                paperImgTemp.setIsAdd(true);
                datas.add(paperImgTemp);
                // imageUrls is a comma-separated list of keys, and each key becomes one PaperImg
                // after the placeholder.
                String urls = examPaper.getImageUrls();
                if(!StringUtil.isEmpty(urls)){
                    String[] urlStrs = urls.split(",");
                    for(String img:urlStrs){
                        PaperImg paperImg = new PaperImg();
                        paperImg.setKey(img);
                        datas.add(paperImg);
                    }
                }
                // With nine or more images the list goes past nine cells, so the placeholder is
                // dropped. For example, the placeholder plus 9 keys is 10 cells; removing index 0
                // leaves 9 images and no add cell.
                if(datas.size()>9){
                    datas.remove(0);
                }
                adapter.notifyDataSetChanged();
            }else {
                textView.setText(mExamPaper.getName());
            }
        }
    }

    @Override
    public void uploadFailed() {
        showToastMessage("保存试卷失败");
    }

    @Override
    public void uploadSuc() {
        showToastMessage("保存试卷成功");
        button.setVisibility(View.GONE);
    }

    /**
     * The presenter reports that the paper is used in another exam, so the teacher must name a new
     * one through the same dialog used for a first save.
     */
    @Override
    public void otherUse() {
        showToastMessage("改试卷在其他考试中使用,请输入新的试卷名称");
        newPaper();
    }

    /**
     * Reloading replaces mExamPaper through loadSuc, so later saves use the stored paper's id
     * instead of opening the naming dialog.
     */
    @Override
    public void uploadNewSuc() {
        //刷新
        presenter.load(examsubId);
    }

    /**
     * Asks for a paper name. An empty name only shows a toast; otherwise mExamPaper and datas as
     * it stands go to uploadNewPager.
     */
    private void newPaper(){
        InputDailog.getInputDailog(getActivity(), "请输入新的试卷名称", "试卷名称", new InputDailog.OnInputListener() {
            @Override
            public void onInput(String inputStr) {
                if(StringUtil.isEmpty(inputStr)){
                    showToastMessage("试卷名称不能为空");
                }else {
                    presenter.uploadNewPager(mExamPaper,inputStr,datas);
                }
            }
        }).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result from PhotoActivity carrying the new image's key. At nine cells, index 0 is
        // removed first: the placeholder plus eight images is 9, so the placeholder goes and the
        // new key makes nine images.
        if(requestCode==101&&resultCode==getActivity().RESULT_OK){
            //添加图片
            if(datas.size()==9){
                datas.remove(0);
            }
            PaperImg paperImg = new PaperImg();
            paperImg.setKey(data.getStringExtra("key"));
            ischang = true;
            datas.add(paperImg);
            adapter.notifyDataSetChanged();

            // More than one cell means at least one image besides the placeholder, so saving is
            // offered.
            if(datas.size()>1){
                button.setVisibility(View.VISIBLE);
            }else {
                button.setVisibility(View.GONE);
            }
        }else if(requestCode==TO_OPENIMAGE&&resultCode==301){
            //删除图片
            datas.remove(mPaperImg);
            // A 301 result from the viewer deletes the tapped image. Going from nine images down
            // to eight leaves no placeholder, so one is put back at index 0 to allow adding again.
            if(datas.size()==8&&!datas.get(0).isAdd()){
                PaperImg paperImgTemp = new PaperImg();
                paperImgTemp.setIsAdd(true);
                datas.add(0,paperImgTemp);
            }
            adapter.notifyDataSetChanged();
            // A deletion shows the save button even when only the placeholder is left; onClick
            // refuses to save that case.
            button.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        PaperImg paperImg = adapter.getItem(position);
        mPaperImg = paperImg;
        // The placeholder opens PhotoActivity with request 101. A real image opens the viewer in
        // edit mode, with its key turned into a full resource path by ResBox.
        if(paperImg.isAdd()){
            //添加图片
            Intent intent = new Intent(getActivity(), PhotoActivity.class);
            startActivityForResult(intent, 101);
        }else {
            //打开图片
            String resPath = paperImg.getKey();
            Intent intent = new Intent(getActivity(), ImageDetailsActivity.class);
            intent.putExtra("IS_EDIT", true);
            intent.putExtra("image_path", ResBox.appServiceResource(resPath,false));
            startActivityForResult(intent, TO_OPENIMAGE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_save:
                // Nothing happens until loadSuc has set mExamPaper.
                if(mExamPaper!=null){
                    //保存试卷
                    if(datas.size()<=1){
                        showToastMessage("不能保存空试卷");
                    }else{
                        // A size of 1 or less counts as placeholder only. Without a paperId the
                        // paper is created through the naming dialog; otherwise the existing paper
                        // is updated.
                        if(StringUtil.isEmpty(mExamPaper.getPaperId())){
                            newPaper();
                        }else {
                            presenter.uploadPaper(mExamPaper,datas);
                        }
                    }
                }
                break;
        }
    }
}
