/*
 * Dialog whose content and window size are chosen by an integer type code. applyLayout maps each
 * code to a layout resource and centers the window. For some codes it first sizes the window from
 * dimension resources or from fractions of the screen size, then writes the attributes back.
 * Branches that set no size keep whatever size the window already has. Close views route to
 * dismiss, and the to-VIP view opens a goods page through KeHaiIntent without dismissing. The code
 * must be stored before applyLayout runs, since storing it alone changes nothing on screen.
 */
package com.fennorix.psdapp.cbusiness.common.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.kehai.KeHaiIntent;

/**
 * 按类型显示不同布局的对话框
 *
 */
public class IntegralDialog extends Dialog implements android.view.View.OnClickListener {
    /**
     * 0 matches no branch in applyLayout, so a dialog left at 0 gets no content view.
     */
    private int dialogType = 0;
    /**
     * Shared listener that only dismisses. Type 30 uses it for two views.
     */
    private View.OnClickListener dismissClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    /**
     * Does not call applyLayout, so the dialog has no content until setTypeAndRefresh is called.
     */
    public IntegralDialog(Context context) {
        super(context, R.style.FullScreenDialog);
    }

    public IntegralDialog(Context context, int dialogType) {
        super(context, R.style.FullScreenDialog);
        this.dialogType = dialogType;
        applyLayout();
    }

    public IntegralDialog(Context context, int theme, int dialogType) {
        super(context, theme);
        this.dialogType = dialogType;
        applyLayout();
    }

    /**
     * Only stores the code. The shown layout is rebuilt the next time applyLayout runs.
     */
    public void setDialogType(int dialogType) {
        this.dialogType = dialogType;
    }

    public void setTypeAndRefresh(int dialogType) {
        this.setDialogType(dialogType);
        applyLayout();
    }

