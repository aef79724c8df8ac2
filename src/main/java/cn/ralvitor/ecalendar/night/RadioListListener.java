package cn.ralvitor.ecalendar.night;

/**
 * The screen's one listener for both of its views: a story picked from the list (onItemClick),
 * the next story starting (onNewStoryStart), back (onBack) and the extra action of share
 * (onExtraAction). The herald and player calls arrive here under those names.
 */
public class RadioListListener implements HeraldActionListener, NightPlayView.PlayActionListener {

    public void onItemClick(int position) {
    }

    public void onNewStoryStart() {
    }

    public void onBack() {
    }

    public void onExtraAction() {
    }

    @Override
    public void onCountdownEnd() {
        onNewStoryStart();
    }

    @Override
    public void onHistoryItemClick(int position) {
        onItemClick(position);
    }

    @Override
    public void onBackClick() {
        onBack();
    }

    @Override
    public void onShareClick() {
        onExtraAction();
    }
}
