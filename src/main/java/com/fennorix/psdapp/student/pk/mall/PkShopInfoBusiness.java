/*
 * Holds the shop item list shared by the exchange dialog and finds one item in it by good code.
 */
package com.fennorix.psdapp.student.pk.mall;

import com.fennorix.android.util.Util;
import com.fennorix.psdapp.common.annotation.NotProguard;

import java.util.List;

@NotProguard
public class PkShopInfoBusiness {
    private List<AthleticMall> athleticMallList;

    public List<AthleticMall> getAthleticMallList() {
        return athleticMallList;
    }

    public void setAthleticMallList(List<AthleticMall> athleticMallList) {
        this.athleticMallList = athleticMallList;
    }

    /**
     * 是否拥有商城信息
     */
    public boolean isHasShop() {
        return !Util.isEmpty(athleticMallList);
    }

    /**
     * 获取商品信息
     *
     * @param goodCode fight/strength
     */
    public AthleticMall getAthleticMall(String goodCode) {
        // Linear scan returning the first item whose code equals goodCode, or null when the list
        // is empty or nothing matches; resetting to null after each miss is what yields null when
        // the loop runs out. goodCode must be non-null.
        AthleticMall athleticMall = null;
        if (isHasShop()) {
            for (AthleticMall athleticMallTemp : athleticMallList) {
                athleticMall = athleticMallTemp;
                if (goodCode.equals(athleticMall.getGoodCode())) {
                    break;
                }
                athleticMall = null;
            }
        }
        return athleticMall;
    }
}