    /**
     * Codes with no branch, such as 0, leave the content view unchanged. Calling this again
     * replaces the content view with the new type's layout.
     */
    public void applyLayout() {
        WindowManager wm = (WindowManager) getContext().getSystemService(
                Context.WINDOW_SERVICE);
        // Screen size in pixels, read on each call so the fraction-based sizes follow the current
        // display.
        int screenWidth = wm.getDefaultDisplay().getWidth();
        int screenHeight = wm.getDefaultDisplay().getHeight();
        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        p.gravity = Gravity.CENTER;
        if (dialogType == 1) {
            // Dimension resources are returned in pixels and truncated to int.
            p.width = (int) getContext().getResources().getDimension(R.dimen.DIMEN_500PX);
            p.height = (int) getContext().getResources().getDimension(R.dimen.DIMEN_600PX);
            getWindow().setAttributes(p);
            setContentView(R.layout.dialog_medal);
        } else if (dialogType == 2) {
            p.width = (int) getContext().getResources().getDimension(R.dimen.DIMEN_500PX);
            p.height = (int) getContext().getResources().getDimension(R.dimen.DIMEN_600PX);
            getWindow().setAttributes(p);
            setContentView(R.layout.dialog_new_medal);
        } else if (dialogType == 3) {
            // Integer math divides first. A 1080 x 1920 screen gives 1080/4*3 = 810 wide and
            // 1920/3 = 640 tall.
            p.width = screenWidth / 4 * 3;
            p.height = screenHeight / 3;
            getWindow().setAttributes(p);
            setContentView(R.layout.dialog_vip);
        } else if (dialogType == 4) {
            p.width = screenWidth;
            p.height = screenHeight;
            getWindow().setAttributes(p);
            setContentView(R.layout.dialog_pkanswer_prerogative);
        } else if (dialogType == 13) {
            p.width = screenWidth / 4 * 3;
            p.height = screenHeight / 3;
            getWindow().setAttributes(p);
            setContentView(R.layout.dialog_pkanswer_exit);
        } else if (dialogType == 14) {
            // The shifts halve and double: (1080/3)<<1 = 720 wide and 1920>>2 = 480 tall.
            p.width = (screenWidth / 3) << 1;
            p.height = screenHeight >> 2;
            getWindow().setAttributes(p);
            setContentView(R.layout.dialog_pkanswer_submit);
        }else if(dialogType==6){
            p.width = screenWidth / 4 * 3;
            p.height = screenHeight / 3;
            getWindow().setAttributes(p);
            setContentView(R.layout.dialog_register_success);
        }else if(dialogType==5){
            // (1080>>2)*3 = 810 wide and 1920>>1 = 960 tall.
            p.width = (screenWidth >> 2) * 3;
            p.height = screenHeight >> 1;
            getWindow().setAttributes(p);
            setContentView(R.layout.dialog_no_zz_privilege);
        }else if (dialogType==7){
            // From here, many branches only re-apply centered gravity and keep the window's
            // current size.
            getWindow().setAttributes(p);
            setContentView(R.layout.dialog_zzt_privilege_maturity);
        }else if (dialogType==8){
            getWindow().setAttributes(p);
            setContentView(R.layout.dialog_zzt_privilege_homework_report);
        } else if(dialogType== 9){
            getWindow().setAttributes(p);
            setContentView(R.layout.dialog_novice_task_zzt_vip);
        } else if(dialogType == 10) {
            getWindow().setAttributes(p);
            setContentView(R.layout.dialog_lotto);
        } else if(dialogType == 11) {
            p.width = (int) getContext().getResources().getDimension(
                    R.dimen.DIMEN_470PX);
            p.height = (int) getContext().getResources().getDimension(
                    R.dimen.DIMEN_580PX);
            // Type 11 also sets a window animation style through the params before they are
            // applied.
            p.windowAnimations=R.style.Animations_Bottom_to_top;
            getWindow().setAttributes(p);
            setContentView(R.layout.dialog_lottery_draw);
        }  else if(dialogType == 12){
            getWindow().setAttributes(p);
            setContentView(R.layout.no_zzt_dialog);
        } else if(dialogType == 16){
            getWindow().setAttributes(p);
            setContentView(R.layout.dialog_do_reading);
        }else if(dialogType == 17){
            getWindow().setAttributes(p);
            setContentView(R.layout.dialog_do_reading_warn);
        }else if(dialogType == 18){
            getWindow().setAttributes(p);
            setContentView(R.layout.dialog_do_reading_exit_warn);
        }else if(dialogType == 19){
            getWindow().setAttributes(p);
            setContentView(R.layout.dialog_do_readinginfo_exit_warn);
        }else if(dialogType == 20){
            getWindow().setAttributes(p);
            setContentView(R.layout.dialog_do_readinginfo_uploading);
        }else if(dialogType == 21){
            getWindow().setAttributes(p);
            setContentView(R.layout.dialog_pk_history_win);
        }else if(dialogType == 22){
            getWindow().setAttributes(p);
            setContentView(R.layout.dialog_pk_history_lose);
        }else if(dialogType == 24){
            getWindow().setAttributes(p);
            setContentView(R.layout.dialog_athletic_mall_fight);
        } else if(dialogType == 23){
            getWindow().setAttributes(p);
            setContentView(R.layout.dialog_athletic_mall_strength);
        }else if(dialogType == 25){
            // This branch sets the layout without calling setAttributes on the params.
            setContentView(R.layout.dialog_athletic_mall_no_vip);
        } else if(dialogType == 26){
            getWindow().setAttributes(p);
            setContentView(R.layout.dialog_tomall_view);
        }  else if(dialogType == 27){
            getWindow().setAttributes(p);
            setContentView(R.layout.strength_vip);
            // Both views route to this dialog's onClick. Close dismisses, and to-VIP opens the
            // goods page and leaves the dialog open.
            findViewById(R.id.iv_close).setOnClickListener(this);
            findViewById(R.id.iv_to_vip).setOnClickListener(this);
        }  else if(dialogType == 28){
            getWindow().setAttributes(p);
            setContentView(R.layout.fight_vip);
            findViewById(R.id.iv_close).setOnClickListener(this);
            findViewById(R.id.iv_to_vip).setOnClickListener(this);
        } else if(dialogType == 29){
            getWindow().setAttributes(p);
            setContentView(R.layout.wake_rule_dialog);
            // Type 29 uses its own anonymous listener that only dismisses. Type 30 below reuses
            // the shared one instead.
            findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        } else if(dialogType == 30){
            getWindow().setAttributes(p);
            setContentView(R.layout.wake_classmate_success_dialog);
            findViewById(R.id.iv_close).setOnClickListener(dismissClickListener);
            findViewById(R.id.btn_close).setOnClickListener(dismissClickListener);
        }  else if(dialogType == 31) {
            getWindow().setAttributes(p);
            setContentView(R.layout.kt_zzt_vip);
            findViewById(R.id.iv_close).setOnClickListener(this);
            findViewById(R.id.iv_to_vip).setOnClickListener(this);
        } else if (dialogType == 15) {
            getWindow().setAttributes(p);
            setContentView(R.layout.dialog_up_rank);
            findViewById(R.id.iv_to_vip).setOnClickListener(this);
            findViewById(R.id.iv_close).setOnClickListener(this);
        } else if (dialogType == 35) {
            getWindow().setAttributes(p);
            setContentView(R.layout.dialog_vip_kac);
            findViewById(R.id.iv_close).setOnClickListener(this);
        } else if (dialogType == 32) {
            getWindow().setAttributes(p);
            setContentView(R.layout.dialog_sign_map);
        }else if (dialogType == 33) {
            getWindow().setAttributes(p);
            setContentView(R.layout.dialog_subject_check);
            findViewById(R.id.iv_close).setOnClickListener(this);
        }else if (dialogType == 34) {
            getWindow().setAttributes(p);
            setContentView(R.layout.dialog_install_warn);
            findViewById(R.id.iv_close).setOnClickListener(this);
        }else if (dialogType == 36) {
            getWindow().setAttributes(p);
            setContentView(R.layout.dialog_delete_article);
            findViewById(R.id.iv_close).setOnClickListener(this);
        }else if (dialogType == 37) {
            getWindow().setAttributes(p);
            setContentView(R.layout.dialog_report_detail);
            findViewById(R.id.iv_close).setOnClickListener(this);
        }else if (dialogType == 38) {
            getWindow().setAttributes(p);
            setContentView(R.layout.dialog_report);
            findViewById(R.id.iv_close).setOnClickListener(this);
        }else if (dialogType == 39) {
            getWindow().setAttributes(p);
            setContentView(R.layout.dialog_vip_tiyan);
            findViewById(R.id.iv_close).setOnClickListener(this);
        }else if (dialogType == 40) {
            getWindow().setAttributes(p);
            setContentView(R.layout.dialog_vip_buy_success);
            findViewById(R.id.iv_close).setOnClickListener(this);
        }else if (dialogType == 41) {
            getWindow().setAttributes(p);
            setContentView(R.layout.dialog_vip_buy_failed);
            findViewById(R.id.iv_close).setOnClickListener(this);
        }else if (dialogType == 42) {
            getWindow().setAttributes(p);
            setContentView(R.layout.dialog_subject);
        }else if (dialogType == 43) {
            getWindow().setAttributes(p);
            setContentView(R.layout.dialog_subject_month);
        }else if (dialogType == 44) {
            getWindow().setAttributes(p);
            setContentView(R.layout.dialog_exercisebook_uncorrect);
            // A click on the rl_all view closes the dialog.
            findViewById(R.id.rl_all).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }else if(dialogType == 45) {
            // Truncation happens before the multiply. 1080>>4 = 67, times 15 gives 1005 px wide,
            // and (1920>>3)*3 = 720 tall.
            p.width = (screenWidth >> 4) * 15;
            p.height = (screenHeight >> 3) * 3;
            getWindow().setAttributes(p);
            setContentView(R.layout.dialog_end_times);
        }else if(dialogType == 46) {
            p.width = (screenWidth >> 4) * 15;
            // Same width as type 45, with half the screen height: 1920>>1 = 960.
            p.height = screenHeight >> 1;
            getWindow().setAttributes(p);
            setContentView(R.layout.dialog_do_look_video);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the close and to-VIP ids are handled. Any other view given this listener does
        // nothing.
        switch(v.getId()){
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.iv_to_vip:
                // The dialog stays showing after the goods page is opened.
                KeHaiIntent.getInstance().openVipGoods(getContext());
                break;
        }
    }
}
