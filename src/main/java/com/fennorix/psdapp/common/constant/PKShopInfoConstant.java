/*
 * Keeps one shared shop info object in a static field; the getter builds it on the first call that
 * finds the field null and returns that same object afterwards.
 */
package com.fennorix.psdapp.common.constant;

import com.fennorix.psdapp.student.pk.mall.PkShopInfoBusiness;

public class PKShopInfoConstant {
    private static PkShopInfoBusiness shopInfoBusiness;

    public static PkShopInfoBusiness getShopInfoBusiness() {
        if (shopInfoBusiness == null) {
            synchronized (PkShopInfoBusiness.class) {
                shopInfoBusiness = new PkShopInfoBusiness();
            }
        }
        return shopInfoBusiness;
    }

}
