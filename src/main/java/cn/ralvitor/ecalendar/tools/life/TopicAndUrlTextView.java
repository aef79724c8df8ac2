package cn.ralvitor.ecalendar.tools.life;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A TextView for texts split into pieces by {@link LifeCommentApi}: the pieces are shown one after
 * another and their links and #topics# can be tapped.
 */
public class TopicAndUrlTextView extends TextView {
    private TopicClickSpan.OnCustomClickListener mCustomClickListener;

    public TopicAndUrlTextView(Context context) {
        super(context);
    }

    public TopicAndUrlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Told whenever a link or topic in the text is tapped.
     */
    public void setCustomClickListener(TopicClickSpan.OnCustomClickListener listener) {
        mCustomClickListener = listener;
        CharSequence text = getText();
        if (text instanceof Spanned) {
            applyListener((Spanned) text);
        }
    }

    public void setText(ArrayList<CharSequence> texts) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (texts != null) {
            for (CharSequence piece : texts) {
                if (piece != null) {
                    builder.append(piece);
                }
            }
        }
        applyListener(builder);
        setMovementMethod(LinkMovementMethod.getInstance());
        setText(builder);
    }

    private void applyListener(Spanned text) {
        TopicClickSpan[] spans = text.getSpans(0, text.length(), TopicClickSpan.class);
        for (TopicClickSpan span : spans) {
            span.setCustomClickListener(mCustomClickListener);
        }
    }
}
