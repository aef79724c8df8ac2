package cn.ralvitor.ecalendar.tools.almanac;

import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.AlmanacDay;
import cn.ralvitor.ecalendar.manager.AlmanacDataManager;

/**
 * The day's almanac in plain words, row by row: 0 daoli, 1 yi/ji, 2 chong sha, 3 zhi shen,
 * 4 wu xing, 5 ji shen, 6 xiong shen, 7 tai shen, 8 peng zu, 9 the officer, 10 the mansion.
 * Extra "jumpToItem" scrolls to that row.
 */
public class AlmanacModernChineseActivity extends AlmanacPage {
    @Override
    protected void fill() {
        int m = (int) lunar[4];
        int d = (int) lunar[5];
        AlmanacManager rules = AlmanacManager.getInstance();
        AlmanacDay day = AlmanacDataManager.getInstance(this).getAlmanacDay(m, d, this);
        String[] shenSha = AlmanacDataManager.getInstance(this).getShenSha(m, d);
        String[] rows = {"道历：" + ConstellationResources.getDaoLi(year, month, date),
                "宜：" + day.yi + "\n忌：" + day.ji,
                "冲煞：" + rules.getChongSha(d),
                "值神：" + rules.getZhiShen(m, d),
                "五行：" + rules.getWuXing(m, d),
                "吉神宜趋：" + shenSha[0],
                "凶神宜忌：" + shenSha[1],
                "胎神占方：" + rules.getTaiShen(d),
                "彭祖百忌：" + rules.getPengZu(d),
                "建除十二神：" + rules.getShiEShen(m, d),
                "星宿：" + rules.getXingXiu(year, month, date)};
        final TextView[] views = new TextView[rows.length];
        for (int i = 0; i < rows.length; i++) {
            views[i] = addRow(rows[i], 16);
        }
        final int jump = getIntent().getIntExtra("jumpToItem", 0);
        if (jump > 0 && jump < views.length) {
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.scrollTo(0, views[jump].getTop());
                }
            });
        }
    }
}
