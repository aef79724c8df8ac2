/*
 * Adapter for a ListView of life-timeline rows, where each LifeActivityBean's type chooses the row
 * view and how its data is cast. Ad rows read the first Life_ItemBean from a list, and
 * almanac/weather rows take a JSONObject. The adapter remembers the last almanac/weather card it
 * bound. The release, scroll, mode, update and filter methods forward to that card and do nothing
 * until such a row has been rendered.
 */
package cn.ralvitor.ecalendar;

import android.app.Activity;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ralvitor.ecalendar.tools.life.LifeTimeLineAlmanacWeatherCard;
import cn.ralvitor.ecalendar.tools.life.LifeAdCard;
import cn.ralvitor.ecalendar.tools.life.LifeActivityBean;
import cn.ralvitor.ecalendar.tools.life.bean.Life_ItemBean;

import java.util.ArrayList;

import org.json.JSONObject;

public class LifeTimeLineAdapter extends BaseAdapter {

	/**
	 * setItems copies into this list but doesn't call notifyDataSetChanged, so callers must
	 * trigger the refresh.
	 */
	private ArrayList<LifeActivityBean> items = new ArrayList<LifeActivityBean>();
	private Activity activity;

	private LifeTimeLineAlmanacWeatherCard weatherCard;

	public LifeTimeLineAdapter(Activity activity) {
		this.activity = activity;
	}

	public void setItems(ArrayList<LifeActivityBean> items) {
		this.items.clear();
		this.items.addAll(items);
	}

	@Override
	public int getCount() {
		// items is assigned once at construction, so the null branch is never taken.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int arg0) {
		return items.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}
	
	@Override
	public int getItemViewType(int position) {
		return items.get(position).type;
	}
	
	@Override
	public int getViewTypeCount() {
		// ListView requires every getItemViewType result to be below this count, so item types
		// must stay within 0 to 23.
		return 24;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A position past the list, for example after it shrank before a refresh, returns the
		// recycled view unchanged.
		if (position >= items.size()) {
			return convertView;
		}

		// Any binding exception is logged and the view is returned as it stands, possibly unbound.
		try {
			// 0 空白，2 日历/天气/黄历，12 精选/广告
			int itemViewType = getItemViewType(position);

			switch (itemViewType) {
			case 0:
				if (convertView == null) {
					TextView empty = new TextView(activity);
					empty.setHeight(0);
					convertView = empty;
				}
				break;
			case 12:
				LifeAdCard adViewHolder = null;
				// The card is stored as the view's tag, so new and recycled views share the lookup
				// and bind just below.
				if(convertView == null){
					adViewHolder = new LifeAdCard(activity, 0);
					convertView = adViewHolder.getRootView();
					convertView.setTag(adViewHolder);
				}
				
				adViewHolder = (LifeAdCard) convertView.getTag();
				adViewHolder.bindItem((Life_ItemBean) ((ArrayList) items.get(position).data).get(0), position, 0);
				break;
				
			case 2:
				LifeTimeLineAlmanacWeatherCard weatherCard = null;
				// The card is itself the row view and also its own tag, so a recycled view yields
				// its card directly.
				if (convertView != null) {
					weatherCard = (LifeTimeLineAlmanacWeatherCard) convertView.getTag();
				} else {
					weatherCard = new LifeTimeLineAlmanacWeatherCard(activity);
					convertView = weatherCard;
					convertView.setTag(weatherCard);
				}
				weatherCard.setData((JSONObject) items.get(position).data);
				// Kept so the forwarding methods reach the card that is currently bound.
				this.weatherCard = weatherCard;
				break;
	
			default:
				// Other types return convertView unchanged, which is null for a fresh row.
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}


	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {

		// Null observers are ignored instead of being passed to the base class.
		if (observer != null) {
			super.unregisterDataSetObserver(observer);
		}
	}
	
	public void releaseCard(){
		if(weatherCard != null){
			weatherCard.release();
		}
	}

	public void setCardScrollable(boolean isScrollable){
		if(weatherCard != null){
			weatherCard.setScrollable(isScrollable);
		}
	}
	
	public void setCalendarMode(int calendarMode){
		if(weatherCard != null){
			weatherCard.setCalendarMode(calendarMode);
		}
	}
	
	public void updateCard(int year){
		if(weatherCard != null){
			weatherCard.updateData(year, false);
		}
	}
	
	public void setYiFilter(String yi){
		if(weatherCard != null){
			weatherCard.setCurrentYiFilter(yi);
		}
	}
}
