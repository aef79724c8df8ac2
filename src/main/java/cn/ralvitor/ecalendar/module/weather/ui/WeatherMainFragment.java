/*
 * Hosts a pager with one WeatherFragment page per city, a city-name header, add-city entries and a
 * header ad, and leaves each decision to WeatherPresenter. The presenter is asked for cities and
 * the ad from onCreateView, and its answers arrive through showCities, showEmpty, showAd and
 * showCity. Page changes, hidden changes and WeatherChangeEvent posts all go back to the
 * presenter. mCities backs both the adapter and the header tap, while mPages maps pager positions
 * to page fragments so showCity and the visibility calls can reach the page in view.
 */
package cn.ralvitor.ecalendar.module.weather.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.AdItem;
import cn.ralvitor.ecalendar.bean.CityBean;
import cn.ralvitor.ecalendar.common.component.ui.BaseMvpFragment;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.tools.life.ETADLayout;
import cn.ralvitor.ecalendar.event.bus.WeatherChangeEvent;
import cn.ralvitor.ecalendar.module.weather.presenter.WeatherPresenter;
import cn.ralvitor.ecalendar.module.weather.view.WeatherView;
import cn.ralvitor.ecalendar.tools.weather.AddCityActivity;

import java.util.ArrayList;

/**
 * The weather tab: one WeatherFragment page per city of the user's list, the current city's name
 * over them (a tap shows the next city) and the add-city button. With no city it asks for one.
 */
public class WeatherMainFragment extends BaseMvpFragment<WeatherPresenter, WeatherView>
        implements WeatherView, View.OnClickListener {

    private ViewPager mViewPager;
    private TextView mCityNameView;
    private View mEmptyLayout;
    private ETADLayout mHeaderAd;
    /**
     * Replaced whole by showCities and showEmpty; the adapter's getItem and getCount read it at
     * call time, so it must stay the list the current adapter was built for.
     */
    private ArrayList<CityBean> mCities = new ArrayList<>();
    /**
     * Position to page, filled as the adapter creates or restores pages; a position whose page has
     * not been made yet has no entry.
     */
    private final SparseArray<WeatherFragment> mPages = new SparseArray<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so events reach the fragment for its whole
        // life, also while it is hidden.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_weather_main, container, false);
        mViewPager = (ViewPager) root.findViewById(R.id.weather_view_pager);
        mCityNameView = (TextView) root.findViewById(R.id.weather_city_name);
        mEmptyLayout = root.findViewById(R.id.weather_empty_layout);
        mHeaderAd = (ETADLayout) root.findViewById(R.id.weather_header_ad);
        mCityNameView.setOnClickListener(this);
        root.findViewById(R.id.weather_add_city).setOnClickListener(this);
        root.findViewById(R.id.weather_empty_add).setOnClickListener(this);
        // Every page change, by swipe or by setCurrentItem, reports the new index to the
        // presenter.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mPresenter.handleWeatherPageChange(position);
            }
        });
        // Asked only after the views above are found, since the presenter's answers write into
        // them.
        mPresenter.initWeatherCities();
        mPresenter.initAd();
        return root;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mPresenter.handleFragmentHiddenChanged(hidden);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WeatherChangeEvent event) {
        mPresenter.handleWeatherChange(event);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.weather_city_name) {
            if (!mCities.isEmpty()) {
                // Steps to the next city and wraps at the end: with 3 cities and page 2 showing,
                // (2 + 1) % 3 = 0 returns to the first. The empty check keeps the modulo from
                // dividing by zero.
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mCities.size());
            }
        } else {
            startActivity(new Intent(getActivity(), AddCityActivity.class));
        }
    }

    @Override
    public void showCities(ArrayList<CityBean> list, int pos) {
        mCities = list;
        // Pages of the previous adapter no longer match these positions, so the map starts empty
        // and refills through instantiateItem.
        mPages.clear();
        mEmptyLayout.setVisibility(View.GONE);
        mViewPager.setVisibility(View.VISIBLE);
        mViewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return WeatherFragment.newInstance(position, mCities.get(position).id);
            }

            @Override
            public int getCount() {
                return mCities.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The base adapter either builds the page through getItem or hands back one it
                // already holds, so the name listener and the map entry are set again in both
                // cases.
                WeatherFragment page = (WeatherFragment) super.instantiateItem(container, position);
                page.setListener(new WeatherFragment.CityNameListener() {
                    @Override
                    public void onCityNameChanged(String name) {
                        mCityNameView.setText(name);
                    }
                });
                mPages.put(position, page);
                return page;
            }

            @Override
            public int getItemPosition(Object object) {
                // Marks every page as gone on a data change, so the pager rebuilds all pages
                // instead of keeping ones whose city may have moved.
                return PagerAdapter.POSITION_NONE;
            }
        });
        // Moving to another page tells the presenter through onPageSelected; page 0 is told here.
        mViewPager.setCurrentItem(pos, false);
        if (pos == 0) {
            mPresenter.handleWeatherPageChange(0);
        }
    }

    @Override
    public void showEmpty() {
        // With an empty list the header tap does nothing until cities are shown again.
        mCities = new ArrayList<>();
        mViewPager.setVisibility(View.GONE);
        mEmptyLayout.setVisibility(View.VISIBLE);
        mCityNameView.setText("");
    }

    /**
     * The header ad (70 "weather_header_icon"): its icon in the title bar, a tap opens it; none
     * hides the slot.
     */
    @Override
    public void showAd(final AdItem adItem) {
        // A null item hides the slot and skips the rest; the click listener captures this item, so
        // a later call replaces it.
        mHeaderAd.setVisibility(adItem == null ? View.GONE : View.VISIBLE);
        if (adItem != null) {
            mHeaderAd.setAdEventData(adItem.id, 13, adItem.statFlag);
            ((ETNetworkImageView) mHeaderAd.findViewById(R.id.weather_header_ad_img)).loadImage(adItem.iconUrl, R.drawable.blank);
            mHeaderAd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mHeaderAd.handleAd(adItem);
                }
            });
        }
    }

    @Override
    public void onFragmentHidden() {
        setPageVisible(false);
    }

    @Override
    public void onFragmentShown() {
        setPageVisible(true);
    }

    @Override
    public void showCity(CityBean cityBean) {
        mCityNameView.setText(cityBean.cityName);
        // Right after a new adapter is set the page may not exist yet; the null check then skips
        // the reload, but the header name is still updated.
        WeatherFragment page = currentPage();
        if (page != null) {
            page.onPageVisible();
            page.loadData(false);
        }
    }

    private void setPageVisible(boolean visible) {
        WeatherFragment page = currentPage();
        if (page != null) {
            page.setAdapterVisible(visible);
        }
    }

    private WeatherFragment currentPage() {
        return mPages.get(mViewPager.getCurrentItem());
    }

    @Override
    protected Class<WeatherPresenter> getPresenterClass() {
        return WeatherPresenter.class;
    }

    @Override
    protected Class<WeatherView> getViewClass() {
        return WeatherView.class;
    }
}
