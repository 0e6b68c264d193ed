/*
 * Builds the vertical sequence of map background slices and positions the level pendants on them,
 * scaling design coordinates from a 750-pixel-wide layout to the screen width. The constructor
 * reads screen metrics, derives each pendant, star and head size from them, then loads the map
 * JSON asset and the background table for the map type; createMapFragment relies on all of these.
 * Backgrounds repeat in cycles, and each repeat raises pendant bottoms by the height of one full
 * cycle.
 */
package com.fennorix.psdapp.student.pk.map;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.google.gson.Gson;
import com.fennorix.psdapp.student.pk.process.ChildLevelBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class MapFragmentManager {
    /**
     * Design layout width; sizes and left margins below are scaled by screen width / 750.
     */
    public static final int MAP_WIDTH = 750;
    public static final int PRACTICE_PENDANT_SCALE_WIDTH = 149;
    public static final int PRACTICE_PENDANT_SCALE_HEIGHT = 146;
    public static final int PRACTICE_PENDANT_SHOW_SCALE_WIDTH = 102;
    public static final int PK_PENDANT_SHOW_SCALE_WIDTH = 91;
    public static final int PK_START_01_SCALE_SHOW_WIDTH = 79;
    public static final int PK_START_01_SCALE_WIDTH = 117;
    public static final int PK_START_01_SCALE_HEIGHT = 113;
    public static final int PK_START_02_SCALE_SHOW_WIDTH = 125;
    public static final int PK_START_02_SCALE_WIDTH = 188;
    public static final int PK_START_02_SCALE_HEIGHT = 86;
    public static final int PK_START_03_SCALE_SHOW_WIDTH = 134;
    public static final int PK_START_03_SCALE_WIDTH = 197;
    public static final int PK_START_03_SCALE_HEIGHT = 83;
    public static final int CC_HEIGHT_SHOW_WIDTH = 140;
    public static final int NULL_IMAGE_SCALE_WIDTH = 88;
    public static final int NULL_IMAGE_SCALE_HEIGHT = 174;
    public static final int NULL_IMAGE_SHOW_SCALE_WIDTH = 79;

    /**
     * Total height of all slices created so far; like mMapFragments it is kept across calls to
     * createMapFragment, so a second call appends to both.
     */
    private int mMapHeight;
    public static final int MAP_TYPE_01 = 1;
    public static final int MAP_TYPE_02 = 2;
    public static final int MAP_TYPE_03 = 3;
    public static final int MAP_TYPE_04 = 4;
    /**
     * Zero until the last slice of the first cycle is created, so pendants placed before then get
     * no cycle offset.
     */
    private int mCycleHeight;// 一个循环的实际高度
    private Context mContext;
    private int mMapType;
    private String mResourceUrl;
    public int mPractiveWidth;
    public int mPractiveHeight;
    private int mPkWH;

    public int mScreenWidth;
    public int mScreenHeight;
    private int star_01_width;
    private int star_01_height;
    private int star_02_width;
    private int star_02_height;
    private int star_03_width;
    private int star_03_height;
    private List<MapFragment> mMapFragments;
    private PkMap mPkMap;
    private int mCCHeadWidth;
    private int mCCHeadHeight;
    private int null_width;
    private int null_height;

    public MapFragmentManager(Context mContext, int mapType) {
        this.mContext = mContext;
        mMapType = mapType;
        // getScreen must run first because every size computed next is scaled from mScreenWidth.
        getScreen(mContext);
        computeWh();
        mPkWH = pkWH();
        readMapByType();
    }

    private void computeWh() {
        mPractiveWidth = practiceW();
        mPractiveHeight = practiceH();
        star_01_width = starwidth(MapFragmentManager.PK_START_01_SCALE_SHOW_WIDTH);
        star_01_height = starHetiht(MapFragmentManager.PK_START_01_SCALE_SHOW_WIDTH, MapFragmentManager.PK_START_01_SCALE_WIDTH,
                MapFragmentManager.PK_START_01_SCALE_HEIGHT);
        star_02_width = starwidth(MapFragmentManager.PK_START_02_SCALE_SHOW_WIDTH);
        star_02_height = starHetiht(MapFragmentManager.PK_START_02_SCALE_SHOW_WIDTH, MapFragmentManager.PK_START_02_SCALE_WIDTH,
                MapFragmentManager.PK_START_02_SCALE_HEIGHT);
        star_03_width = starwidth(MapFragmentManager.PK_START_03_SCALE_SHOW_WIDTH);
        star_03_height = starHetiht(MapFragmentManager.PK_START_03_SCALE_SHOW_WIDTH, MapFragmentManager.PK_START_03_SCALE_WIDTH,
                MapFragmentManager.PK_START_03_SCALE_HEIGHT);
        null_width = starwidth(MapFragmentManager.NULL_IMAGE_SHOW_SCALE_WIDTH);
        null_height = starHetiht(MapFragmentManager.NULL_IMAGE_SHOW_SCALE_WIDTH, MapFragmentManager.NULL_IMAGE_SCALE_WIDTH,
                MapFragmentManager.NULL_IMAGE_SCALE_HEIGHT);
        mCCHeadWidth = starwidth(MapFragmentManager.CC_HEIGHT_SHOW_WIDTH);
        // Head size uses a 101x107 design aspect, e.g. on a 1080-wide screen width 140 * 1080 /
        // 750 = 201 and height 201.6 * 107 / 101 = 213.
        mCCHeadHeight = starHetiht(MapFragmentManager.CC_HEIGHT_SHOW_WIDTH, 101, 107);
    }

    public void createMapFragment(List<ChildLevelBean> dataList) {
        if (mMapFragments == null) {
            mMapFragments = new ArrayList<MapFragment>();
        }
        // Each table row is {end index into itemLocationArray, design width, design height}; the
        // end index is cumulative within a cycle, so map01 gives slices of 3, 3, 2 and 2 pendants.
        int count = mMapImageData[0][0];
        int k = 0, p = 0;
        // i counts pendants placed and advances only in the inner loop, so whole slices are added
        // until at least dataList.size() + 2 pendants exist and the total height reaches the
        // screen height.
        for (int i = 0, l = dataList.size(); i < dataList.size() + 2 || mMapHeight < mScreenHeight; ) {
            final String mapUrl = mPkMap.getBackgroundImages().get(p);
            MapFragment mapFragment = new MapFragment(mScreenWidth, getResource(mapUrl), mMapImageData[p][1],
                    mMapImageData[p][2], mMapImageData[p][0]);
            mMapHeight += mapFragment.getHeight();
            // 获取循环高度
            if (i == mMapImageData[mMapImageData.length - 2][0]) {
                // i equals the start index of the cycle's last slice only once, at that slice in
                // the first cycle; for map01 that is i == 8, and the height then covers all four
                // backgrounds.
                mCycleHeight = mMapHeight;
            }

            List<PendantCoords> pendantCoords = new ArrayList<PendantCoords>();
            List<ChildLevelBean> levels = new ArrayList<ChildLevelBean>();
            for (int j = k; j < count; j++, i++, k++) {
                PendantCoords pendantCoord = mPkMap.getItemLocationArray().get(j);
                PendantCoords pendant = new PendantCoords();
                pendant.setPkLeft(pendantCoord.getPkLeft());
                pendant.setPkBottom(pendantCoord.getPkBottom());
                pendant.setPracticeBottom(pendantCoord.getPracticeBottom());
                pendant.setPracticeLeft(pendantCoord.getPracticeLeft());
                pendant.setPkW(mPkWH);
                pendant.setPkH(mPkWH);
                pendant.setPracticeW(mPractiveWidth);
                pendant.setPracticeH(mPractiveHeight);
                pendant.setTextTop((int) (17 * mPractiveHeight * 1.0f / 96));
                pendant.setHeadWidth(mCCHeadWidth);
                pendant.setHeadHeight(mCCHeadHeight);
                // Lefts are scaled by screen width / 750 and bottoms by the same ratio, taken as
                // scaled left over design left; e.g. width 1080, pkLeft 300 and pkBottom 200 give
                // left 432 and bottom 288.
                int pkCenterLeft = leftMargin(pendant.getPkLeft());
                int practiceCenterLeft = leftMargin(pendant.getPracticeLeft());
                pendant.set_pkLeft(pkCenterLeft);
                pendant.set_practiceLeft(practiceCenterLeft);
                // i / maxCount in integer division, times the cycle height, is added to both
                // bottoms of this pendant.
                int cycleLeft = (mCycleHeight * (i / mPkMap.getMaxCount()));
                pendant.set_pkBottom((int) (pendant.getPkBottom() * pkCenterLeft * 1.0f / pendant.getPkLeft())
                        + cycleLeft);
                pendant.set_practiceBottom((int) (pendant.getPracticeBottom() * practiceCenterLeft * 1.0f / pendant
                        .getPracticeLeft()) + cycleLeft);
                pendant.setPractiveCentreX((int) (mCCHeadWidth * 1.0f / 2 + pendant.get_practiceLeft()));
                pendant.setPractiveCenterY(pendant.get_practiceBottom());
                pendant.setStar_01_width(star_01_width);
                pendant.setStar_01_height(star_01_height);
                pendant.setStar_02_width(star_02_width);
                pendant.setStar_02_height(star_02_height);
                pendant.setStar_03_width(star_03_width);
                pendant.setStar_03_height(star_03_height);
                pendant.setNull_width(null_width);
                pendant.setNull_height(null_height);
                // A pendant with a data entry has it added to levels, the first one past the data
                // is flagged as the first empty slot, and later ones get neither, so levels can be
                // shorter than the pendant list.
                if (i >= 0 && i < l) {
                    levels.add(dataList.get(i));
                } else if (i == l) {
                    pendant.setFirstNull(true);
                }
                pendantCoords.add(pendant);
            }
            mapFragment.setPendantCoordses(pendantCoords);
            mapFragment.setDataList(levels);
            mMapFragments.add(mapFragment);
            p++;
            // 下一个循环
            if (p == mMapImageData.length) {
                // After the last background, both the table row and the location index restart
                // from the first slice, so the location entries are reused for each cycle.
                k = 0;
                p = 0;
            }

            count = mMapImageData[p][0];
        }

    }

    /**
     * 根据mapType读取json
     */
    public void readMapByType() {
        // Only types 1 to 4 select an asset and a table; both must be set before createMapFragment
        // runs.
        switch (mMapType) {
            case MAP_TYPE_01:
                mResourceUrl = "pkmap01.json";
                mMapImageData = map01;
                break;
            case MAP_TYPE_02:
                mResourceUrl = "pkmap02.json";
                mMapImageData = map02;
                break;
            case MAP_TYPE_03:
                mResourceUrl = "pkmap03.json";
                mMapImageData = map03;
                break;
            case MAP_TYPE_04:
                mResourceUrl = "pkmap04.json";
                mMapImageData = map04;
                break;
        }
        // Parsed into PkMap, which supplies background image names, pendant locations and the
        // maxCount used for cycle offsets.
        String json = getJson(mContext, mResourceUrl);
        Gson gson = new Gson();
        mPkMap = gson.fromJson(json, PkMap.class);
    }

    private String getJson(Context context, String fileName) {

        StringBuilder stringBuilder = new StringBuilder();

        AssetManager assetManager = context.getAssets();

        BufferedReader bf;

        try {

            bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName), "UTF-8"));

            String line;

            // Lines are joined without separators; on an IOException the stack trace is printed
            // and whatever was read so far is returned.
            while ((line = bf.readLine()) != null) {

                stringBuilder.append(line);

            }

        } catch (IOException e) {

            e.printStackTrace();

        }

        return stringBuilder.toString();

    }

    private void getScreen(Context mContext) {
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        mScreenHeight = dm.heightPixels;
        mScreenWidth = dm.widthPixels;
    }

    public int getResource(String imageName) {
        Resources resources = mContext.getResources();
        // Resolves a drawable by name in the app package; Resources.getIdentifier returns 0 when
        // no such drawable exists.
        int id = resources.getIdentifier(imageName, "drawable", mContext.getPackageName());
        return id;
    }

    public List<MapFragment> getmMapFragments() {
        return mMapFragments;
    }

    private int practiceW() {
        // 102/750 of the screen width, e.g. 1080 gives 146.
        return (int) (102 * mScreenWidth * 1.0f / 750);
    }

    private int practiceH() {
        // Same width kept at the 149:146 design aspect, e.g. 1080 gives 146.88 * 146 / 149 = 143.
        return (int) (102 * mScreenWidth * 1.0f / 750 * 146 / 149);
    }

    private int pkWH() {
        // Side of the square pk pendant, 91/750 of the screen width, e.g. 131 on a 1080-wide
        // screen.
        return (int) (91 * mScreenWidth * 1.0f / 750.0f);
    }

    /**
     * 获取实际的左边距
     *
     * @param scaleMargin 设计图中的左边距
     */
    private int leftMargin(int scaleMargin) {
        return (int) (mScreenWidth * scaleMargin * 1.0f / 750);
    }

    /**
     * 获取实际的宽度
     *
     * @param showW  效果图中显示的宽度
     */
    private int starwidth(int showW) {
        return (int) (showW * mScreenWidth * 1.0f / 750);
    }

    private int starHetiht(int showW, int scaleWidth, int scaleHeight) {
        // Scaled shown width times the design height-to-width ratio; for star 01 on 1080 pixels,
        // 113.76 * 113 / 117 gives 109.
        return (int) (showW * mScreenWidth * 1.0f / 750 * scaleHeight / scaleWidth);
    }

    /**
     * One row per background in a cycle, in the order createMapFragment walks them.
     */
    private static final int map01[][] = {
            {3, 750, 785},
            {6, 750, 761},
            {8, 750, 562},
            {10, 750, 910}
    };
    private static final int map02[][] = {
            {2, 750, 895},
            {4, 750, 774},
            {8, 750, 1258}
    };
    private static final int map03[][] = {
            {4, 750, 1092},
            {7, 750, 715},
            {10, 750, 744},
            {12, 750, 621}
    };
    private static final int map04[][] = {
            {3, 750, 929},
            {6, 750, 978},
            {8, 750, 950}
    };
    /**
     * Table chosen by readMapByType in the constructor.
     */
    private int mMapImageData[][];
}
