/*
 * Lazily loaded, process-wide cache of regions parsed from the Area.json asset, queried by level
 * and parent ID to drive the province, city and district pickers. getInstance hands out one shared
 * instance. queryAreas loads the asset on first use, or again after clear() has emptied the cache,
 * then filters the list. The province screen calls clear() when it is destroyed.
 */
package com.fennorix.psdapp.teacher.registerclass;

import android.content.Context;
import android.content.res.AssetManager;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AreaModel {
    private static AreaModel instance;

    /**
     * Null until the first load; clear() empties it but never sets it back to null.
     */
    private List<Area> areas;

    public static AreaModel getInstance() {
        if (instance == null) {
            synchronized (AreaModel.class) {
                if (instance == null) {
                    instance = new AreaModel();
                }
            }
        }
        return instance;
    }

    /**
     * Reloads only when the cache is null or empty, which is how clear() forces a fresh parse.
     */
    private void loadAreas(Context context) {
        if (areas == null || areas.isEmpty()) {
            String areaJson = readAsset(context, "Area.json");
            // Gson parses untyped into a list of Maps, so each field below is read by key and cast
            // to String.
            List areaList = new Gson().fromJson(areaJson, List.class);
            if (areaList != null) {
                areas = new ArrayList<>();
                Area area;
                Map areaItem;
                for (int i = 0; i < areaList.size(); i ++) {
                    areaItem = (Map) areaList.get(i);
                    area = new Area();
                    area.setAreaID((String) areaItem.get("AreaID"));
                    area.setAreaName((String) areaItem.get("AreaName"));
                    area.setAreaPID((String) areaItem.get("AreaPID"));
                    area.setLevels((String) areaItem.get("Levels"));
                    area.setSelect(false);

                    areas.add(area);
                }
            }
        }
    }

    /**
     * 查询地区
     * @param context
     * @param areaPID 父地区标识
     * @param levels   等级
     * @return
     */
    public List<Area> queryAreas(Context context, String areaPID, String levels) {
        loadAreas(context);

        List<Area> targetAreas = new ArrayList<>();
        Area area;
        for (int i = 0; i < areas.size(); i++) {
            area = areas.get(i);
            // Level "1" ignores the parent ID, which is why the province screen passes "". Other
            // levels need both the level and the parent to match; for example, levels "2" with
            // parent "X" keeps only areas whose Levels is "2" and AreaPID is "X".
            if ("1".equals(levels) && levels.equals(area.getLevels())) {
                targetAreas.add(area);
            } else if (levels.equals(area.getLevels())) {
                if (areaPID.equals(area.getAreaPID())) {
                    targetAreas.add(area);
                }
            }
        }

        return targetAreas;
    }

    private String readAsset(Context context, String assetName) {
        StringBuilder builder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        BufferedReader bf;
        try {
            // Lines are joined without separators, which is harmless for JSON; on IOException the
            // text read so far is returned.
            bf = new BufferedReader(new InputStreamReader(assetManager.open(assetName), "UTF-8"));
            String line;
            while ((line = bf.readLine()) != null) {
                builder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return builder.toString();
    }

    public void clear() {
        if (areas != null && !areas.isEmpty()) {
            areas.clear();
        }
    }
}
