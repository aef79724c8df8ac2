// Stand-in for MagicIndicator: what an indicator shows.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerNavigator {
    void onPageSelected(int position);
}
