/*
 * A tappable row of an icon and a text, inflated from view_checkbox; each click flips the checked
 * flag and swaps the icon between the checked and unchecked images.
 */
package com.jm.jm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jm.jm.R;

public class LCheckBox extends LinearLayout implements View.OnClickListener {

    private ImageView checkIcon;
    private TextView textView;
    /**
     * Starts true, while the icon shown before the first click is whatever the inflated layout
     * sets.
     */
    private boolean checked = true;

    public LCheckBox(Context context) {
        super(context);
        initView(context);
    }

    public LCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated without a parent and then added as the only child, so it takes this
        // LinearLayout's default layout params.
        View view = inflate(context, R.layout.view_checkbox, null);
        checkIcon = (ImageView) view.findViewById(R.id.iv);
        textView = (TextView) view.findViewById(R.id.tv);
        addView(view);
        setOnClickListener(this);
    }

    public boolean isChecked() {
        return checked;
    }

    @Override
    public void onClick(View v) {
        // The flag flips first and the icon follows the new value; no listener is told.
        checked = !checked;
        if (checked)
            checkIcon.setImageResource(R.mipmap.cb_checked);
        else
            checkIcon.setImageResource(R.mipmap.cb_uncheck);
    }

    public void setText(String string) {
        textView.setText(string);
    }
}
