/*
 * An AppCompatEditText with no added behaviour; its three constructors mirror the ones used when
 * the view is built in code or inflated from XML with attributes and a style.
 */
package fr.velrolin.gifi.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class PasswordEditText extends AppCompatEditText {

    public PasswordEditText(Context context) {
        super(context);
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PasswordEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only calls through to the parent's performClick.
     */
    @Override
    public boolean performClick() {
        return super.performClick();
    }

}
