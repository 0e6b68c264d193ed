/*
 * Loads a user's VIP state from the server or a disk cache and reports it through callbacks. One
 * shared instance keeps the latest callbacks and the user id used as the cache key, so each fetch
 * or cache load overwrites them for every later reply. Successful server replies are cached under
 * the user id plus a fixed suffix, then judged: user type 1 counts as VIP when its privilege value
 * is nonzero, other types when that value is a time later than now. Expired results raise an
 * expiry report, and in most cases drop the cache entry.
 */
package com.fennorix.psdapp.common.constant;

import android.content.Context;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.util.SHDiskCache;
import com.fennorix.psdapp.common.util.ToastUtil;

public class UserVip {
    private static UserVip instance = null;
    /**
     * Receives status, expiry and error reports; it is stored by fetchVipInfoWithCallback and
     * loadVipFromCache and stays in use for later calls, including fetchVipInfo.
     */
    private VipInfoCallBack infoCallBack;
    private VipCallBack vipCallBack;

    /**
     * User id from the latest fetch or cache load; removals and the fallback read use this value
     * plus the fixed suffix as the key.
     */
    private String cacheKey;

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from creating two instances.
     */
    public static UserVip getInstance() {
        if (instance == null) {
            synchronized (UserVip.class) {
                if (instance == null) {
                    instance = new UserVip();
                }
            }
        }
        return instance;
    }

