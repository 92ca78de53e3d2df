/*
 * Compound button built as a RelativeLayout that inflates a layout holding a background frame, an
 * inner layout, a caption and an icon. Construction sets pixel defaults, overrides them from XML
 * attributes when present, and then applies them all to the child views. The public setters
 * forward to the matching child view. Clicks are caught on the inner layout and passed on only
 * when a listener is stored and the clickable flag is true. Subclasses rely on
 * setBackgroundResource and setTextColor acting on the children, not on the outer layout.
 */
package com.example.agahiyab.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatDelegate;

import com.example.agahiyab.R;
import com.example.agahiyab.helper.LogHelper;

public class ButtonDefault extends RelativeLayout {

    /**
     * Holds the value returned by inflate. Because a root is passed, that value is this layout
     * itself.
     */
    View view;

    FrameLayout frameLayout;
    RelativeLayout btnLayout;
    TextView tvCaption;
    ImageView ivIcon;
    /**
     * Kept here rather than registered on the outer layout; the listener on btnLayout reads it at
     * click time.
     */
    private OnClickListener clickListener = null;
    /**
     * Gates forwarding only. View.setClickable is overridden below, so the view's own clickable
     * state is never touched.
     */
    boolean clickable = true;

    public ButtonDefault(Context context) {
        super(context);
        init(context, null);
    }

    public ButtonDefault(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ButtonDefault(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Passing this as the root attaches the inflated children directly inside the button, so
        // the findViewById calls below search them.
        view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.button_default_layout, this);

        // Process-wide AppCompat switch so vector drawables can load as icon resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        frameLayout = view.findViewById(R.id.frameLayout);
        btnLayout = view.findViewById(R.id.btnLayout);
        tvCaption = view.findViewById(R.id.tvCaption);
        ivIcon = view.findViewById(R.id.ivIcon);

        int paddingLeft = (int) getResources().getDimension(R.dimen._5sdp);
        int paddingTop = (int) getResources().getDimension(R.dimen._5sdp);
        int paddingRight = (int) getResources().getDimension(R.dimen._5sdp);
        int paddingBottom = (int) getResources().getDimension(R.dimen._5sdp);
        int gravity = Gravity.CENTER;
        // Already in pixels, which is why it is later applied with COMPLEX_UNIT_PX.
        int textSize = getResources().getDimensionPixelSize(R.dimen._12ssp);
        LogHelper.d("Button -> textSize = " + textSize);
        int textColor = getResources().getColor(R.color.buttonDefaultTextColor);
        int backgroundResId = R.drawable.bg_button_default;
        // Remains the caption when no attribute set is given; with XML it is replaced below.
        String text = "";

        if (attrs != null) {
            // Indices 0–6 below follow the order of this array, for example 4 is gravity and 6 is
            // background.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{
                    android.R.attr.paddingLeft,
                    android.R.attr.paddingTop,
                    android.R.attr.paddingRight,
                    android.R.attr.paddingBottom,
                    android.R.attr.gravity,
                    android.R.attr.text,
                    android.R.attr.background
            });

