// Stand-in for CityPicker's picker (crazyandcoder citypickerview, not served): asks province, then
// city, then district from a small built-in list, and hands the three picks to the listener (a
// city without districts, as 东莞市, is handed on with no district).
package com.lljjcoder.style.citypickerview;

import android.app.AlertDialog;
import android.content.Context;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;

public class CityPickerView {
    /** Province, its cities, each city's districts. */
    private static final String[][][] PLACES = {
            {{"北京市"}, {"北京市", "东城区", "朝阳区", "海淀区"}},
            {{"上海市"}, {"上海市", "黄浦区", "浦东新区", "徐汇区"}},
            {{"广东省"}, {"广州市", "天河区", "越秀区"}, {"深圳市", "南山区", "福田区"}, {"东莞市"}},
            {{"浙江省"}, {"杭州市", "西湖区", "上城区"}, {"宁波市", "海曙区", "鄞州区"}},
    };
    private static final String[][][] GAT = {
            {{"香港特别行政区"}, {"香港", "中西区", "湾仔区"}},
            {{"澳门特别行政区"}, {"澳门", "花地玛堂区", "大堂区"}},
            {{"台湾省"}, {"台北市", "中正区", "大安区"}},
    };

    private Context context;
    private CityConfig config = new CityConfig.Builder().build();
    private OnCityItemClickListener listener;

    public void init(Context context) {
        this.context = context;
    }

    public void setConfig(CityConfig config) {
        this.config = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Each pick opens a new list dialog, where CityPicker shows one popup with three linked
     * wheels.
     */
    public void showCityPicker() {
        final String[][][] places = places();
        String[] provinces = new String[places.length];
        for (int i = 0; i < places.length; i++) {
            provinces[i] = places[i][0][0];
        }
        ask(provinces, p -> {
            final String[][] province = places[p];
            String[] cities = new String[province.length - 1];
            for (int i = 1; i < province.length; i++) {
                cities[i - 1] = province[i][0];
            }
            ask(cities, c -> {
                final String[] city = province[c + 1];
                String[] districts = new String[city.length - 1];
                System.arraycopy(city, 1, districts, 0, districts.length);
                if (districts.length == 0) {
                    // A city without districts is picked as it is, with no district.
                    if (listener != null) {
                        listener.onSelected(new ProvinceBean(province[0][0]), new CityBean(city[0]), null);
                    }
                    return;
                }
                ask(districts, d -> {
                    if (listener != null) {
                        listener.onSelected(new ProvinceBean(province[0][0]), new CityBean(city[0]),
                                new DistrictBean(districts[d]));
                    }
                });
            });
        });
    }

    private String[][][] places() {
        if (!config.isShowGAT()) {
            return PLACES;
        }
        String[][][] all = new String[PLACES.length + GAT.length][][];
        System.arraycopy(PLACES, 0, all, 0, PLACES.length);
        System.arraycopy(GAT, 0, all, PLACES.length, GAT.length);
        return all;
    }

    private interface Picked {
        void on(int which);
    }

    /**
     * Of the config only the title is used; the colour, cyclic and custom item settings that
     * CityPicker's wheels apply are ignored.
     */
    private void ask(String[] items, Picked picked) {
        new AlertDialog.Builder(context)
                .setTitle(config.getTitle())
                .setItems(items, (dialog, which) -> picked.on(which))
                .setNegativeButton("取消", (dialog, which) -> {
                    if (listener != null) {
                        listener.onCancel();
                    }
                })
                .show();
    }
}
