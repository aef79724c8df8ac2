/*
 * Shows the weather cards for one city, whose id comes from the fragment arguments. onCreateView
 * inflates and binds the layout once and reuses that root view later; initRecycler then sets up
 * the card adapter with one placeholder item and starts a pull-to-refresh. loadData either defers
 * through pendingRefresh, which onViewCreated consumes, or pauses the adapter and logs a page
 * view. The adapter calls back through OnWeatherCardListener: onCityChanged forwards the name to
 * CityNameListener only for the last used city, and onRefreshRequested ends the refresh that
 * onRefresh began.
 */
package cn.ralvitor.ecalendar.module.weather.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.DailyWeather;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.SettingsManager2;
import cn.ralvitor.ecalendar.common.StatisticsUtil;
import cn.ralvitor.ecalendar.common.component.ui.BaseMvpFragment;
import cn.ralvitor.ecalendar.common.customviews.smartrefresh.WeRefreshLayout;
import cn.ralvitor.ecalendar.common.helper.StatusBarHelper;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.module.main.presenter.WeatherPresenter;
import cn.ralvitor.ecalendar.module.main.view.LuckView;
import cn.ralvitor.ecalendar.module.weather.component.adapter.WeatherCardAdapter;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

public class WeatherFragment extends BaseMvpFragment<WeatherPresenter, LuckView>
        implements LuckView, WeatherCardAdapter.OnWeatherCardListener, OnRefreshListener {

    @BindView(R.id.weather_recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.weather_top_view)
    View mTopView;
    @BindView(R.id.weather_refresh_layout)
    WeRefreshLayout mWeRefreshLayout;

    private WeatherCardAdapter adapter;
    /**
     * Set when loadData cannot run yet; onViewCreated runs loadData(false) and clears it.
     */
    private boolean pendingRefresh;
    /**
     * Read from the arguments in initRecycler; stays 0 if there are no arguments.
     */
    private int cityId;
    private String cityName;
    private CityNameListener listener;
    /**
     * Kept across view recreation so the layout and adapter are built only once.
     */
    private View rootView;

    /**
     * Both values go into the arguments bundle; initRecycler reads the city id from it.
     */
    public static WeatherFragment newInstance(int currentWeatherPos, int cityId) {
        WeatherFragment instance = new WeatherFragment();
        Bundle args = new Bundle();
        args.putInt("argue_weather_pos", currentWeatherPos);
        args.putInt("argue_weather_city", cityId);
        instance.setArguments(args);
        return instance;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates, binds and builds the list; later calls detach the kept
        // view from its old parent, since a view can have only one parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_weather_view,container,false);
            ButterKnife.bind(this,rootView);
            initRecycler();
        }else{
            if(rootView.getParent() != null){
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs a load that was deferred earlier; loadData(true) beforehand leads here to
        // loadData(false).
        if (pendingRefresh) {
            loadData(false);
            pendingRefresh = false;
        }
    }

    public void setListener(CityNameListener listener) {
        this.listener = listener;
    }

    public void onPageVisible() {
        if (!isAdded() || getActivity() == null) return;
        // Releasing the adapter is skipped when the fragment is not attached.
        if (adapter != null) adapter.release();
    }

    public String getCityName(){
        return cityName;
    }

    public void setAdapterVisible(boolean userVisible) {
        if (!isAdded() || getActivity() == null) return;
        if (adapter != null) adapter.setUserVisible(userVisible);
    }

    /**
     * force=true or not added only marks the load as pending; otherwise the adapter is paused and
     * a page view is logged.
     */
    public void loadData(boolean force) {
        if (force || !isAdded()) {
            pendingRefresh = true;
            return;
        }
        if (!isAdded() || getActivity() == null) return;
        if (adapter != null) adapter.pause();
        StatisticsUtil.onEvent("page_view", -1L, 13, 0, "", "");
    }

    @Override
    public void onCityChanged(Boolean success, String cityName) {
        // cityName is kept even for a city that isn't current, but the listener hears only when
        // cityId equals the last city id saved in SettingsManager2.
        if (getActivity() == null || getActivity().isFinishing() || !isAdded()) return;
        this.cityName = cityName;
        if (cityId != SettingsManager2.getInstance(ApplicationManager.appContext).getLastCityId()) return;
        if (listener != null) listener.onCityNameChanged(this.cityName);
    }

    @Override
    public void onRefreshRequested() {
        // Ends the pull-to-refresh that onRefresh started, once the adapter reports back.
        if (getActivity() == null || getActivity().isFinishing() || !isAdded()) return;
        if (mWeRefreshLayout == null) return;
        mWeRefreshLayout.finishRefresh();
    }

    private void initRecycler() {
        adjustTopViewHeight();
        // Without arguments no adapter is made and refresh isn't set up, so the adapter null
        // checks elsewhere skip their work.
        if (getArguments() == null) return;
        cityId = getArguments().getInt("argue_weather_city");
        adapter = new WeatherCardAdapter(getActivity(), cityId);
        adapter.setListener(this);
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(adapter);
        // One empty DailyWeather acts as the loading placeholder until real data replaces it.
        ArrayList<DailyWeather> loadingList = new ArrayList<>();
        loadingList.add(new DailyWeather());
        adapter.setData(loadingList);
        mWeRefreshLayout.setEnableRefresh(true);
        mWeRefreshLayout.setEnableLoadMore(false);
        mWeRefreshLayout.setOnRefreshListener(this);
        // Starts a refresh at once, which runs onRefresh and stops the adapter.
        mWeRefreshLayout.autoRefresh();
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The adapter is resumed each time scrolling comes to rest.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && adapter != null)
                    adapter.resume();
            }
        });
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        // Stops the adapter for the refresh; onRefreshRequested later finishes it.
        if (adapter != null) adapter.stop();
    }

    private void adjustTopViewHeight() {
        // The top view is 46 dp tall, plus the status bar height when translucency is supported;
        // at 3x density that is 138 px plus, say, 72 px, making 210 px.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTopView.getLayoutParams();
        if(StatusBarHelper.isTranslucentSupported()){
            params.height = UiUtils.dipToPx(getActivity(),46.0F) + UiUtils.getStatusBarHeight(getActivity());
        }else{
            params.height = UiUtils.dipToPx(getActivity(),46.0F);
        }
        mTopView.setLayoutParams(params);
    }

    @Override
    protected Class<WeatherPresenter> getPresenterClass() {
        return WeatherPresenter.class;
    }

    @Override
    protected Class<LuckView> getViewClass() {
        return LuckView.class;
    }

    /**
     * Callback for a weather result with its city name and for the end of a load.
     */
    public interface WeatherDataListener {
        void onWeatherResult(Boolean success, String cityName);

        void onLoadFinished();
    }

    /**
     * Receives the name that onCityChanged passes on for the current city.
     */
    public interface CityNameListener {
        void onCityNameChanged(String name);
    }
}
