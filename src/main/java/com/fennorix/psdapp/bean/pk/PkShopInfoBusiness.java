/*
 * Wraps the shop's item list and looks items up by goodCode. isHasShop is true only when
 * EmptyUtil.isEmpty reports the list non-empty.
 */
package com.fennorix.psdapp.bean.pk;

import com.fennorix.android.util.EmptyUtil;

import java.util.List;

public class PkShopInfoBusiness {

    private List<AthleticMall> athleticMallList;

    public List<AthleticMall> getAthleticMallList() {
        return athleticMallList;
    }

    public void setAthleticMallList(List<AthleticMall> athleticMallList) {
        this.athleticMallList = athleticMallList;
    }

    public boolean isHasShop() {
        return EmptyUtil.isEmpty(athleticMallList) ? false : true;
    }

    /**
     * Scans in list order and returns the first item whose goodCode equals the argument. It
     * returns null when nothing matches or there is no shop. goodCode must be non-null whenever
     * the list has items, since equals is called on it.
     */
    public AthleticMall getAthleticMall(String goodCode) {
        if (isHasShop()) {
            for (AthleticMall athleticMall : athleticMallList) {
                if (goodCode.equals(athleticMall.getGoodCode())) {
                    return athleticMall;
                }
            }
        }
        return null;

    }
}
