package cn.ralvitor.ecalendar.tools.weather;

import android.os.Bundle;

import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.PlainPage;

/**
 * Picks a city; the int extra "fromType" (2 the profile's address) tells who asks. For now the page only shows it and picks none.
 */
public class ChooseCityActivity extends EFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PlainPage.build(this, "选择城市", "fromType = " + getIntent().getIntExtra("fromType", 0)));
    }
}