    /**
     * Reports through whatever info callback is already stored; when the request fails it falls
     * back to the cached reply.
     */
    public void fetchVipInfo(final Context context, final String userId) {
        cacheKey = userId;
        OKRequestParams params = ResBox.commonMapRequestParams();
        // The cache key is set even when context is null and no request is made.
        if (context == null) {
            return;
        }

        OkHttp3Utils.get(context, ResBox.getInstance().getUserVipInfo(), params, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onRequestSuccess(HttpResponse res) {
                // The raw reply is stored before it is judged, so an expired result is removed
                // again by applyVipResponse under the same key.
                SHDiskCache.getInstance().putResponse(res, userId + "KeHaiVipCache",
                        120, null);// 缓存
                applyVipResponse(res);
            }

            @Override
            public void onRequestFail(HttpResponse res) {
                super.onRequestFail(res);
                loadCachedVip();
            }
        });
    }


    public void fetchVipInfoWithCallback(final Context context, final String userId, final VipInfoCallBack infoCallBack) {
        // Only identity 0 goes on; any other identity returns before any key or callback is
        // stored.
        if (Token.getUserIdentity() != 0) {
            return;
        }
        cacheKey = userId;
        this.infoCallBack = infoCallBack;
        OKRequestParams params = ResBox.commonMapRequestParams();
        if (context == null) {
            return;
        }

        OkHttp3Utils.get(context, ResBox.getInstance().getUserVipInfo(), params, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onRequestSuccess(HttpResponse res) {
                SHDiskCache.getInstance().putResponse(res, userId + "KeHaiVipCache",
                        120, null);// 缓存
                applyVipResponse(res);
            }

            @Override
            public void onRequestFail(HttpResponse res) {
                super.onRequestFail(res);
                // A failure here goes to onVipError instead of the cache fallback that
                // fetchVipInfo uses.
                if (UserVip.this.infoCallBack != null) {
                    UserVip.this.infoCallBack.onVipError();
                }
            }
        });
    }

    /**
     * Results go to the VipCallBack through handleVipResponse, which also passes a day count and
     * the parsed info.
     */
    public void fetchVipInfoWithVipCallback(final Context context, final String userId, final VipCallBack vipCallBack) {
        cacheKey = userId;
        this.vipCallBack = vipCallBack;
        OKRequestParams params = ResBox.commonMapRequestParams();
        if (context == null) {
            return;
        }

        OkHttp3Utils.get(context, ResBox.getInstance().getUserVipInfo(), params, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onRequestSuccess(HttpResponse res) {
                SHDiskCache.getInstance().putResponse(res, userId + "KeHaiVipCache",
                        120, null);// 缓存
                handleVipResponse(res);
            }

            @Override
            public void onRequestFail(HttpResponse res) {
                // The server message is shown as a toast before the default failure handling runs.
                ToastUtil.showToast(context, res.getResMsg());
                super.onRequestFail(res);
                if (infoCallBack != null) {
                    infoCallBack.onVipError();
                }
            }
        });

    }

    private void handleVipResponse(HttpResponse res) {
        KeHaiVip keHaiVip = res.getDataAsClass(KeHaiVip.class);
        // With no parsed data the result is not VIP, with zero days.
        if (keHaiVip == null) {
            vipCallBack.onVipResult(false, 0, null);
            return;
        }

        // days left until the privilege expires
        long afterTime = (keHaiVip.getPrivilegeValue() - System.currentTimeMillis()) / (1000 * 3600 * 24);
        // The day count is whole days between the privilege value and now, truncated toward zero.
        // For user type 1, any nonzero privilege value counts as VIP whatever its date; for
        // example, a value of 5 gives VIP with a large negative day count.
        if (keHaiVip.getUserType() == 1) {
            if (keHaiVip.getPrivilegeValue() == 0) {
                vipCallBack.onVipResult(false, afterTime, null);
            } else {
                vipCallBack.onVipResult(true,  afterTime, keHaiVip);
            }

        } else if (keHaiVip.getPrivilegeValue() > System.currentTimeMillis()) {
            vipCallBack.onVipResult(true, afterTime, keHaiVip);
        } else {
            // Other types are VIP only while the value is later than now; for example, a value one
            // day past gives not VIP with -1 days, and the cached reply is removed.
            vipCallBack.onVipResult(false,  afterTime, null);
            SHDiskCache.getInstance().remove(cacheKey + "KeHaiVipCache");
        }
    }

    /**
     * Reads the cached reply first and only asks the server, through fetchVipInfo, when nothing is
     * cached; the callback is stored beforehand so either path reports to it.
     */
    public void loadVipFromCache(final Context context, final String userId, final VipInfoCallBack infoCallBack) {
        if (Token.getUserIdentity() != 0) {
            return;
        }
        cacheKey = userId;
        this.infoCallBack = infoCallBack;
        SHDiskCache.getInstance().getResponseAsync(userId + "KeHaiVipCache",
                new SHDiskCache.SHCacheResponseCallBack() {
                    @Override
                    public void onResponse(HttpResponse res) {
                        if (res == null) {
                            fetchVipInfo(context, userId);
                        } else {
                            applyVipResponse(res);
                        }
                    }
                });
    }

    /**
     * Fallback after a failed fetch, using the key saved by the last fetch; with nothing cached it
     * reports not VIP with the default icon.
     */
    private void loadCachedVip() {
        SHDiskCache.getInstance().getResponseAsync(cacheKey + "KeHaiVipCache",
                new SHDiskCache.SHCacheResponseCallBack() {
                    @Override
                    public void onResponse(HttpResponse res) {
                        if (res == null) {
                            notifyInfoCallBack(false, getVipGradeIcon(0));
                        } else {
                            applyVipResponse(res);
                        }
                    }
                });
    }

    /**
     * Applies the same rules as handleVipResponse, but reports a grade icon id to the info
     * callback and raises onVipExpired when the privilege is gone; missing data reports not VIP
     * without raising expiry.
     */
    private void applyVipResponse(HttpResponse res) {
        KeHaiVip keHaiVip = res.getDataAsClass(KeHaiVip.class);
        if (keHaiVip == null) {
            notifyInfoCallBack(false,  getVipGradeIcon(0));
            return;
        }

        if (keHaiVip.getUserType() == 1) {
            // Type 1 with value zero is reported as expired, but its cache entry is kept, unlike
            // the expired branch for other types.
            if (keHaiVip.getPrivilegeValue() == 0) {
                notifyInfoCallBack(false, getVipGradeIcon(0));
                notifyVipExpired();
            } else {
                notifyInfoCallBack(true, getVipGradeIcon(keHaiVip.getUserGrade()));
            }

        } else if (keHaiVip.getPrivilegeValue() > System.currentTimeMillis()) {
            notifyInfoCallBack(true, getVipGradeIcon(keHaiVip.getUserGrade()));
        } else {
            notifyInfoCallBack(false, getVipGradeIcon(0));
            notifyVipExpired();
            SHDiskCache.getInstance().remove(cacheKey + "KeHaiVipCache");
        }
    }

    /**
     * The report is dropped when no info callback is stored.
     */
    private void notifyInfoCallBack(boolean isConnect, int gradeType) {
        if (infoCallBack != null) {
            infoCallBack.onVipStatus(isConnect, gradeType);
        }
    }

    /**
     * Package-private hooks called by ApplyStatusHandler; both do nothing until setApplyCallBack
     * has given a callback.
     */
    final void notifyApplyApproved() {
        if (applyCallBack != null) {
            applyCallBack.onApplyApproved();
        }
    }

    final void notifyApplyPending() {
        if (applyCallBack != null) {
            applyCallBack.onApplyPending();
        }
    }

    private void notifyVipExpired() {
        if (infoCallBack != null) {
            infoCallBack.onVipExpired();
        }
    }

    private VipApplyCallBack applyCallBack;

    public void setApplyCallBack(VipApplyCallBack applyCallBack) {
        this.applyCallBack = applyCallBack;
    }


    /**
     * Maps a grade number to a drawable id: 10, 20 and 30 each get their own icon, 40 and every
     * value from 50 up share one icon, and any other value, such as 0 or 45, gets the default
     * icon.
     */
    private int getVipGradeIcon(int i) {
        int resId;
        if (i == 10) {
            resId = R.drawable.icon_vip_grade_putong;
        } else if (i == 20) {
            resId = R.drawable.icon_vip_grade_yinzhi;
        } else if (i == 30) {
            resId = R.drawable.icon_vip_grade_jinzhi;
        } else if (i == 40 || i >= 50) {
            resId = R.drawable.icon_vip_grade_zuanshi;
        } else {
            resId = R.drawable.icon_vip_grade_normal;
        }

        return resId;
    }

    public interface VipApplyCallBack {
        void onApplyApproved();
        void onApplyPending();
    }

    public interface VipCallBack {
        /**
         * afterTime is the whole-day count computed in handleVipResponse, and vipInfo is null
         * whenever isVip is false.
         */
        void onVipResult(boolean isVip,  long afterTime, KeHaiVip vipInfo);
    }

    public interface VipInfoCallBack {
        /**
         * gradeType is a drawable resource id from getVipGradeIcon, not the raw grade number.
         */
        void onVipStatus(boolean isVip, int gradeType);

        //vip已过期
        void onVipExpired();

        void onVipError();
    }
}
