/*
 * A labelled slider: inflates seek_bar_layout into itself and shows a minimum label of 0, a
 * maximum label, and a percent tooltip text that follows the thumb. init reads max, step and start
 * value from attributes, sets the thumb and track drawables, then calls setValue, which sets the
 * progress and, 50 ms later, moves the tooltip. Any progress change, from touch or from code, also
 * reaches setTooltip through the change listener. getValue reads progress from the inner bar, not
 * from the value field.
 */
package com.example.agahiyab.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.agahiyab.R;
import com.example.agahiyab.helper.LogHelper;

public class SeekBar extends ConstraintLayout
{
    private static final String TAG = "SeekBar";

    private AppCompatSeekBar mSeekBar;

    private TextView tvMinValue;

    private TextView tvMaxValue;

    private TextView tvValue;

    /**
     * Only shown in tvMinValue. Nothing in this class changes it or passes it to the inner bar.
     */
    private int minValue = 0;

    private int maxValue = 100;

    private int value = 0;

    private int stepSize = 1;

    private static final int sizeDifference = 5;

    private View view;

    public SeekBar(Context context)
    {
        super(context);

        init(null);
    }

    public SeekBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        init(attrs);
    }

    public SeekBar(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        init(attrs);
    }

    public SeekBar(Context context, AttributeSet attrs, int defStyle, int resId)
    {
        super(context, attrs, defStyle, resId);

        init(attrs);
    }

    private void init(AttributeSet attrs)
    {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        LogHelper.d(TAG,"init");

        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        LogHelper.d(TAG,"init LayoutInflater");

        view = layoutInflater.inflate(R.layout.seek_bar_layout, this);

        LogHelper.d(TAG,"init view");

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        tvMinValue = view.findViewById(R.id.tvMinValue);

        tvMaxValue = view.findViewById(R.id.tvMaxValue);

        tvValue = view.findViewById(R.id.tvValue);

        mSeekBar = view.findViewById(R.id.seekBar);

        LogHelper.d(TAG,"slider");

        mSeekBar.setThumb(getResources().getDrawable(R.drawable.ic_switch_header_thumb_on));

        mSeekBar.setProgressDrawable(getResources().getDrawable((R.drawable.bg_track_seek_bar)));

        // setSplitTrack exists from API 21. With false, the track is drawn without a gap around
        // the thumb.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            mSeekBar.setSplitTrack(false);
        }

        if (attrs != null)
        {
            // Indices 0, 1 and 2 hold max, step and start value. Missing attributes keep the field
            // defaults 100, 1 and 0.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CustomSeekBar);

            maxValue = typedArray.getInt(0, maxValue);

            value = typedArray.getInt(2, value);

            stepSize = typedArray.getInt(1, stepSize);

            typedArray.recycle();
        }

        mSeekBar.setOnSeekBarChangeListener(new android.widget.SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(android.widget.SeekBar seekBar, int i, boolean isTouch)
            {
                setTooltip(i);
            }

            @Override
            public void onStartTrackingTouch(android.widget.SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(android.widget.SeekBar seekBar) {

            }
        });

        mSeekBar.setMax(maxValue);

        tvMinValue.setText(String.valueOf(minValue));

        mSeekBar.setMax(maxValue);

        tvMaxValue.setText(String.valueOf(maxValue));

        // incrementProgressBy moves the progress by stepSize from 0, and setValue then sets it
        // outright. With step 5 and value 20, progress goes 5, then 20.
        mSeekBar.incrementProgressBy(stepSize);

        setValue(value);
    }

    private void setTooltip(int value)
    {
        // The text is a padded percent even when maxValue is not 100.
        tvValue.setText(createTooltip(value, maxValue));

        // The centre of the thumb plus half the end padding. For example, bounds left 40,
        // paddingEnd 20 and thumb width 30 give 40 + 10 + 15 = 65.
        int x = (mSeekBar.getThumb().getBounds().left + (mSeekBar.getPaddingEnd() / 2) + mSeekBar.getThumb().getBounds().width() / 2 );

        tvValue.setX(x);
    }

    public void setValue(int value)
    {
        this.value = value;

        mSeekBar.setProgress(value);

        // new Handler() binds to the calling thread's Looper and throws on a thread without one.
        // The tooltip is placed again 50 ms later, after the listener has already placed it once
        // for this setProgress.
        new Handler().postDelayed(new Runnable() {

            public void run()
            {
                setTooltip(value);
            }

        }, 50);

    }

    private String createTooltip(int value, int maxValue)
    {
        StringBuilder tooltipText = new StringBuilder();

        // Appends one more space than the digit gap. With maxValue 100 and value 5 the gap is 2,
        // so three spaces give "   5 %", and value 100 gives " 100 %".
        for (int i = 0; i <= String.valueOf(maxValue).length() - String.valueOf(value).length(); i++)
            tooltipText.append(" ");

        tooltipText.append(String.valueOf(value)).append(" %");

        return tooltipText.toString();
    }

    public int getValue()
    {
        return mSeekBar.getProgress();
    }
}
