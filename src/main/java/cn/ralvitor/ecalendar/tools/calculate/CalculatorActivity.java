/*
 * Hosts a CalculatorView inside the scroll container and drives it from three tab labels plus a
 * back button. A tab click highlights that tab alone and tells the view which panel to show.
 */
package cn.ralvitor.ecalendar.tools.calculate;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.common.EFragmentActivity;

/**
 * The screen of the date calculator (CalculatorView), with a tab for each of its panels:
 * interval, plus or minus days, solar/lunar conversion.
 */
public class CalculatorActivity extends EFragmentActivity implements View.OnClickListener {
    /**
     * Order matters: a tab's index plus one is the number passed to switchTab, so interval is 1,
     * offset 2 and convert 3.
     */
    private static final int[] TABS = {R.id.tv_tab_interval, R.id.tv_tab_offset, R.id.tv_tab_convert};
    private CalculatorView calculatorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculator);
        calculatorView = new CalculatorView(this);
        ((ViewGroup) findViewById(R.id.sv_content)).addView(calculatorView.getRootView());
        findViewById(R.id.tv_back).setOnClickListener(this);
        for (int tab : TABS) {
            findViewById(tab).setOnClickListener(this);
        }
        // Only the highlight is set here; switchTab is not called at start.
        findViewById(TABS[0]).setSelected(true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_back) {
            close();
            return;
        }
        for (int i = 0; i < TABS.length; i++) {
            findViewById(TABS[i]).setSelected(TABS[i] == v.getId());
            if (TABS[i] == v.getId()) {
                calculatorView.switchTab(i + 1);
            }
        }
    }
}
