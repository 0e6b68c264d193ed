/*
 * Builds a vertically scrolling level map. setMap stacks map fragment images in a vertical
 * container and overlays level buttons and pk icons in a relative layout, placing each one from
 * its slot coordinates. It also adds two ripple images and two bird sprites that fly in a loop.
 * setMapType must run before setMap, because it creates the fragment manager that setMap and the
 * animation code read screen sizes from. On each scroll, onScrollChanged builds views for
 * fragments that overlap the viewport and moves the views of off-screen fragments into reuse
 * caches, which getReuseView and getReusePkView draw from. notifyDataChanged copies new level
 * state into the beans tagged on shown views, and scrollToPosition drives a Scroller through
 * computeScroll.
 */
package com.fennorix.psdapp.student.pk.map;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Scroller;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.HKFontTextView;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.student.pk.process.ChildLevelBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MapScrollView extends ScrollView{

	/**
	 * Only direct child of the ScrollView; it wraps mAllLayout so the map, levels and birds scroll
	 * as one block.
	 */
	private LinearLayout mPackageLayout;//容器Layout
	private LinearLayout mllMap;//关卡的布局
	
	/**
	 * Level views whose fragment scrolled out of view. They stay attached to mRelPendant, and
	 * getReuseView takes them from the front of the list before inflating anything new.
	 */
	private List<View> mCacheView;
	/**
	 * pk icons recycled the same way as mCacheView and handed out by getReusePkView.
	 */
	private List<ImageView> mCacheImageview;
	
	private LoaderImage userFaceloaderImage;
	
	private List<ChildLevelBean> dataList;//数据源
	private List<MapFragment> maps;//单张地图集合
	
	/**
	 * Level views currently bound to loaded fragments. Each tag is a ChildLevelBean, or a
	 * placeholder bean for an empty slot, and scroll recycling reads PendantCoords from that tag.
	 */
	private List<View> mShowViews;
	/**
	 * pk icons currently bound, tagged the same way as mShowViews.
	 */
	private List<ImageView> mShowImageView;
	
	/**
	 * Reduced by setMapType into the range 1..4 for positive inputs.
	 */
	private int mapType;//地图类型
	
	/**
	 * Scroll target worked out by scrollToPosition and also compared in computeScroll.
	 */
	private int mHeadPosition;//用户现在位置
	/**
	 * Counts the fragments whose top falls within the first mCountScreen screens of content;
	 * setMap builds these fragments up front.
	 */
	private int mInitCount;//初始化时候绘制关卡布局的张数
	/**
	 * Running sum of fragment heights. Each fragment's top is the sum of the heights stacked
	 * before it, and the final total sizes mAllLayout and mRelPendant.
	 */
	private int mContentHeight;//所有地图总高度
	/**
	 * Set to 2 in the constructor, so the views for about two screens of fragments are built when
	 * the map is set.
	 */
	private int mCountScreen;//初始化时候预先绘制关卡布局的屏幕个数
	
	/**
	 * Index of the screen-width-tall band the birds cross now; it goes back to 0 when it reaches
	 * animationLayerCount.
	 */
	private int mCurrAnimationLayer;// 表示当前应该开始第几层移动动画
	/**
	 * Smallest scroll Y that onScrollChanged allows. It is set when the first empty slot flagged
	 * isFirstNull is built and stays 0 otherwise.
	 */
	private int mTop;//scollview 滑动最高点
	
	/**
	 * Raised by scrollToPosition so that computeScroll calls scrollEndListener exactly once after
	 * the Scroller finishes.
	 */
	private boolean isStartScroll;
	
	/**
	 * True while the first ripple's scale animation runs, kept by its start and end callbacks. The
	 * head animation's repeat handler reads it, together with isTwoWater, to choose the next
	 * ripple.
	 */
	private boolean isOneWater;
	private boolean isTwoWater;
	
	/**
	 * Ripple animation sets; each one is rebuilt by its create method before it is attached to its
	 * image view again.
	 */
	private AnimationSet mOneAnimation;
	private AnimationSet mTwoAnimation;
	
	private RelativeLayout mAllLayout;//表示整个ScrollView 布局
	private RelativeLayout mRelPendant;//关卡 Layout	
	private MapFragmentManager mFragmentManager;
	
	private ImageView mTwoWaterImageView;//表示二级水波
	private ImageView mOneWaterImageView;//表示三级水波
	
	/**
	 * Current-level bob: the view moves down by 8% of its own height over 600 ms, then reverses,
	 * and repeats without end.
	 */
	private TranslateAnimation mHeadDownAnmation;
	
	/**
	 * mContentHeight divided by screen width as integers, e.g. 5400/1080 = 5 bands for the birds
	 * to cycle through.
	 */
	private int animationLayerCount;//保存动画所需要的层数
	/**
	 * Incremented on every repeat of the head bob (every 600 ms); odd counts start a ripple, which
	 * gives one ripple every 1200 ms.
	 */
	private int mHeadAnimationRepeatCount;//表示头像动画执行的次数
	
	private ImageView ivBird;//表示鸟的第一个布局
	private ImageView ivBird2;//表示鸟的第二个布局
	private TranslateAnimation mBirdTranslateAnimation;
	private TranslateAnimation mBirdTranslateAnimation2;
	private AnimationDrawable animationDrawable;
	private AnimationDrawable animationDrawable1;
	
	private Context mContext;
	/**
	 * Runs the slow programmatic scroll; its current position is applied in computeScroll.
	 */
	private Scroller mScroller;
	
	private OnItemClickListener mItemListener;
	private ScrollEndListener scrollEndListener;
	
	/**
	 * Delegates to the two-argument constructor with no attributes.
	 */
	public MapScrollView(Context context) {
		this(context,null);
	}
	
	/**
	 * Animations, scroller, image loader and the view tree are set up here. mFragmentManager is
	 * not, so setMapType must be called before setMap or any code that reads screen sizes.
	 */
	public MapScrollView(Context context,AttributeSet attr) {
		super(context, attr);
		setupAnimation();
		mCountScreen = 2;
		isStartScroll = false;
		this.mContext = context;
		mScroller = new Scroller(mContext);
		initLoadImage();
		initMap();
	}
	
	/**
	 * Maps the type onto 1..4: 5 gives 1, and 8 gives 0, which becomes 4. It replaces any earlier
	 * manager, so call it before setMap.
	 */
	public void setMapType(int type){
		this.mapType = type%4;
		if(this.mapType==0){
			this.mapType = 4;
		}
		mFragmentManager = new MapFragmentManager(mContext, mapType);
	}
	
	/**
	 * Builds the tree ScrollView > mPackageLayout (vertical) > mAllLayout (relative, holds the
	 * birds) > mRelPendant (relative, holds levels, pk icons and ripples) > mllMap (vertical,
	 * holds the map images).
	 */
	private void initMap(){
		
		//创建包裹线性layout
		mPackageLayout = new LinearLayout(mContext);
		// Vertical with wrap-content height so the ScrollView can scroll over the full map height.
		mPackageLayout.setOrientation(LinearLayout.VERTICAL);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		mPackageLayout.setLayoutParams(params);
		
		addView(mPackageLayout);
		
		//整个容器layout
		mAllLayout = new RelativeLayout(mContext);
		// Height is replaced with mContentHeight in setMap; its white background shows wherever no
		// map image covers it.
		LinearLayout.LayoutParams allLayoutparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		mAllLayout.setLayoutParams(allLayoutparam);
		mAllLayout.setBackgroundColor(Color.WHITE);
		
		mPackageLayout.addView(mAllLayout);
		
		//创建关卡pk容器布局
		mRelPendant = new RelativeLayout(mContext);
		// Level, pk and ripple views are aligned to the bottom of this layout, so their bottom
		// margins are measured up from the map's bottom edge.
		LinearLayout.LayoutParams relPendantparams =new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		mRelPendant.setLayoutParams(relPendantparams);
		mRelPendant.setBackgroundColor(Color.WHITE);
		mAllLayout.addView(mRelPendant);
		
		//地图容器
		mllMap = new LinearLayout(mContext);
		// Map images are stacked here in the order setMap adds them, top to bottom.
		RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		mllMap.setLayoutParams(l);
		mllMap.setOrientation(LinearLayout.VERTICAL);
		mRelPendant.addView(mllMap);
		
		mCacheView = new ArrayList<View>();
		mCacheImageview = new ArrayList<ImageView>();
		
		mShowViews = new ArrayList<View>();
		mShowImageView = new ArrayList<ImageView>();
	}
	
	
	/**
	 * Uses the application context with the user-head display options; it loads the avatar for the
	 * state 0 level.
	 */
	private void initLoadImage(){
		userFaceloaderImage = new LoaderImage(mContext.getApplicationContext(),LoaderImage.userHeadOptions);
	}
	
	/**
	 * 设置地图，
	 * @param levelBeans
	 */
	@SuppressWarnings("deprecation")
	public void setMap(List<ChildLevelBean> levelBeans){
		// Null or empty input is ignored, and the fields stay unchanged. Levels are numbered 1..n
		// first, then split into fragments. The fragment list is reversed before stacking, so the
		// manager's last fragment is placed at the top of mllMap. mContentHeight and mInitCount
		// are added to and never reset, so the method assumes it runs once per view.
		if(levelBeans==null||levelBeans.isEmpty()) return;
		dataList = levelBeans;
		lableLevel(levelBeans);
		mFragmentManager.createMapFragment(dataList);
		maps = mFragmentManager.getmMapFragments();
		if(maps!=null){//有数据
			Collections.reverse(maps);
			for(MapFragment mapFragement:maps){
				mllMap.addView(createMapFragment(mapFragement));
				
				// Example with screen height 1000 and mCountScreen 2: fragments 800 tall have tops
				// 0, 800, 1600 and 2400. The first three tops are below 2000, so mInitCount
				// becomes 3.
				if(mContentHeight<(mFragmentManager.mScreenHeight*mCountScreen)){
					mInitCount++;
				}
				// The top is recorded before this fragment's height is added, so it equals the
				// heights of all fragments above it.
				mapFragement.setTop(mContentHeight);
				mContentHeight+=mapFragement.getHeight();
			}
			
			// Both relative layouts get the full content height because their children are
			// positioned by bottom margins from that bottom edge.
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mAllLayout.getLayoutParams();
			lp.height = mContentHeight;
			mAllLayout.setLayoutParams(lp);
			
			RelativeLayout.LayoutParams rp = (android.widget.RelativeLayout.LayoutParams) mRelPendant.getLayoutParams();
			rp.height = mContentHeight;
			mRelPendant.setLayoutParams(rp);
			
			// Ripples must exist before pendants are built, because a state 0 level calls
			// setWaterCorrugationXY on them.
			addWaterCorrugation();
			
			// Builds views only for the first mInitCount fragments in stacked order, i.e. the top
			// of the content; the rest are built by onScrollChanged when they enter view.
			for(int i=0;i<mInitCount;i++){
				createPendant(maps.get(i), 0);
				maps.get(i).setLoad(true);
			}
			
			// Must follow the height sum, because the bird animations read this band count.
			animationLayerCount = mContentHeight/mFragmentManager.mScreenWidth;
			initBird();
		}
	}
	
	/**
	 * Only restyles views that already exist; nothing is created, moved or recycled. Null or empty
	 * lists are ignored.
	 */
	public void notifyDataChanged(List<ChildLevelBean> le){
		if(le!=null&&!le.isEmpty()){
			upDataPendantView(le);
			upDataPendantPkView(le);
		}
	}
	
	/**
	 * For each shown level view, finds the first bean in le with the same levelKnowledgeId and
	 * copies stars, state, isPass, time and orderNumber into the tagged bean. It then restyles the
	 * view by state with the same rules as createPendantView, without changing its position. Beans
	 * with no match keep their old values.
	 */
	private void upDataPendantView(List<ChildLevelBean> le){
		int size = mShowViews.size();
		for(int j=0;j<size;j++){
			View icon = mShowViews.get(j);
			ChildLevelBean childLevelBean = (ChildLevelBean) icon.getTag();
			
			if(childLevelBean!=null){
				ImageView star_icon= (ImageView)icon.findViewById(R.id.iv_star);
				ImageView iv_btn_bg = (ImageView) icon.findViewById(R.id.iv_btn_bg);
				HKFontTextView tv_gk_count = (HKFontTextView) icon.findViewById(R.id.tv_gk_count);//显示下标
				CircularClosedAngleImageView head_icon = (CircularClosedAngleImageView) icon.findViewById(R.id.cc_head_image);
				RelativeLayout.LayoutParams params = null;
				
				for(int i = 0;i<le.size();i++){
					ChildLevelBean l = le.get(i);
					if(childLevelBean.getLevelKnowledgeId()==l.getLevelKnowledgeId()){
						childLevelBean.setStars(l.getStars());
						childLevelBean.setState(l.getState());
						childLevelBean.setIsPass(l.getIsPass());
						childLevelBean.setTime(l.getTime());
						childLevelBean.setOrderNumber(l.getOrderNumber());
						break;
					}
				}
				
				int type = childLevelBean.getState();
				
				// Both ripples are hidden at the start of each view's styling; a state 0 view
				// makes them visible again and moves them to its centre.
				mOneWaterImageView.setVisibility(View.INVISIBLE);
				mTwoWaterImageView.setVisibility(View.INVISIBLE);
				
				if(!childLevelBean.isNull()){
				
					// Only states -1, 0 and 1 change the look; any other state leaves the view's
					// previous drawables and visibility.
					if(type==-1){
						icon.clearAnimation();
						star_icon.setVisibility(View.GONE);
						iv_btn_bg.setVisibility(View.VISIBLE);
						head_icon.setVisibility(View.INVISIBLE);
						iv_btn_bg.setBackgroundResource(R.drawable.ic_bt_02);
						tv_gk_count.setStrokeColor(Color.parseColor("#5c5c5c"));
					}else if(type==0){
						icon.clearAnimation();
						star_icon.setVisibility(View.GONE);
						iv_btn_bg.setVisibility(View.VISIBLE);
						head_icon.setVisibility(View.VISIBLE);
						iv_btn_bg.setBackgroundResource(R.drawable.ic_bt_01);
						tv_gk_count.setStrokeColor(Color.parseColor("#3b5bfe"));
						
						// The avatar is always that of Token.getMainUserId(), whatever the level.
						userFaceloaderImage.displayImageDefault(head_icon, ResBox.getInstance().resourceUserHead(Token.getMainUserId()));
						
						mOneWaterImageView.setVisibility(View.VISIBLE);
						mTwoWaterImageView.setVisibility(View.VISIBLE);
						
						setWaterCorrugationXY(childLevelBean.getPendantCoords().getPractiveCentreX(), childLevelBean.getPendantCoords().getPractiveCenterY());
						
						icon.bringToFront();
						icon.setAnimation(mHeadDownAnmation);
					}else if(type==1){
						icon.clearAnimation();
						star_icon.setVisibility(View.VISIBLE);
						iv_btn_bg.setVisibility(View.VISIBLE);
						head_icon.setVisibility(View.INVISIBLE);
						iv_btn_bg.setBackgroundResource(R.drawable.ic_bt_01);
						tv_gk_count.setStrokeColor(Color.parseColor("#3b5bfe"));
						
						int star = childLevelBean.getStars();
						// The star count picks both the drawable and its size from the coords; 3
						// or more uses the three-star assets, and 0 or below leaves the star image
						// as it was.
						if(star==1){
							params = (android.widget.RelativeLayout.LayoutParams)star_icon.getLayoutParams();
							params.width = childLevelBean.getPendantCoords().getStar_01_width();
							params.height = childLevelBean.getPendantCoords().getStar_01_height();
							star_icon.setLayoutParams(params);
							star_icon.setBackgroundResource(R.drawable.ic_star_leve_01);
						}else if(star==2){
							params = (android.widget.RelativeLayout.LayoutParams)star_icon.getLayoutParams();
							params.width = childLevelBean.getPendantCoords().getStar_02_width();
							params.height = childLevelBean.getPendantCoords().getStar_02_height();
							star_icon.setLayoutParams(params);
							star_icon.setBackgroundResource(R.drawable.ic_star_leve_02);
						}else if(star>=3){
							params = (android.widget.RelativeLayout.LayoutParams)star_icon.getLayoutParams();
							params.width = childLevelBean.getPendantCoords().getStar_03_width();
							params.height = childLevelBean.getPendantCoords().getStar_03_height();
							star_icon.setLayoutParams(params);
							star_icon.setBackgroundResource(R.drawable.ic_star_leve_03);
						}
					}
				}else{
					// Placeholder bean: only the slot flagged isFirstNull shows the perch image,
					// sized from the null width and height; other empty slots hide every part.
					icon.clearAnimation();
					if(childLevelBean.getPendantCoords().isFirstNull()){
						star_icon.setVisibility(View.GONE);
						tv_gk_count.setVisibility(View.INVISIBLE);
						iv_btn_bg.setVisibility(View.VISIBLE);
						head_icon.setVisibility(View.INVISIBLE);
						
						params = (android.widget.RelativeLayout.LayoutParams)iv_btn_bg.getLayoutParams();
						params.width = childLevelBean.getPendantCoords().getNull_width();
						params.height = childLevelBean.getPendantCoords().getNull_height();
						iv_btn_bg.setLayoutParams(params);
						iv_btn_bg.setBackgroundResource(R.drawable.ic_pk_perch);
					}else{
						star_icon.setVisibility(View.GONE);
						tv_gk_count.setVisibility(View.INVISIBLE);
						iv_btn_bg.setVisibility(View.INVISIBLE);
						head_icon.setVisibility(View.INVISIBLE);
					}
				}
			}
		}
	}
	
	/**
	 * 更新pk view
	 * @param le数据
	 */
	private void upDataPendantPkView(List<ChildLevelBean> le){
		// Matches beans by levelKnowledgeId as upDataPendantView does, then sets ic_pk_01 for
		// state 1 and ic_pk_02 for any other state.
		int size = mShowImageView.size();
		for(int j=0;j<size;j++){
			ImageView icon = mShowImageView.get(j);
			ChildLevelBean childLevelBean = (ChildLevelBean) icon.getTag();
			
			if(childLevelBean!=null){
				for(int i = 0;i<le.size();i++){
					ChildLevelBean l = le.get(i);
					if(childLevelBean.getLevelKnowledgeId()==l.getLevelKnowledgeId()){
						childLevelBean.setStars(l.getStars());
						childLevelBean.setState(l.getState());
						childLevelBean.setIsPass(l.getIsPass());
						childLevelBean.setTime(l.getTime());
						childLevelBean.setOrderNumber(l.getOrderNumber());
						break;
					}
				}
				
				if(childLevelBean.getState()==1){
					icon.setBackgroundResource(R.drawable.ic_pk_01);
				}else{
					icon.setBackgroundResource(R.drawable.ic_pk_02);
				}
			}
		}
	}
	
	/**
	 * Walks the slots from last to first. Slot i gets bean i when i is below the bean count and
	 * null otherwise, which makes a placeholder. The bean is given its coords so later refreshes
	 * and getWarterY can read positions. The position argument is not read.
	 */
	private void createPendant(MapFragment mapFragment,int position){
		List<PendantCoords> pendantCoordses = mapFragment.getPendantCoordses();
		List<ChildLevelBean> levelBeans = mapFragment.getDataList();
		if(pendantCoordses==null) return;
		if(levelBeans==null) return;
		
		// Fragments whose slots outnumber their beans get placeholders in the top slot indices.
		for (int i = pendantCoordses.size()-1; i >= 0; i--) {
			PendantCoords pedantCoord = pendantCoordses.get(i);
			ChildLevelBean childLevelBean = null;
			if(i<levelBeans.size()){
				childLevelBean = levelBeans.get(i);
				childLevelBean.setPendantCoords(pedantCoord);
			}
			createPendantPkView(pedantCoord, childLevelBean);
			createPendantView(pedantCoord, childLevelBean);
		}
	}
	
	/**
	 * 创建关卡的view
	 * @param pedantCoord
	 * @param childLevelBean
	 */
	private void createPendantView(PendantCoords pedantCoord,final ChildLevelBean childLevelBean){
		// Takes a cached or newly inflated view and bottom-aligns it with left and bottom margins
		// from the coords. It styles the view by bean state, tags it, adds it to mShowViews and
		// sets its click handler. A null bean gets a placeholder tag, so that recycling still
		// finds its coords.
		View icon = getReuseView();
		
		ImageView star_icon= (ImageView)icon.findViewById(R.id.iv_star);
		ImageView iv_btn_bg = (ImageView) icon.findViewById(R.id.iv_btn_bg);
		CircularClosedAngleImageView head_icon = (CircularClosedAngleImageView) icon.findViewById(R.id.cc_head_image);
		HKFontTextView tv_gk_count = (HKFontTextView) icon.findViewById(R.id.tv_gk_count);//显示下标
		
		RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) icon.getLayoutParams();
		// Only a newly inflated view lacks params, because getReuseView inflates with a null root;
		// reused views keep their params and bottom rule.
		if(params == null){
			params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		}
		
		int left = 0;
		int bottom = 0;
		
		if(childLevelBean==null){
			icon.clearAnimation();
			if(pedantCoord.isFirstNull()){
				star_icon.setVisibility(View.GONE);
				tv_gk_count.setVisibility(View.INVISIBLE);
				iv_btn_bg.setVisibility(View.VISIBLE);
				head_icon.setVisibility(View.INVISIBLE);
				
				RelativeLayout.LayoutParams bgParams = (android.widget.RelativeLayout.LayoutParams)iv_btn_bg.getLayoutParams();
				bgParams.width = pedantCoord.getNull_width();
				bgParams.height = pedantCoord.getNull_height();
				iv_btn_bg.setLayoutParams(bgParams);
				iv_btn_bg.setBackgroundResource(R.drawable.ic_pk_perch);
				
				// Centres the perch around the practice centre using the 42/79 factor:
				// practiceLeft 100, practiceW 120 and null width 79 give left = 100+60-42 = 118.
				left = (int) (pedantCoord.get_practiceLeft()+pedantCoord.getPracticeW()/2 - pedantCoord.getNull_width()*42*1.0f/79.0f);
				bottom = pedantCoord.get_practiceBottom() + pedantCoord.getPracticeH()/2;
				
				// Example: content height 5000, null height 100, bottom 4500 and screen height
				// 1200 give mTop = 5000-(100+4500+200) = 200. onScrollChanged then blocks
				// scrolling above 200.
				mTop = mContentHeight-(pedantCoord.getNull_height()+bottom+mFragmentManager.mScreenHeight/6);
			}else{
				star_icon.setVisibility(View.GONE);
				tv_gk_count.setVisibility(View.INVISIBLE);
				iv_btn_bg.setVisibility(View.INVISIBLE);
				head_icon.setVisibility(View.INVISIBLE);
			}
			
			// The placeholder tag carries only coords and the null flag, so notifyDataChanged
			// takes the empty-slot branch for it.
			ChildLevelBean data = new ChildLevelBean();
			data.setPendantCoords(pedantCoord);
			data.setNull(true);
			icon.setTag(data);
		}else{
			RelativeLayout.LayoutParams bgParams = (android.widget.RelativeLayout.LayoutParams) iv_btn_bg.getLayoutParams();
			bgParams.width = pedantCoord.getPracticeW();
			bgParams.height = pedantCoord.getPracticeH();
			iv_btn_bg.setLayoutParams(bgParams);
			
			RelativeLayout.LayoutParams textParams = (android.widget.RelativeLayout.LayoutParams) tv_gk_count.getLayoutParams();
			textParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			textParams.topMargin = pedantCoord.getTextTop();
			tv_gk_count.setVisibility(View.VISIBLE);
			
			// Shows the 1-based index that lableLevel assigned, not the slot position.
			tv_gk_count.setText(childLevelBean.getIndex()+"");
			
			RelativeLayout.LayoutParams starParams = (android.widget.RelativeLayout.LayoutParams)star_icon.getLayoutParams();
			
			RelativeLayout.LayoutParams headParams = (android.widget.RelativeLayout.LayoutParams)head_icon.getLayoutParams();
			headParams.width = pedantCoord.getHeadWidth();
			headParams.height = pedantCoord.getHeadHeight();
			head_icon.setLayoutParams(headParams);
			
			// Each handled state sets the same left and bottom from the practice coords; they
			// differ only in drawables, head visibility and stars.
			int type = childLevelBean.getState();
			if(type==-1){
				icon.clearAnimation();
				star_icon.setVisibility(View.GONE);
				iv_btn_bg.setVisibility(View.VISIBLE);
				head_icon.setVisibility(View.INVISIBLE);
				
				left = pedantCoord.get_practiceLeft();
				bottom = pedantCoord.get_practiceBottom();
				
				iv_btn_bg.setBackgroundResource(R.drawable.ic_bt_02);
				tv_gk_count.setStrokeColor(Color.parseColor("#5c5c5c"));
				
			}else if(type==0){
				icon.clearAnimation();
				star_icon.setVisibility(View.GONE);
				iv_btn_bg.setVisibility(View.VISIBLE);
				head_icon.setVisibility(View.VISIBLE);
				
				left = pedantCoord.get_practiceLeft();
				bottom = pedantCoord.get_practiceBottom();
				
				iv_btn_bg.setBackgroundResource(R.drawable.ic_bt_01);
				tv_gk_count.setStrokeColor(Color.parseColor("#3b5bfe"));
				
				userFaceloaderImage.displayImageDefault(head_icon, ResBox.getInstance().resourceUserHead(Token.getMainUserId()));
				
				setWaterCorrugationXY(pedantCoord.getPractiveCentreX(), pedantCoord.getPractiveCenterY());
				// Raised above its siblings so the bobbing current level draws over the ripples
				// and nearby icons.
				icon.bringToFront();
				icon.setAnimation(mHeadDownAnmation);
			}else if(type==1){
				icon.clearAnimation();
				star_icon.setVisibility(View.VISIBLE);
				iv_btn_bg.setVisibility(View.VISIBLE);
				head_icon.setVisibility(View.INVISIBLE);
				
				left = pedantCoord.get_practiceLeft();
				bottom = pedantCoord.get_practiceBottom();
				
				iv_btn_bg.setBackgroundResource(R.drawable.ic_bt_01);
				tv_gk_count.setStrokeColor(Color.parseColor("#3b5bfe"));
				
				int star = childLevelBean.getStars();
				if(star==1){
					starParams.width = pedantCoord.getStar_01_width();
					starParams.height = pedantCoord.getStar_01_height();
					star_icon.setLayoutParams(starParams);
					star_icon.setBackgroundResource(R.drawable.ic_star_leve_01);
				}else if(star==2){
					starParams.width = pedantCoord.getStar_02_width();
					starParams.height = pedantCoord.getStar_02_height();
					star_icon.setLayoutParams(starParams);
					star_icon.setBackgroundResource(R.drawable.ic_star_leve_02);
				}else if(star>=3){
					starParams.width = pedantCoord.getStar_03_width();
					starParams.height = pedantCoord.getStar_03_height();
					star_icon.setLayoutParams(starParams);
					star_icon.setBackgroundResource(R.drawable.ic_star_leve_03);
				}
			}
			// The tag is read back by notifyDataChanged and by onScrollChanged's recycling.
			icon.setTag(childLevelBean);
		}
		
		// For an unhandled state, or a hidden placeholder, left and bottom stay 0.
		params.leftMargin = left;
		params.bottomMargin = bottom;
		
		icon.setLayoutParams(params);
		// Reused views are still children of mRelPendant, so only views that were just inflated
		// are added.
		if(icon.getParent() ==null){
			mRelPendant.addView(icon);
		}
		
		// Added again on every build. The click handler is replaced too, so a click reports the
		// bean bound most recently, or null for empty slots.
		mShowViews.add(icon);
		
		//点击关卡
		iv_btn_bg.setOnClickListener(new OnClickListener() {
			
			// Passes the bean captured at build time, which is null for placeholder slots.
			@Override
			public void onClick(View arg0) {
				if(mItemListener!=null){
					mItemListener.onLevelClickListener(childLevelBean);
				}
			}
		});
	}
	
	/**
	 * 创建pk virw
	 * @param pedantCoord
	 * @param childLevelBean
	 */
	private void createPendantPkView(PendantCoords pedantCoord,final ChildLevelBean childLevelBean){
		// Positions the pk icon from the pk coords, hides it for null beans, and sets ic_pk_01 for
		// state 1 or ic_pk_02 otherwise. Tagging and caching work as in createPendantView.
		ImageView pk_icon = getReusePkView();
		RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) pk_icon.getLayoutParams();
		if(params == null)
			params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Applied to reused params as well; setting the same rule again leaves it unchanged.
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		
		params.width = pedantCoord.getPkW();
		params.height = pedantCoord.getPkH();
		params.leftMargin = pedantCoord.get_pkLeft();
		params.bottomMargin = pedantCoord.get_pkBottom();
		
		pk_icon.setLayoutParams(params);
		
		if(childLevelBean==null){
			pk_icon.setVisibility(View.INVISIBLE);
			
			ChildLevelBean data = new ChildLevelBean();
			data.setPendantCoords(pedantCoord);
			data.setNull(true);
			pk_icon.setTag(data);
		}else{
			pk_icon.setVisibility(View.VISIBLE);
			
			if(childLevelBean.getState()==1){
				pk_icon.setBackgroundResource(R.drawable.ic_pk_01);
			}else{
				pk_icon.setBackgroundResource(R.drawable.ic_pk_02);
			}
			
			pk_icon.setTag(childLevelBean);
		}
		
		if(pk_icon.getParent() ==null){
			mRelPendant.addView(pk_icon);
		}
		
		mShowImageView.add(pk_icon);
		
		// Like the level click, this passes the captured bean, which can be null for an empty
		// slot.
		pk_icon.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(mItemListener!=null){
					mItemListener.onPkClickListener(childLevelBean);
				}
			}
		});
	}
	
	/**
	 * 创建单张地图的view
	 * @param mapFragment
	 * @return
	 */
	private ImageView createMapFragment(MapFragment mapFragment){
		// The fragment's width and height are cast to int pixels, and the image is set as the
		// background.
		ImageView imageView = new ImageView(mContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)mapFragment.getWidth(), (int)mapFragment.getHeight());
		imageView.setLayoutParams(params);
		imageView.setBackgroundResource(mapFragment.getImageId());
		
		return imageView;
	}
	
	/**
	 * ScrollView 滑动事件
	 */
	@Override
	protected void onScrollChanged(int l, int scrollY, int oldl, int oldt) {
		// Clamps scrolling at mTop first, then checks each fragment against the viewport [scrollY,
		// scrollY + screen height]. A fragment counts as visible if it straddles the top edge,
		// lies fully inside, or straddles the bottom edge. Example with screen height 1000 and
		// scrollY 1500: a fragment from 1000 to 1800 straddles the top and loads, while one from
		// 2800 to 3600 is recycled.
		if(scrollY<mTop){
			scrollTo(0,mTop);
		}else{
			super.onScrollChanged(l, scrollY, oldl, oldt);
		}
		
		MapFragment mapFragment = null;
		int mapFragmentTop = 0;
		int mapFragmentBottom = 0; // mapFragment bottom的位置
		for(int mapIndex =0;mapIndex<maps.size();mapIndex++){
			mapFragment = maps.get(mapIndex);
			mapFragmentTop = mapFragment.getTop();
			mapFragmentBottom = (int) (mapFragment.getTop() + mapFragment.getHeight());
			
			if ((mapFragmentTop < scrollY && mapFragmentBottom > scrollY)
					|| (mapFragmentTop >= scrollY && mapFragmentBottom <= scrollY + mFragmentManager.mScreenHeight)
					|| (mapFragmentTop < scrollY + mFragmentManager.mScreenHeight && mapFragmentBottom > scrollY + mFragmentManager.mScreenHeight)) {// 新页面出现
	
				mapFragment.setLoad(true);
				
				List<PendantCoords> pendantCoordses = mapFragment.getPendantCoordses();
	
				List<ChildLevelBean> levelBeans = mapFragment.getDataList();
				for (int j = 0; j < pendantCoordses.size(); j++) {
					PendantCoords pedantCoord = pendantCoordses.get(j);
					
					// A slot counts as already shown when any shown view's coords have the same
					// practiceBottom; matching uses only that value.
					boolean isScoll = false;
					for(int i = 0;i<mShowViews.size();i++){
						ChildLevelBean data = (ChildLevelBean) mShowViews.get(i).getTag();
						PendantCoords p = data.getPendantCoords();
						
						if(pedantCoord.get_practiceBottom()==p.get_practiceBottom()){
							isScoll = true;
							break;
						}
					}
					
					if(!isScoll){
						ChildLevelBean childLevelBean = null;
						if(levelBeans!=null){
							if(j>=0&&j<levelBeans.size()){
								childLevelBean = levelBeans.get(j);
								childLevelBean.setPendantCoords(pedantCoord);
							}
						}
						
						// Here the level view is built before the pk view, the reverse of
						// createPendant's order.
						createPendantView(pedantCoord, childLevelBean);
						createPendantPkView(pedantCoord, childLevelBean);
					}
				}
			} else {// 新页面消失,回收
				// Off-screen branch, run on every scroll event for every fragment outside the
				// viewport. Shown views whose coords share a practiceBottom with one of this
				// fragment's slots move to the caches and stay children of mRelPendant.
				mapFragment.setLoad(false);
				List<PendantCoords> pendantCoordses = mapFragment.getPendantCoordses();
				
				for(int i = 0;i<mShowViews.size();i++){
					View v = mShowViews.get(i);
					ChildLevelBean data = (ChildLevelBean) v.getTag();
					
					for(int j=0;j<pendantCoordses.size();j++){
						PendantCoords p = pendantCoordses.get(j);
						PendantCoords co = data.getPendantCoords();
						
						if(p.get_practiceBottom()==co.get_practiceBottom()){
							mShowViews.remove(v);
							mCacheView.add(v);
							break;
						}
					}
				}
				
				for(int i = 0;i<mShowImageView.size();i++){
					ImageView v = mShowImageView.get(i);
					ChildLevelBean data = (ChildLevelBean) v.getTag();
					
					for(int j=0;j<pendantCoordses.size();j++){
						PendantCoords p = pendantCoordses.get(j);
						PendantCoords co = data.getPendantCoords();
						
						if(p.get_practiceBottom()==co.get_practiceBottom()){
							mShowImageView.remove(v);
							mCacheImageview.add(v);
							break;
						}
					}

				}
			}
		}
	}
	
	/**
	 * Numbers beans 1..n in list order and overwrites any existing index; the number becomes the
	 * button label.
	 */
	private void lableLevel(List<ChildLevelBean> levelBeans){
		int index = 1;
		for(ChildLevelBean childLevelBean:levelBeans){
			childLevelBean.setIndex(index);
			index++;
		}
	}
	
	public void setmItemListener(OnItemClickListener mItemListener) {
		this.mItemListener = mItemListener;
	}
	
	/**
	 * Both callbacks receive the bean bound when the view was built; for empty slots this is null.
	 */
	public interface OnItemClickListener{
		public void onLevelClickListener(ChildLevelBean childLevelBean);
		
		public void onPkClickListener(ChildLevelBean childLevelBean);
	}

	/***************如下是关于动画的相关东西***************************************/
	private void setupAnimation(){
		// On odd repeat counts the handler starts ripple one, unless only ripple one is running,
		// in which case it starts ripple two. Timeline: at 600 ms neither is running, so one
		// starts and lasts 2000 ms. At 1800 ms one is still running, so two starts and lasts 1800
		// ms. At 3000 ms one has ended and two is running, so one starts again.
		mHeadDownAnmation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, 
                TranslateAnimation.RELATIVE_TO_SELF, 0.08f);
		mHeadDownAnmation.setDuration(600);
		mHeadDownAnmation.setRepeatCount(Animation.INFINITE);
		mHeadDownAnmation.setRepeatMode(Animation.REVERSE);
		mHeadDownAnmation.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation arg0) {//动画开始
				
			}
			
			@Override
			public void onAnimationRepeat(Animation arg0) {//动画重复
				mHeadAnimationRepeatCount++;
				if(mHeadAnimationRepeatCount%2!=0){
					if(!isOneWater&&isTwoWater){
						mOneAnimation = createOneWaterAnimation();
						mOneWaterImageView.setAnimation(mOneAnimation);
					}else if(isOneWater&&!isTwoWater){
						mTwoAnimation = createTwoWaterAnimation();
						mTwoWaterImageView.setAnimation(mTwoAnimation);
					}else{
						mOneAnimation = createOneWaterAnimation();
						mOneWaterImageView.setAnimation(mOneAnimation);
					}
				}
			}
			
			@Override
			public void onAnimationEnd(Animation arg0) {//动画结束
				
			}
		});
	}
	
	/**
	 * 初始化鸟正面和背面
	 */
	private void initBird(){
		// Each bird is a quarter of the screen width wide, with height scaled by 350/250; a 1080
		// px screen gives 270 x 378. Both are bottom-aligned in mAllLayout and start their frame
		// animations, then addBirdAnimation starts the flight loop from band 0.
		ivBird = new ImageView(mContext);
		mCurrAnimationLayer = 0;
		int bird_w = mFragmentManager.mScreenWidth/4;
		int bird_h = bird_w*350/250;
		RelativeLayout.LayoutParams parms = new RelativeLayout.LayoutParams(bird_w, bird_h);
		parms.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		parms.bottomMargin = 2;
		ivBird.setLayoutParams(parms);
		mAllLayout.addView(ivBird);
		ivBird.setImageResource(R.drawable.animation_bird);
		animationDrawable = (AnimationDrawable) ivBird.getDrawable();
		animationDrawable.start();
		
		ivBird2 = new ImageView(mContext);
		RelativeLayout.LayoutParams parms2 = new RelativeLayout.LayoutParams(bird_w, bird_h);
		parms2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		parms2.bottomMargin = 2;
		ivBird2.setLayoutParams(parms2);
		mAllLayout.addView(ivBird2);
		ivBird2.setImageResource(R.drawable.animation_bird_02);
		animationDrawable1 = (AnimationDrawable) ivBird2.getDrawable();
		animationDrawable1.start();
		
		//开始添加鸟的动画
		addBirdAnimation();
	}
	
	/**
	 * Bird two flies right to left, from the screen width to -bird_w, and rises through the band
	 * from -(W*layer) to -(W*(layer+1)) over 15 s. With W 1080 and layer 2, y moves from -2160 to
	 * -3240.
	 */
	private void addBirdAnimation2(){
		int bird_w = mFragmentManager.mScreenWidth/4;
		ivBird2.clearAnimation();
		mBirdTranslateAnimation2 = new TranslateAnimation(mFragmentManager.mScreenWidth,-bird_w,-(mFragmentManager.mScreenWidth*mCurrAnimationLayer),-(mFragmentManager.mScreenWidth*(mCurrAnimationLayer+1)));
		mBirdTranslateAnimation2.setDuration(1000*15);
		mBirdTranslateAnimation2.setRepeatCount(0);
		ivBird2.setAnimation(mBirdTranslateAnimation2);

		// After bird two finishes, the band index advances and goes back to 0 at
		// animationLayerCount, and bird one takes over. Each band is therefore crossed once in
		// each direction.
		bird2AnimationListener = new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// Runs only after a full 15-second crossing; this is the single place the band
				// index changes.
				mCurrAnimationLayer++;
				if(mCurrAnimationLayer==animationLayerCount){
					mCurrAnimationLayer=0;
				}
				
				addBirdAnimation();
			}
		};
		mBirdTranslateAnimation2.setAnimationListener(bird2AnimationListener);
	}
	
	/**
	 * Bird one crosses left to right through the current band. Bird one is shown and bird two
	 * hidden, so only one bird is visible at a time.
	 */
	private void addBirdAnimation(){
		ivBird.clearAnimation();
		int bird_w = mFragmentManager.mScreenWidth/4;
		mBirdTranslateAnimation = new TranslateAnimation(-bird_w,mFragmentManager.mScreenWidth,-(mFragmentManager.mScreenWidth*mCurrAnimationLayer),-(mFragmentManager.mScreenWidth*(mCurrAnimationLayer+1)));
		mBirdTranslateAnimation.setDuration(1000*15);
		mBirdTranslateAnimation.setRepeatCount(0);
		ivBird.setAnimation(mBirdTranslateAnimation);
		
		ivBird.setVisibility(View.VISIBLE);
		ivBird2.setVisibility(View.INVISIBLE);
		
		// When the flight ends, visibility swaps and bird two starts in the same band; the layer
		// is not advanced here.
		birdAnimationListener = new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				ivBird.setVisibility(View.INVISIBLE);
				ivBird2.setVisibility(View.VISIBLE);
				
				addBirdAnimation2();
			}
		};
		
		mBirdTranslateAnimation.setAnimationListener(birdAnimationListener);
	}
	
	/**
	 * Each is replaced whenever its flight is set up again.
	 */
	private AnimationListener birdAnimationListener;
	private AnimationListener bird2AnimationListener;
	
	/**
	 * 设置波纹，pk水信息，添加二个水波
	 */
	private void addWaterCorrugation(){
		
		// Both ripples are twice the practice width wide, with height scaled by 111/171; a
		// practice width of 90 gives 180 x 116. They stay hidden until a state 0 level positions
		// them.
		int width = mFragmentManager.mPractiveWidth*2;
		int h = (int) (width*111*1.0f/171.0f);//自适应图片高度
	
		mOneWaterImageView = new ImageView(mContext);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, h);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mOneWaterImageView.setLayoutParams(params);
		mRelPendant.addView(mOneWaterImageView);
		mOneWaterImageView.setBackgroundResource(R.drawable.ic_pk_water_corrugation);
		mOneWaterImageView.setVisibility(View.INVISIBLE);
		
		mTwoWaterImageView = new ImageView(mContext);
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(width, h);
		params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mTwoWaterImageView.setLayoutParams(params2);
		mRelPendant.addView(mTwoWaterImageView);
		mTwoWaterImageView.setBackgroundResource(R.drawable.ic_pk_water_corrugation);
		mTwoWaterImageView.setVisibility(View.INVISIBLE);
		
		isOneWater = false;isTwoWater = false;
		mOneAnimation = createOneWaterAnimation();
		mTwoAnimation = createTwoWaterAnimation();
	}
	
	/**
	 * 创建一个水波动画
	 * @return
	 */
	private AnimationSet createOneWaterAnimation(){
		// Scales from 0.4 to 1.0 around the centre over 2 s while fading from 1.0 to 0.3 over 1.8
		// s. The scale callbacks keep isOneWater in step and hide the view when scaling ends.
		AnimationSet set = new AnimationSet(true);
		
		ScaleAnimation changeFirst = new ScaleAnimation(0.4f, 1.0f, 0.4f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		changeFirst.setDuration(1000*2);
		changeFirst.setInterpolator(new DecelerateInterpolator());
		changeFirst.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				isOneWater = true;
				mOneWaterImageView.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				isOneWater = false;
				mOneWaterImageView.setVisibility(View.INVISIBLE);
			}
		});
		
		AlphaAnimation changeSecond = new AlphaAnimation(1.0f, 0.3f);
		changeSecond.setDuration((long) (1000*1.8));
		changeSecond.setInterpolator(new DecelerateInterpolator());//开始快，后来慢
		
		set.addAnimation(changeFirst);
		set.addAnimation(changeSecond);
		return set;
	}
	
	/**
	 * 创建第二个水波
	 * @return
	 */
	private AnimationSet createTwoWaterAnimation(){
		// Same as ripple one, except the scale also lasts 1.8 s, so ripple two ends 200 ms sooner
		// than ripple one would.
		AnimationSet set = new AnimationSet(true);
		
		ScaleAnimation changeFirst = new ScaleAnimation(0.4f, 1.0f, 0.4f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		changeFirst.setDuration((long) (1000*1.8));
		changeFirst.setInterpolator(new DecelerateInterpolator());
		changeFirst.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				isTwoWater = true;
				mTwoWaterImageView.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				isTwoWater = false;
				mTwoWaterImageView.setVisibility(View.INVISIBLE);
			}
		});
		
		AlphaAnimation changeSecond = new AlphaAnimation(1.0f, 0.3f);
		changeSecond.setDuration((long) (1000*1.8));
		changeSecond.setInterpolator(new DecelerateInterpolator());//开始快，后来慢
		
		set.addAnimation(changeFirst);
		set.addAnimation(changeSecond);
		return set;
	}

	/**
	 * 设置两个水波的位置参数
	 * @param left
	 * @param bottom
	 */
	private void setWaterCorrugationXY(int left ,int bottom){
		// Centres both ripples on the given point measured from the bottom left. Centre (300, 500)
		// with a 180 x 116 ripple gives leftMargin 210 and bottomMargin 442.
		RelativeLayout.LayoutParams params =(android.widget.RelativeLayout.LayoutParams) mOneWaterImageView.getLayoutParams();
		params.leftMargin = left - params.width/2;
		params.bottomMargin = bottom - (int)(params.height*1.0f/2.0f);
		mOneWaterImageView.setLayoutParams(params);
		
		RelativeLayout.LayoutParams params2 =(android.widget.RelativeLayout.LayoutParams) mTwoWaterImageView.getLayoutParams();
		params2.leftMargin = left - params2.width/2;
		params2.bottomMargin = bottom - (int)(params2.height*1.0f/2.0f);
		mTwoWaterImageView.setLayoutParams(params2);
	}
	
	/**
	 * 初始化自动滚动位置
	 */
	public void scrollToPosition(){
		//1,获取当前进度
		mHeadPosition = getWarterY();
		//计算相对位移
		mHeadPosition = (int) (mContentHeight - mHeadPosition-mFragmentManager.mScreenHeight*1.0f/2.0f) ;
		
		// Earlier lines set mHeadPosition to the content height minus the current level's ripple Y
		// minus half the screen height. Since that Y is measured from the bottom, this puts the
		// level mid-viewport: 6000 - 1000 - 800 = 4200. A target of zero or below skips the scroll
		// and its end callback.
		if(mHeadPosition>0){
			smoothScrollToSlow(0, mHeadPosition, 100);
			isStartScroll = true;
		}
	}
	
	/**
	 * 获取当前关卡的水波Y坐标
	 * @return
	 */
	private int getWarterY(){
		// Scans fragments in stacked order and beans in order, and returns the practice centre Y
		// of the slot at the same index as the first state 0 bean. It returns 0 when none is
		// found. Each fragment must have coords for every bean index.
		for(int i=0;i<maps.size();i++){
			MapFragment mapFrag = maps.get(i);
			List<ChildLevelBean> levels = mapFrag.getDataList();
			List<PendantCoords> coords = mapFrag.getPendantCoordses();
			
			for(int j=0 ;j<levels.size();j++){
				ChildLevelBean level = levels.get(j);
				int type = level.getState();
				
				if(type==0){
					return coords.get(j).getPractiveCenterY();
				}
			}
		}
		
		return 0;
	}
	
	/**
	 * While the Scroller runs, its position is applied and a redraw is posted, which brings
	 * computeScroll back. The first call after it finishes fires scrollEndListener once, if
	 * scrollToPosition started it.
	 */
	@Override
	public void computeScroll() {
		if(mScroller.computeScrollOffset()){
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}else if(isStartScroll&&scrollEndListener!=null){
			isStartScroll = false;
			scrollEndListener.onScrollEnd();
		}
		
		if (getScaleY() >= mHeadPosition){
			mScroller.abortAnimation();
		}
	      
	    super.computeScroll();
	}
	
	/**
	 * Turns an absolute target into an offset from the current scroll position.
	 */
	public void smoothScrollToSlow(int fx, int fy, int duration){
		int dx = fx - getScrollX();
		int dy = fy - getScrollY();
		smoothScrollBySlow(dx, dy, duration);
		
	}
	
	/**
	 * The invalidate makes the next draw call computeScroll, which applies the Scroller's
	 * positions frame by frame.
	 */
	public void smoothScrollBySlow(int dx, int dy, int duration) {
		mScroller.startScroll(getScrollX(), getScrollY(), dx, dy, duration);
		invalidate();
	}
	
	/**
	 * Only scrolls started by scrollToPosition report an end through this listener.
	 */
	public void setScrollEndListener(ScrollEndListener scrollEndListener){
		this.scrollEndListener = scrollEndListener;
	}
	
	public interface ScrollEndListener{
		public void onScrollEnd();
	}
	
	/**
	 * Takes cached views from the front, so the oldest recycled view is reused first. New views
	 * are inflated with a null root and therefore have no layout params yet.
	 */
	public View getReuseView(){
		View d = null;
		if(0<mCacheView.size()){
			d = mCacheView.get(0);
			mCacheView.remove(0);
		}
		
		return d==null?View.inflate(mContext, R.layout.item_pk_map, null):d;
	}
	
	/**
	 * Same rule as getReuseView, but it creates a plain ImageView when the cache is empty.
	 */
	public ImageView getReusePkView(){
		ImageView p = null;
		if(0<mCacheImageview.size()){
			p = mCacheImageview.get(0);
			mCacheImageview.remove(0);
		}
		
		return p==null?new ImageView(mContext):p;
	}
	
	/**
	 * Stops only the two frame animations; the flight translations keep running. The null checks
	 * cover calls made before setMap built the birds.
	 */
	public void stopBird(){
		if(animationDrawable!=null){
			animationDrawable.stop();
		}
		
		if(animationDrawable1!=null){
			animationDrawable1.stop();
		}
	}
}