            // Indices used: 0 bold, 1 icon resource, 2 icon direction, 3 icon size, 4 text colour,
            // 5 text size.
            TypedArray typedBtn = context.obtainStyledAttributes(attrs, R.styleable.ButtonDefault);
            try {
                paddingLeft = typedArray.getDimensionPixelOffset(0, paddingLeft);
                paddingTop = typedArray.getDimensionPixelOffset(1, paddingTop);
                paddingRight = typedArray.getDimensionPixelOffset(2, paddingRight);
                paddingBottom = typedArray.getDimensionPixelOffset(3, paddingBottom);
                gravity = typedArray.getInt(4, Gravity.CENTER);
                // getString returns null when the text attribute is absent, so the empty default
                // is replaced.
                text = typedArray.getString(5);
                backgroundResId = typedArray.getResourceId(6, backgroundResId);

                // Recycled before the second array is read; typedArray must not be used after
                // this.
                typedArray.recycle();

                // The default of 1 means left; any other value places the icon on the right.
                int iconDirection = typedBtn.getInt(2, 1);
                int iconSize = typedBtn.getDimensionPixelSize(3, 0);
                int buttonIcon = typedBtn.getResourceId(1, 0);

                if (buttonIcon != 0) {
                    if (iconDirection == 1) setIcon(buttonIcon, IconDirection.LEFT);
                    else setIcon(buttonIcon, IconDirection.RIGHT);
                }

                LogHelper.d("Button -> Set Before iconSize = " + iconSize);
                // Runs after the plain setIcon call whenever a size is given, setting the
                // direction again and then fixing width and height to that size in pixels.
                if (iconSize != 0 && buttonIcon != 0) {
                    if (iconDirection == 1) setIcon(buttonIcon, IconDirection.LEFT, iconSize);
                    else setIcon(buttonIcon, IconDirection.RIGHT, iconSize);
                }

                boolean isBold = typedBtn.getBoolean(0, false);
                tvCaption.setBoldText(isBold);
                LogHelper.d("Button -> Set Before textSize = " + textSize);
                textSize = typedBtn.getDimensionPixelSize(5, textSize);
                LogHelper.d("Button -> Set After textSize = " + textSize);

                // Read with getInt, so the attribute value is taken as a raw ARGB colour.
                textColor = typedBtn.getInt(4, textColor);

                typedBtn.recycle();
            } catch (Exception e) {
                LogHelper.e("attributeSet_e=" + e.toString());
            }
        }

        frameLayout.setBackgroundResource(backgroundResId);
        btnLayout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        btnLayout.setGravity(gravity);
        tvCaption.setTextColor(textColor);
        LogHelper.d("Button -> textSize = " + textSize);
        // Pixel unit because textSize came from getDimensionPixelSize; using sp here would scale
        // it a second time.
        tvCaption.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tvCaption.setText(text);

        btnLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both conditions are checked on every tap, so setClickable(false) mutes clicks
                // without removing the listener.
                if (clickListener != null && clickable) {
                    clickListener.onClick(view);
                }
            }
        });
    }

    public void setIconDirection(IconDirection direction) {
        // params and iconParams are the same object cast twice: RelativeLayout rules go through
        // one, margins through the other.
        LayoutParams params = (LayoutParams) ivIcon.getLayoutParams();
        MarginLayoutParams iconParams = (MarginLayoutParams) ivIcon.getLayoutParams();
        // Right: a 10sdp left/start margin, LEFT_OF/START_OF cleared by an anchor of 0, and the
        // icon placed right of/end of the caption. Left is the mirror case. The margin on the
        // opposite side is not reset.
        if (direction == IconDirection.RIGHT) {
            iconParams.leftMargin = (int) getResources().getDimension(R.dimen._10sdp);
            params.addRule(LEFT_OF, 0);
            params.addRule(RIGHT_OF, tvCaption.getId());
            // Start/end rules and margins exist only from API 17, so older versions get only the
            // left/right rules.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                iconParams.setMarginStart((int) getResources().getDimension(R.dimen._10sdp));
                params.addRule(START_OF, 0);
                params.addRule(END_OF, tvCaption.getId());
            }
            ivIcon.setLayoutParams(iconParams);
        } else {
            iconParams.rightMargin = (int) getResources().getDimension(R.dimen._10sdp);
            params.addRule(RIGHT_OF, 0);
            params.addRule(LEFT_OF, tvCaption.getId());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                iconParams.setMarginEnd((int) getResources().getDimension(R.dimen._10sdp));
                params.addRule(END_OF, 0);
                params.addRule(START_OF, tvCaption.getId());
            }
            ivIcon.setLayoutParams(iconParams);
        }
    }

    public void setText(CharSequence text) {
        tvCaption.setText(text);
    }

    public void setText(CharSequence text, android.widget.TextView.BufferType type) {
        tvCaption.setText(text, type);
    }

    public final void setText(char[] text, int start, int len) {
        tvCaption.setText(text, start, len);
    }

    public final void setText(int resid) {
        tvCaption.setText(resid);
    }

    public final void setText(int resid, android.widget.TextView.BufferType type) {
        tvCaption.setText(resid, type);
    }

    /**
     * Converts the caption's CharSequence to a String, which drops any spans.
     */
    public String getText() {
        return tvCaption.getText().toString();
    }

    public void setTextSize(float size) {
        tvCaption.setTextSize(size);
    }

    public void setTextSize(int unit, float size) {
        tvCaption.setTextSize(unit, size);
    }

    /**
     * Overrides the View method so the drawable goes on the inner frame; the outer layout's
     * background is left unchanged.
     */
    public void setBackgroundResource(int resId) {
        frameLayout.setBackgroundResource(resId);
    }

    public void setTextColor(int color) {
        tvCaption.setTextColor(color);
    }

    /**
     * Only stores the listener; the click itself is received by btnLayout.
     */
    public void setOnClickListener(OnClickListener l) {
        clickListener = l;
    }

    /**
     * A resource id of 0 hides the icon; any other id shows it on the left.
     */
    public void setIcon(int iconResId) {
        if (iconResId == 0) ivIcon.setVisibility(View.GONE);
        else setIcon(iconResId, IconDirection.LEFT);
    }

    public void setTextBold(boolean isBold) {
        tvCaption.setBoldText(isBold);
    }

    /**
     * The direction is applied before the icon is made visible and its image is set.
     */
    public void setIcon(int iconResId, IconDirection direction) {
        setIconDirection(direction);
        ivIcon.setVisibility(View.VISIBLE);
        ivIcon.setImageResource(iconResId);
    }

    /**
     * size is in pixels and is written into the icon's existing layout params.
     */
    public void setIcon(int iconResId, IconDirection direction, int size) {
        setIconDirection(direction);
        ivIcon.setVisibility(View.VISIBLE);
        ivIcon.getLayoutParams().height = size;
        ivIcon.getLayoutParams().width = size;
        ivIcon.setImageResource(iconResId);
    }

    /**
     * Enables or disables only the inner layout that receives clicks.
     */
    public void setEnable(boolean isEnable) {
        btnLayout.setEnabled(isEnable);
    }

    public void setClickable(boolean isClickable) {
        this.clickable = isClickable;
    }

    public enum IconDirection {
        LEFT,
        RIGHT
    }
}
