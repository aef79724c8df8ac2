package cn.ralvitor.ecalendar.tools.article.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.bus.event.DataEvent;
import cn.ralvitor.ecalendar.common.EFragmentActivity;

/**
 * An article record (line type 10) handed over as the parcel "EcalendarTableDataBean": its title
 * and text. Opened from the recycle bin ("isFromDataRecover", "position"), it offers restore and
 * delete, which go back to the bin as a DataEvent (1 restore, 2 delete) for that row.
 */
public class ArticleDetailActivity extends EFragmentActivity implements View.OnClickListener {
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_detail);
        EcalendarTableDataBean bean = getIntent().getParcelableExtra("EcalendarTableDataBean");
        position = getIntent().getIntExtra("position", -1);
        if (bean != null) {
            ((TextView) findViewById(R.id.tv_title)).setText(bean.title);
            ((TextView) findViewById(R.id.tv_content)).setText(bean.note);
        }
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.tv_recovery).setOnClickListener(this);
        findViewById(R.id.tv_delete).setOnClickListener(this);
        findViewById(R.id.ll_recovery).setVisibility(getIntent().getBooleanExtra("isFromDataRecover", false)
                ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_recovery) {
            EventBus.getDefault().post(new DataEvent(1, position));
        } else if (id == R.id.tv_delete) {
            EventBus.getDefault().post(new DataEvent(2, position));
        }
        close();
    }
}
