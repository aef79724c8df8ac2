package cn.ralvitor.ecalendar.tools.life;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.ralvitor.ecalendar.tools.life.bean.Life_ItemBean;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The posts of a topic page (SpecialSubjectDetailActivity): one feed card a row, chosen by the
 * row's view type as the page's header chooses them. The cards post their events under the
 * page's source tag and log position "-1." + the 1-based row with the topic as page source.
 */
public class SubjectDetailAdapter extends BaseAdapter {
    private final Activity activity;
    private final String sourceTag;
    private final JSONObject pageSrc = new JSONObject();
    private ArrayList<LifeListItem> items = new ArrayList<>();

    public SubjectDetailAdapter(Activity activity, String sourceTag, String subjectId) {
        this.activity = activity;
        this.sourceTag = sourceTag;
        try {
            pageSrc.put("subject_id", subjectId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the page's own list: the page removes a disliked row from it, then tells the adapter.
     */
    public void setData(ArrayList<LifeListItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 24;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).viewType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Life_ItemBean bean = (Life_ItemBean) items.get(position).data;
        int type = LifeViewTypeMapper.mapViewType(getItemViewType(position));
        if (type == 17) {
            LifeAdCard adCard = convertView == null ? new LifeAdCard(activity, 0) : (LifeAdCard) convertView.getTag();
            adCard.setSource(sourceTag);
            adCard.bindItem(bean, position, 25);
            adCard.setAdInfo(bean.id + "", "-1." + (position + 1), pageSrc + "");
            adCard.getRootView().setTag(adCard);
            return adCard.getRootView();
        }
        LifeNewsHolder holder = convertView == null ? createHolder(type) : (LifeNewsHolder) convertView.getTag();
        holder.setSource(sourceTag);
        holder.bindItem(bean, position, 25);
        holder.setAdInfo(bean.id + "", "-1." + (position + 1), pageSrc + "");
        holder.getRootView().setTag(holder);
        return holder.getRootView();
    }

    private LifeNewsHolder createHolder(int type) {
        switch (type) {
            case 6:
                return new LifeNewsHolder(activity, 0);
            case 7:
                return new LifeSingleImageHolder(activity);
            case 8:
                return new LifeGroupHolder(activity);
            case 9:
                return new LifeBigImageHolder(activity);
            case 10:
                return new LifeTextHolder(activity);
            case 15:
                return new LifeVideoHolder(activity);
            default:
                return new LifeNewsHolder(activity, 1);
        }
    }
}
