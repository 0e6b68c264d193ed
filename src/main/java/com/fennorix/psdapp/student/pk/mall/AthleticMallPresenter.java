/*
 * Fetches the mall list and submits exchanges over HTTP, reporting through AthleticMallPView.
 * loadMallList turns server records into AthleticMall objects, drops codes with no icon, stores
 * the result in PKShopInfoConstant and passes it to the view. exchange posts the item's code, id
 * and count. On success it updates the cached user info locally, resets the selected item's count
 * to 1 and refreshes the rows.
 */
package com.fennorix.psdapp.student.pk.mall;

import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.common.constant.PKShopInfoConstant;
import com.fennorix.psdapp.common.constant.PKUserInfoConstant;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.student.pk.home.PkUserInfoBusiness;

import java.util.ArrayList;
import java.util.List;

public class AthleticMallPresenter extends BasePresenter {

private AthleticMallPView view;
private AthleticMallModel model;

public AthleticMallPresenter(AthleticMallPView view) {
    super(view);
    this.view = view;
    this.model = new AthleticMallModel();
}

/**
 * Leaves view and model null, so only the constructor that takes a view supports loadMallList and
 * exchange.
 */
public AthleticMallPresenter() {
    super(null);
}

public void loadMallList() {
    OKRequestParams params = ResBox.commonMapRequestParams();
    OkHttp3Utils.get(context, ResBox.getInstance().getAthleticMallInfo(), params, new OkHttpDefaultHttpResponseHander() {
        @Override
        public void onRequestSuccess(HttpResponse res) {
            List<AthleticMallBusiness> malls = res.getAsList("shop", AthleticMallBusiness.class);
            // A null or empty list shows the empty state, and nothing is stored in
            // PKShopInfoConstant.
            if (Util.isEmpty(malls)) {
                view.showEmpty();
            } else {
                List<AthleticMall> athleticMalls = new ArrayList<>();
                for (AthleticMallBusiness mall : malls) {
                    int icon = model.getItemIcon(mall.getGoodCode());
                    // A code with no icon gives 0 and the record is skipped. If every record is
                    // skipped, an empty list is still shown as success.
                    if (icon != 0) {
                        AthleticMall athleticMall = new AthleticMall();
                        athleticMall.setProductImg(icon);
                        athleticMall.setGoodCode(mall.getGoodCode());
                        athleticMall.setGoodId(mall.getGoodId());
                        athleticMall.setHaveBuySum(mall.getHaveBuySum());
                        athleticMall.setLimitSum(mall.getLimitSum());
                        athleticMall.setPrice(mall.getPrice());
                        athleticMalls.add(athleticMall);
                    }
                }
                // Publishes the converted list through the shared PKShopInfoConstant holder before
                // the view receives it.
                PKShopInfoConstant.getShopInfoBusiness().setAthleticMallList(athleticMalls);
                view.showAthleticMalls(athleticMalls);
            }
        }

        @Override
        public void onRequestFail(HttpResponse res) {
            view.showAdError();
        }
    });
}

public void exchange(final AthleticMall mall) {
    OKRequestParams params = ResBox.commonMapRequestParams();
    // Posts the item code, id and chosen count, with the id and count converted to strings.
    params.put("cardType", mall.getGoodCode());
    params.put("goodId", Util.toString(mall.getGoodId()));
    params.put("changeValue", Util.toString(mall.getExChangeCount()));
    OkHttp3Utils.post(context, ResBox.getInstance().getExChangeMallAddress(), params, new OkHttpDefaultHttpResponseHander() {
        @Override
        public void onRequestSuccess(HttpResponse res) {
            view.showToast2("兑换成功");
            PkUserInfoBusiness business = view.getUserInfo();
            // Re-reads the item from the view's current row rather than using the mall parameter,
            // which this local shadows.
            AthleticMall mall = view.getSelectedMall();
            // Deducts the total locally. For example, 100 XueMi with 3 items at 20 leaves 40. The
            // exchanged count is then added to strength or fight, depending on the item code.
            business.setXueMi(business.getXueMi() - mall.getProductProductAllPrice());
            if (mall.getGoodCode().equals("strength")) {
                business.addStrength(mall.getExChangeCount());
            } else if (mall.getGoodCode().equals("fight")) {
                business.addFight(mall.getExChangeCount());
            }
            // Resets the quantity so the refreshed row's stepper goes back to 1.
            mall.setExChangeCount(1);
            view.dismissLoadingDialog();
            // Writes the updated user back to the shared holder so others reading
            // PKUserInfoConstant see the new balance.
            PKUserInfoConstant.setUserInfoBusiness(business);
            view.refreshAdapter();
        }

        @Override
        public void onRequestFail(HttpResponse res) {
            view.showToast2(res.getResMsg());
            view.dismissLoadingDialog();
        }

        @Override
        public void onStart() {
            super.onStart();
            // The loading dialog shown here is dismissed in both the success and failure
            // callbacks.
            view.showLoadingDialog("兑换中");
        }
    });
}
}
