package cn.ralvitor.ecalendar.common.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A title-bar button drawn as a single symbol. setButtonType picks the symbol: 2 back, 13 back to
 * the home screen (used when the page was opened from outside the app), 6 reminder off, 7
 * reminder on. Other types leave the text from the layout.
 */
public class ETIconButtonTextView extends TextView {
    private int mButtonType;

    public ETIconButtonTextView(Context context) {
        this(context, null);
    }

    public ETIconButtonTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setClickable(true);
    }

    public void setButtonType(int type) {
        mButtonType = type;
        String symbol = symbolFor(type);
        if (symbol != null) {
            setText(symbol);
        }
    }

    public int getButtonType() {
        return mButtonType;
    }

    private static String symbolFor(int type) {
        switch (type) {
            case 2:
                return "\u2190"; // ←
            case 13:
                return "\u2302"; // ⌂
            case 6:
                return "\uD83D\uDD15"; // bell with slash
            case 7:
                return "\uD83D\uDD14"; // bell
            default:
                return null;
        }
    }
}
