package cn.ralvitor.ecalendar.tools.wheel;

/**
 * The items of a wheel, shown by their text.
 */
public class ArrayWheelAdapter<T> {
    private final T[] mItems;

    public ArrayWheelAdapter(T[] items) {
        mItems = items;
    }

    public int getItemsCount() {
        return mItems.length;
    }

    public String getItem(int index) {
        return String.valueOf(mItems[index]);
    }
}
