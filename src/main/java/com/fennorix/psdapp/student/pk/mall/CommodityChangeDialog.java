/*
 * Shows a centered exchange dialog for one of two goods, "fight" or "strength", lets the user pick
 * a count, and submits the exchange to the server. showFor inflates the layout for the code, then
 * fills the price and buy view from the shop list cached in PKShopInfoConstant, fetching and
 * caching that list first when it is empty. The field athleticMall is shared by the count
 * listener, the exchange button and submitExchange; it stays null until a matching item is found,
 * which keeps the button inert. Progress and outcome are reported through the optional
 * CommodityChangeListener.
 */
package com.fennorix.psdapp.student.pk.mall;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.fennorix.android.util.StringUtil;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.constant.PKShopInfoConstant;
import com.fennorix.psdapp.common.constant.PKUserInfoConstant;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.util.ToastUtil;
import com.fennorix.psdapp.student.pk.home.PkUserInfoBusiness;

import java.util.ArrayList;
import java.util.List;

public class CommodityChangeDialog extends Dialog implements
		View.OnClickListener {
	/**
	 * Item currently offered in this dialog; null until loadMall finds the item for the shown
	 * code.
	 */
	private AthleticMall athleticMall;
	private TextView priceText;
	private AthleticMallBuyView athleticMallBuyView;
	private CommodityChangeListener commodityChangeListener;

	public CommodityChangeDialog(@NonNull Context context) {
		super(context, R.style.FullScreenDialog);
		// Done once in the constructor so the dialog window is centered on the screen for
		// whichever layout is set later.
		centerWindow();
	}

	/**
	 * 居中显示Dialog
	 */
	public void centerWindow() {
		WindowManager.LayoutParams attr = getWindow().getAttributes();
		attr.gravity = Gravity.CENTER;
		getWindow().setAttributes(attr);
	}

	/**
	 * 加载商城信息
	 * 
	 * @param goodCode
	 *            商品类型
	 */
	private void loadMall(final String goodCode) {
		// A non-empty cached list is reused without a request; if it lacks the code, nothing is
		// bound and the price and buy view stay as inflated.
		if (PKShopInfoConstant.getShopInfoBusiness().isHasShop()) {
			AthleticMall athleticMallTemp = PKShopInfoConstant
					.getShopInfoBusiness().getAthleticMall(goodCode);
			if (athleticMallTemp != null) {
				athleticMall = athleticMallTemp;
				athleticMallBuyView.setAthleticMall(athleticMall);
				priceText.setText(StringUtil.valueOf(athleticMall.getPrice()));
			}
		} else {
			// 网络请求商店信息
			OKRequestParams params = ResBox.commonMapRequestParams();
			OkHttp3Utils.get(getContext(), ResBox.getInstance()
					.getAthleticMallInfo(), params,
					new OkHttpDefaultHttpResponseHander() {
						@Override
						public void onRequestSuccess(HttpResponse res) {
							// onFinished runs before the list is parsed, so the loading state also
							// ends when the reply is empty and the dialog closes.
							if (commodityChangeListener != null) {
								commodityChangeListener.onFinished();
							}
							List<AthleticMallBusiness> athleticMallBusinesses = res
									.getAsList("shop", AthleticMallBusiness.class);
							if (!Util.isEmpty(athleticMallBusinesses)) {
								// Only code, id and price are copied into each item; the list then
								// becomes the shared cache that the isHasShop branch above reuses
								// next time.
								List<AthleticMall> athleticMalls = new ArrayList<>();
								for (AthleticMallBusiness athleticMallBusiness : athleticMallBusinesses) {
									AthleticMall athleticMall = new AthleticMall();
									athleticMall.setGoodCode(athleticMallBusiness
											.getGoodCode());
									athleticMall.setGoodId(athleticMallBusiness
											.getGoodId());
									athleticMall.setPrice(athleticMallBusiness
											.getPrice());
									athleticMalls.add(athleticMall);
								}
								// 设置数据
								PKShopInfoConstant.getShopInfoBusiness()
										.setAthleticMallList(athleticMalls);
								AthleticMall athleticMallTemp = PKShopInfoConstant
										.getShopInfoBusiness().getAthleticMall(
												goodCode);
								if (athleticMallTemp != null) {
									athleticMall = athleticMallTemp;
									athleticMallBuyView
											.setAthleticMall(athleticMall);
									priceText.setText(StringUtil
											.valueOf(athleticMall.getPrice()));
								}
							} else {
								ToastUtil.showToast(CommodityChangeDialog.this.getContext(), "商品信息获取失败");
								CommodityChangeDialog.this.dismiss();
							}
						}

						@Override
						public void onRequestFail(HttpResponse res) {
							ToastUtil.showToast(CommodityChangeDialog.this.getContext(), "商品信息获取失败");
							if (commodityChangeListener != null) {
								commodityChangeListener.onFinished();
							}
							CommodityChangeDialog.this.dismiss();
						}

						@Override
						public void onStart() {
							if (commodityChangeListener != null) {
								commodityChangeListener.onLoading("正在加载...");
							}
						}
					});

		}
	}

	/**
	 * 显示兑换弹窗
	 * 
	 * @param goodCode
	 *            商品类型 fight 和 strength
	 */
	public void showFor(String goodCode) {
		// setupLayout must bind priceText and athleticMallBuyView before loadMall writes to them,
		// and show() comes last so the dialog appears with its content set.
		setupLayout(goodCode);
		loadMall(goodCode);
		show();
	}

	/**
	 * 加载布局 根据goodCode显示不同的页面
	 * 
	 * @param goodCode
	 *            商品类型
	 */
	public void setupLayout(String goodCode) {
		// Only "fight" and "strength" have layouts; any other code returns here and leaves no
		// views bound.
		switch (goodCode) {
		case "fight":
			setContentView(R.layout.to_buy_fight);
			break;
		case "strength":
			setContentView(R.layout.to_buy_strength);
			break;
		default:
			return;
		}
		findViewById(R.id.iv_close).setOnClickListener(this);
		priceText = (TextView) findViewById(R.id.tv_duihuan_count);
		athleticMallBuyView = (AthleticMallBuyView) findViewById(R.id.ll_buy);
		athleticMallBuyView
				.setAthleticMallListener(new AthleticMallBuyView.AthleticMallListener() {
					@Override
					public void onCountChanged(final int count) {
						// The shown price is the unit price times the chosen count, e.g. price 10
						// and count 3 give "30"; count changes before the item loads are ignored.
						if (athleticMall != null) {
							priceText.setText(StringUtil
									.valueOf(athleticMall.getPrice() * count));
						}
					}
				});
		findViewById(R.id.rl_shop_exchange).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 兑换商品
						if (athleticMall != null) {
							// The chosen count is stored on the item because submitExchange reads
							// it from there; clicks before the item is loaded do nothing.
							athleticMall
									.setExChangeCount(athleticMallBuyView
											.getCurrentBuyCount());
							submitExchange();
						}
					}
				});
	}

	/**
	 * 提交兑换
	 */
	public void submitExchange() {
		// Requires athleticMall to be loaded; posts the good code as cardType, the item id as
		// goodId and the chosen count as changeValue.
		OKRequestParams params = ResBox.commonMapRequestParams();
		params.put("cardType", athleticMall.getGoodCode());
		params.put("goodId", Util.toString(athleticMall.getGoodId()));
		params.put("changeValue", Util.toString(athleticMall.getExChangeCount()));
		OkHttp3Utils.post(getContext(), ResBox.getInstance()
				.getExChangeMallAddress(), params,
				new OkHttpDefaultHttpResponseHander() {
					@Override
					public void onRequestSuccess(HttpResponse res) {
						CommodityChangeDialog.this.dismiss();
						ToastUtil.showToast(CommodityChangeDialog.this.getContext(), "兑换成功");
						if (commodityChangeListener != null) {
							commodityChangeListener.onFinished();
						}
						// The local user record is updated without a refetch: the item's total
						// price is subtracted from XueMi and the count is added to strength or
						// fight according to the good code.
						PkUserInfoBusiness pkUserInfoBusiness = PKUserInfoConstant
								.getUserInfoBusiness();
						// 扣除兑换花费
						pkUserInfoBusiness.setXueMi(pkUserInfoBusiness
								.getXueMi()
								- athleticMall.getProductProductAllPrice());
						// 处理力量/战斗力数据
						if (athleticMall.getGoodCode().equals("strength")) {
							pkUserInfoBusiness.addStrength(athleticMall
									.getExChangeCount());
						} else if (athleticMall.getGoodCode()
								.equals("fight")) {
							pkUserInfoBusiness.addFight(athleticMall
									.getExChangeCount());
						}
						// 处理兑换次数
						athleticMall.setExChangeCount(1);
						// With the count back to 1, the buy view is rebound so a new exchange
						// starts from one item; onFinished has already fired, before onSuccess
						// below.
						athleticMallBuyView.setAthleticMall(athleticMall);
						// 保存数据
						PKUserInfoConstant.setUserInfoBusiness(pkUserInfoBusiness);
						if (commodityChangeListener != null) {
							commodityChangeListener.onSuccess();
						}

					}

					@Override
					public void onRequestFail(HttpResponse res) {
						// On failure the count and displayed price go back to one item and the
						// server's message is shown; the dialog stays open for another try.
						athleticMall.setExChangeCount(1);
						athleticMallBuyView.setAthleticMall(athleticMall);
						priceText.setText(StringUtil.valueOf(athleticMall.getPrice()));
						ToastUtil.showToast(CommodityChangeDialog.this.getContext(), res.getResMsg());
						if (commodityChangeListener != null) {
							commodityChangeListener.onFinished();
						}
					}

					@Override
					public void onStart() {
						super.onStart();
						if (commodityChangeListener != null) {
							commodityChangeListener.onLoading("兑换中...");
						}
					}

				});
	}

	@Override
	public void onClick(View v) {
		// Only the close icon registers this listener; other ids fall through unhandled.
		switch (v.getId()) {
		case R.id.iv_close:
			dismiss();
			break;
		}
	}

	public void setCommodityChangeListener(
			CommodityChangeListener commodityChangeListener) {
		this.commodityChangeListener = commodityChangeListener;
	}

	/**
	 * onLoading is called when either request starts, onFinished when it completes on success or
	 * failure, and onSuccess only after a successful exchange.
	 */
	public interface CommodityChangeListener {
		void onSuccess();

		void onLoading(String message);

		void onFinished();
	}
}
