/*
 * Three linked wheels for province, city and county, whose adapters read live from mProvinces and
 * the current wheel positions. The city list is derived from the selected province and the county
 * list from the selected city, so a change at one level invalidates the adapters below and resets
 * their wheels to item 0. Data comes from the raw address JSON or from a caller-supplied list, and
 * the level argument hides the lower wheels. The getters return null for a hidden wheel or an
 * out-of-range position.
 */
package com.bralario.widget.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.bralario.widget.R;
import com.bralario.widget.picker.address.City;
import com.bralario.widget.picker.address.County;
import com.bralario.widget.picker.address.Province;
import com.bralario.widget.wheel.OnWheelClickedListener;
import com.bralario.widget.wheel.WheelView;
import com.bralario.widget.wheel.adapter.AbstractWheelTextAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 地址选择器：省 | 市 | 区（县）三个滚轮，上一级变化时下一级换成它的下属地区。
 * 默认数据源为 raw/address。
 */
public class CityPickerView extends LinearLayout {

    /**
     * Number of rows each wheel shows at once.
     */
    private static final int DEFAULT_ITEMS = 5;

    /**
     * Single backing list that all three adapters derive from. It is refilled in place, never
     * replaced, so the adapters keep seeing it.
     */
    private final List<Province> mProvinces = new ArrayList<>();

    private WheelView mProvinceWheel;
    private WheelView mCityWheel;
    private WheelView mCountyWheel;

    private AbstractWheelTextAdapter mProvinceAdapter;
    private AbstractWheelTextAdapter mCityAdapter;
    private AbstractWheelTextAdapter mCountyAdapter;

    public CityPickerView(Context context) {
        this(context, null);
    }

