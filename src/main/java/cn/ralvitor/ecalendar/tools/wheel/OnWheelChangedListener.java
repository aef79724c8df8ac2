package cn.ralvitor.ecalendar.tools.wheel;

/**
 * Told when the chosen item of a wheel changes, with the old and the new index.
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
