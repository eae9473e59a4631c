/*
 * Loads the region list from assets on the first picker request and keeps it in one shared
 * instance. load turns the province tree into three parallel lists: province beans, city names per
 * province, and district names per city. The picker shows these as linked columns. A pick is
 * turned back into names through the same indexes and handed to the SelectCityView callback.
 */
package cn.seldenor.qunar.client.utils;

import android.content.Context;

import cn.seldenor.qunar.client.presenter.view.SelectCityView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import vellanix.ezcx.net.apublic.model.JsonBean;
import vellanix.ezcx.net.apublic.utils.StringUtils;

/**
 * Picks a province, city and district from the list in assets/province.json, read once.
 */
public class SelectAddressUtil {

    private static SelectAddressUtil instance;
    private ArrayList<JsonBean> provinces;
    /**
     * cities.get(p) and areas.get(p).get(c) line up index for index with provinces and their
     * cities. Only load fills them.
     */
    private final ArrayList<ArrayList<String>> cities = new ArrayList<>();
    private final ArrayList<ArrayList<ArrayList<String>>> areas = new ArrayList<>();

    public static synchronized SelectAddressUtil getInstance() {
        if (instance == null) {
            instance = new SelectAddressUtil();
        }
        return instance;
    }

    private void load(Context context) {
        try (InputStream in = context.getAssets().open("province.json")) {
            provinces = new Gson().fromJson(StringUtils.streamToString(in), new TypeToken<ArrayList<JsonBean>>() {
            }.getType());
        } catch (IOException e) {
            // A missing or unreadable asset fails hard, with the asset path as the message.
            throw new IllegalStateException("assets/province.json", e);
        }
        for (JsonBean province : provinces) {
            ArrayList<String> cityNames = new ArrayList<>();
            ArrayList<ArrayList<String>> cityAreas = new ArrayList<>();
            for (JsonBean.CityBean city : province.city) {
                cityNames.add(city.name);
                // Copies each city's district list, so areas holds its own lists.
                cityAreas.add(new ArrayList<>(city.area));
            }
            cities.add(cityNames);
            areas.add(cityAreas);
        }
    }

    /**
     * Shows the picker; the picked names go to view.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void showPickerView(Context context, final SelectCityView view) {
        // Only load sets provinces, so the file is read on the first call and reused afterwards.
        if (provinces == null) {
            load(context);
        }
        OptionsPickerView picker = new OptionsPickerView(context);
        picker.setPicker(provinces, cities, areas, true);
        picker.setTitle("城市选择");
        picker.setCyclic(false);
        // Each index selects within the one before it. For example, picks 0, 1 and 2 give
        // provinces[0].name, cities[0][1] and areas[0][1][2].
        picker.setOnoptionsSelectListener((options1, option2, options3) ->
                view.getAddress(provinces.get(options1).name, cities.get(options1).get(option2),
                        areas.get(options1).get(option2).get(options3)));
        picker.show();
    }
}