    public CityPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CityPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Views and adapters must exist before initDataSource touches the wheels.
        initChildViews();
        initDataSource(3);
    }

    private void initChildViews() {
        inflate(getContext(), R.layout.layout_city_picker, this);
        mProvinceAdapter = new AbstractWheelTextAdapter(getContext(), R.layout.wheel_text) {
            @Override
            protected CharSequence getItemText(int index) {
                return mProvinces.get(index).getAreaName();
            }

            @Override
            public int getItemsCount() {
                return mProvinces.size();
            }
        };
        mCityAdapter = new AbstractWheelTextAdapter(getContext(), R.layout.wheel_text) {
            @Override
            protected CharSequence getItemText(int index) {
                // Recomputed on every call from the current province, so this adapter always
                // reflects the province wheel's position.
                return getCities().get(index).getAreaName();
            }

            @Override
            public int getItemsCount() {
                return getCities().size();
            }
        };
        mCountyAdapter = new AbstractWheelTextAdapter(getContext(), R.layout.wheel_text) {
            @Override
            protected CharSequence getItemText(int index) {
                // Depends on both the province and city wheel positions through getCounties.
                return getCounties().get(index).getAreaName();
            }

            @Override
            public int getItemsCount() {
                return getCounties().size();
            }
        };
        mProvinceWheel = initWheel(R.id.wheel_one, mProvinceAdapter);
        mCityWheel = initWheel(R.id.wheel_two, mCityAdapter);
        mCountyWheel = initWheel(R.id.wheel_three, mCountyAdapter);

        // 上一级变化后，下一级从第一项开始
        mProvinceWheel.addChangingListener((wheel, oldValue, newValue) -> {
            // Resets the city wheel before the county wheel, because the county list is read
            // through the city wheel's current index.
            mCityAdapter.notifyDataInvalidatedEvent();
            mCityWheel.setCurrentItem(0, false);
            mCountyAdapter.notifyDataInvalidatedEvent();
            mCountyWheel.setCurrentItem(0, false);
        });
        mCityWheel.addChangingListener((wheel, oldValue, newValue) -> {
            mCountyAdapter.notifyDataInvalidatedEvent();
            mCountyWheel.setCurrentItem(0, false);
        });
    }

    private WheelView initWheel(int id, AbstractWheelTextAdapter adapter) {
        WheelView wheel = findViewById(id);
        wheel.setViewAdapter(adapter);
        wheel.setCyclic(false);
        wheel.setVisibleItems(DEFAULT_ITEMS);
        wheel.addClickingListener(new OnWheelClickedListener() {
            @Override
            public void onItemClicked(WheelView w, int index) {
                // Tapping a row other than the current one scrolls the wheel to it with a 500 ms
                // animation; tapping the current row does nothing.
                if (index != w.getCurrentItem()) {
                    w.setCurrentItem(index, true, 500);
                }
            }
        });
        return wheel;
    }

    /**
     * 用默认数据源（raw/address），并按级别显示滚轮：1 只有省，2 省市，3 省市区
     */
    public void initDataSource(int level) {
        List<Province> provinces = new ArrayList<>();
        try (InputStream in = getResources().openRawResource(R.raw.address);
             Reader reader = new InputStreamReader(in, "UTF-8")) {
            // Gson maps the JSON array into Province objects. An empty document gives null, which
            // is why the result is checked.
            List<Province> parsed = new Gson().fromJson(reader, new TypeToken<List<Province>>() {
            }.getType());
            if (parsed != null) {
                provinces.addAll(parsed);
            }
        } catch (IOException e) {
            // On a read failure the list stays empty, and all three wheels show nothing.
            e.printStackTrace();
        }
        // Level 1 hides both lower wheels, level 2 hides only the county wheel, and level 3 shows
        // all three. Any value below 1 behaves like 1.
        mCityWheel.setVisibility(level >= 2 ? VISIBLE : GONE);
        mCountyWheel.setVisibility(level >= 3 ? VISIBLE : GONE);
        initDataSource(provinces);
    }

    /**
     * 用给定的数据源，选中第一项
     */
    public void initDataSource(List<Province> addressDataSource) {
        // Copies the elements into the shared list, so later changes to the caller's list do not
        // reach the picker.
        mProvinces.clear();
        mProvinces.addAll(addressDataSource);
        notifyDataChangedEvent();
        // Resets the wheels top-down to item 0, matching the first province's first city and first
        // county.
        mProvinceWheel.setCurrentItem(0, false);
        mCityWheel.setCurrentItem(0, false);
        mCountyWheel.setCurrentItem(0, false);
    }

    /**
     * 选中名字相同的省、市、区；找不到的一级及其下级选第一项
     */
    public void setDefaultArea(String province, String city, String county) {
        // An unknown province name gives -1, which is clamped to the first province.
        int provinceIndex = Math.max(0, indexOfProvince(province));
        mProvinceWheel.setCurrentItem(provinceIndex, false);
        // Invalidates the city adapter so it reloads the new province's cities before the name
        // search reads them.
        mCityAdapter.notifyDataInvalidatedEvent();
        int cityIndex = 0;
        List<City> cities = getCities();
        for (int i = 0; i < cities.size(); i++) {
            // If a name appears more than once, the last match wins; with no match the wheel stays
            // at 0.
            if (cities.get(i).getAreaName().equals(city)) {
                cityIndex = i;
            }
        }
        mCityWheel.setCurrentItem(cityIndex, false);
        // Refreshes the county adapter after the city wheel has moved, since getCounties reads
        // that wheel's position.
        mCountyAdapter.notifyDataInvalidatedEvent();
        int countyIndex = 0;
        List<County> counties = getCounties();
        for (int i = 0; i < counties.size(); i++) {
            if (counties.get(i).getAreaName().equals(county)) {
                countyIndex = i;
            }
        }
        mCountyWheel.setCurrentItem(countyIndex, false);
    }

    private int indexOfProvince(String name) {
        for (int i = 0; i < mProvinces.size(); i++) {
            if (mProvinces.get(i).getAreaName().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    public void notifyDataChangedEvent() {
        mProvinceAdapter.notifyDataInvalidatedEvent();
        mCityAdapter.notifyDataInvalidatedEvent();
        mCountyAdapter.notifyDataInvalidatedEvent();
    }

    public Province getCurrentPickedProvince() {
        int index = mProvinceWheel.getCurrentItem();
        // Guards against an empty list or an index the wheel reports out of range, returning null.
        return index >= 0 && index < mProvinces.size() ? mProvinces.get(index) : null;
    }

    /**
     * 市的滚轮隐藏时为 null
     */
    public City getCurrentPickedCity() {
        List<City> cities = getCities();
        int index = mCityWheel.getCurrentItem();
        // A hidden city wheel still holds a position, so visibility is checked to report null for
        // levels below 2.
        return mCityWheel.getVisibility() == VISIBLE && index >= 0 && index < cities.size() ? cities.get(index) : null;
    }

    /**
     * 区（县）的滚轮隐藏时为 null
     */
    public County getCurrentPickedCounty() {
        List<County> counties = getCounties();
        int index = mCountyWheel.getCurrentItem();
        return mCountyWheel.getVisibility() == VISIBLE && index >= 0 && index < counties.size() ? counties.get(index) : null;
    }

    private List<City> getCities() {
        Province province = getCurrentPickedProvince();
        // A missing province or a null city list becomes an empty list, so the adapters report 0
        // items instead of throwing.
        return province == null || province.getCities() == null ? Collections.<City>emptyList() : province.getCities();
    }

    private List<County> getCounties() {
        List<City> cities = getCities();
        int index = mCityWheel.getCurrentItem();
        // An empty list, an out-of-range city index or a null county list all give an empty list.
        if (index < 0 || index >= cities.size() || cities.get(index).getCounties() == null) {
            return Collections.emptyList();
        }
        return cities.get(index).getCounties();
    }

    public interface OnCityPickedListener {
        void onPicked(Province province, City city, County county);
    }
}
