// Stand-in for MagicIndicator: the mark under the selected tab title.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

public interface IPagerIndicator {
    /** Marks the title view of the selected tab. */
    void onPageSelected(View selectedTitle);
}
