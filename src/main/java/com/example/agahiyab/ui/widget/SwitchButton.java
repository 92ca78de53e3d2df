package com.example.agahiyab.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;

import com.example.agahiyab.R;
import com.example.agahiyab.helper.LogHelper;

public class SwitchButton extends SwitchCompat
{
    private static final String TAG = "SwitchButton";

    public SwitchButton(Context context)
    {
        super(context);

        init();
    }

    public SwitchButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        init();
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        init();
    }

    /**
     * Starts in the look of its state (gray track and off thumb when off) and restyles on each
     * change through its own listener. Calling setOnCheckedChangeListener from outside replaces
     * that listener, and the restyling stops.
     */
    private void init()
    {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        setTrackTintList(getContext().getResources().getColorStateList(R.color.colorGray));
        setThumbResource(R.drawable.ic_switch_header_thumb_off);

        setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b)
            {
                LogHelper.d(TAG,"onCheckedChanged -> " + b);

                if (b)
                {
                    setTrackTintList(getContext().getResources().getColorStateList(R.color.colorPrimary));
                    setThumbResource(R.drawable.ic_switch_header_thumb_on);
                }
                else
                {
                    setTrackTintList(getContext().getResources().getColorStateList(R.color.colorGray));
                    setThumbResource(R.drawable.ic_switch_header_thumb_off);
                }
            }
        });

        // A switch that its layout checks is drawn on from the start.
        if (isChecked())
        {
            setTrackTintList(getContext().getResources().getColorStateList(R.color.colorPrimary));
            setThumbResource(R.drawable.ic_switch_header_thumb_on);
        }
    }
}
