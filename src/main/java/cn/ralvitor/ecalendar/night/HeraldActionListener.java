package cn.ralvitor.ecalendar.night;

/**
 * What the herald view (next story and the list of past ones) reports to its screen.
 */
public interface HeraldActionListener {
    void onCountdownEnd();

    void onHistoryItemClick(int position);

    void onBackClick();

    void onShareClick();
}
