/*
 * Feeds a list that always has exactly two rows: row 0 is an almanac and weather card, and row 1
 * is a MainCardScrollview that shows the card data list. The adapter keeps the views it last bound
 * in fields. setCardData can therefore push new data straight into the existing scroll view, and
 * it only falls back to notifyDataSetChanged when that view has not been built yet. getView
 * applies cardData each time it builds or rebinds row 1. Both getters return null until getView
 * has run for their row.
 */
package cn.ralvitor.ecalendar.module.calendar.component.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.ralvitor.log.Logger;
import cn.ralvitor.ecalendar.bean.net.calendar.CalendarCardBean;
import cn.ralvitor.ecalendar.module.calendar.component.widget.MainCardScrollview;
import cn.ralvitor.ecalendar.tools.life.LifeTimeLineAlmanacWeatherCard;

import java.util.ArrayList;
import java.util.List;

public class CalendarCardAdapter2 extends BaseAdapter {
    private Context context;
    private MainCardScrollview cardScrollView;
    private LifeTimeLineAlmanacWeatherCard almanacWeatherCard;
    /**
     * Fixed to two entries whose type equals their position, so getCount is 2 and position 0 maps
     * to type 0, position 1 to type 1.
     */
    private List<CardViewType> itemTypes;
    private List<CalendarCardBean> cardData;

    public CalendarCardAdapter2(Context context, List<CalendarCardBean> cardData) {
        this.context = context;
        itemTypes = new ArrayList<>();
        itemTypes.add(new CardViewType(0));
        itemTypes.add(new CardViewType(1));
        // A null or empty list leaves cardData null, and getView then skips setMainCardData until
        // setCardData supplies data.
        if (cardData != null && !cardData.isEmpty()) {
            this.cardData = cardData;
        }
    }

    /**
     * Unlike the constructor, stores the list as given, even when it is null or empty.
     */
    public void setCardData(List<CalendarCardBean> cardData) {
        this.cardData = cardData;
        if (cardScrollView != null) {
            cardScrollView.setMainCardData(cardData);
        } else {
            notifyDataSetChanged();
        }
    }

    public MainCardScrollview getCardScrollView() {
        return cardScrollView;
    }

    public LifeTimeLineAlmanacWeatherCard getAlmanacWeatherCard() {
        return almanacWeatherCard;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the two type values 0 and 1 in itemTypes, so the list keeps a separate pool of
        // recycled views for each row kind.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return itemTypes.get(position).type;
    }

    @Override
    public int getCount() {
        return itemTypes == null ? 0 : itemTypes.size();
    }

    @Override
    public Object getItem(int i) {
        return itemTypes.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        try {
            int type = getItemViewType(i);
            switch (type) {
                case 0:
                    if (view == null) {
                        almanacWeatherCard = new LifeTimeLineAlmanacWeatherCard(context);
                        view = almanacWeatherCard;
                    } else {
                        // The tag of a recycled row 0 is the card itself (set below), and it is
                        // returned without any rebinding.
                        almanacWeatherCard = (LifeTimeLineAlmanacWeatherCard) view.getTag();
                        return view;
                    }
                    view.setTag(almanacWeatherCard);

                    break;
                case 1:
                    if (view != null) {
                        // A recycled row 1 carries itself as its tag, so cardScrollView again
                        // points at the view on screen.
                        cardScrollView = (MainCardScrollview) view.getTag();
                    } else {
                        cardScrollView = new MainCardScrollview(context);
                        view = cardScrollView;
                        view.setTag(cardScrollView);
                    }
                    if (cardData != null) {
                        cardScrollView.setMainCardData(cardData);
                    }
                    break;
            }
        } catch (Exception e) {
            // On any failure, such as a failed cast from getTag, the error is logged and the view
            // is returned as it stands.
            Logger.error(e.getMessage());
        }
        return view;
    }

    public static class CardViewType {
        int type;

        public CardViewType(int i) {
            this.type = i;
        }
    }
}
