/*
 * Builds a drop-down selector from the inflated spinner layout: a text panel with an arrow, an
 * error line and a preloading overlay. A tap on the root view opens a PopUpClass list backed by a
 * CustomSpinnerAdapter, and the spinner registers itself as both the adapter's item listener and
 * the popup's open and close listener. A chosen item flows from the adapter into onClickItem,
 * which updates the shown text and forwards the choice to the outer SelectionListener. Popup
 * events reach onSpinnerOpened and onSpinnerClosed, which rotate the arrow, redraw the error state
 * and forward to the outer events listener. setAdapter must run before reset or setSelection,
 * which use the adapter without a null check.
 */
package com.example.agahiyab.ui.widget.spinner;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.agahiyab.R;
import com.example.agahiyab.helper.LogHelper;
import com.example.agahiyab.ui.widget.AnimationView;
import com.example.agahiyab.ui.widget.ImageView;
import com.example.agahiyab.ui.widget.TextView;

public class CustomSpinner extends ConstraintLayout implements InternalSelectionListener, OnSpinnerEventsListener {

    private static final String TAG = "CustomSpinner";
    /**
     * Marks that nothing has been chosen yet; setAdapter and reset set pos back to it, so the next
     * choice always counts as a change.
     */
    private static final int posNull = -1;
    private SelectionListener selectionListener;
    private ConstraintLayout panelSpinner;
    private View view;
    private TextView tvSpinner;
    private ImageView ivArrow;
    private TextView tvError;
    private int rotationAngle = 0;
    private CustomSpinnerAdapter customSpinnerAdapter;
    private PopUpClass popupSpinner;
    private OnSpinnerEventsListener onSpinnerEventsListener;
    private String hint = null;
    private boolean isOpen = false;
    private String textError = "";
    private boolean isShowError = false;
    private boolean isEnable = true;
    /**
     * Position last shown; onClickItem compares against it so that choosing the same item again
     * does not notify the outer listener.
     */
    private int pos = posNull;


    private RelativeLayout rlPreloading;
    private AnimationView avView;
    private boolean isShowPreloading = false;
    /**
     * Background resource from the XML attribute, 0 when none. It is reapplied after every close,
     * because onSpinnerClosed first resets the panel to the default or error background.
     */
    private int newBackground = 0;

    public CustomSpinner(Context context) {
        super(context);
        init(context, null);
    }

    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CustomSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public CustomSpinner(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);

    }

    public String getHint() {
        return hint;

    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    @Override
    public void setEnabled(boolean isEnable) {

        // Closing first means a disabled spinner is never left with its list showing.
        if (isOpen)
            popupSpinner.closePopupWindow();
        this.isEnable = isEnable;
        if (!isEnable) {

            ivArrow.setColorFilter(getResources().getColor(R.color.hint_text_color));
            tvSpinner.setTextColor(getResources().getColor(R.color.hint_text_color));

        } else {

            ivArrow.setColorFilter(getResources().getColor(R.color.colorPrimaryDark));
            // A hint still shown keeps the hint colour.
            tvSpinner.setTextColor(getResources().getColor(hint != null && tvSpinner.getText().equals(hint)
                    ? R.color.hint_text_color : R.color.colorPrimaryDark));

        }

    }


    @Override
    public void onClickItem(CustomItem customItem, int position, boolean isCall) {

        // Runs for list taps and for programmatic selection alike, so the list closes in both
        // cases.
        popupSpinner.closePopupWindow();

        Animation animFadeIn = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
        animFadeIn.reset();
        tvSpinner.setTextColor(getContext().getResources().getColor(R.color.colorPrimaryDark));
        tvSpinner.setText(customItem.getText());
        tvSpinner.setSelected(true);
        tvSpinner.clearAnimation();
        tvSpinner.startAnimation(animFadeIn);

        LogHelper.d(TAG, "pos = " + pos + "  position = " + position + "  isCall = " + isCall);
        // Only real changes that were requested with isCall true reach the outer listener. For
        // example, pos 2 and position 2 is skipped, and setSelectionWithoutCalling passes isCall
        // false, so only the text changes.
        if (selectionListener != null && pos != position && isCall) {
            selectionListener.onClickItem(customItem, position);
        }

        // Updated even when the listener was not called, so a silent selection still becomes the
        // current one.
        pos = position;

    }

    @Override
    public void onSpinnerOpened() {

        // The error text is cleared while the list is open; onSpinnerClosed decides whether it
        // comes back.
        isOpen = true;
        tvError.setText("");
        // The arrow turns to 180 degrees while open and back to 0 once closing starts.
        rotationAngle = 180;
        startArrowAnimator();
        if (onSpinnerEventsListener != null)
            onSpinnerEventsListener.onSpinnerOpened();

    }

    @Override
    public void onSpinnerClosed(boolean animationPhase) {

        // false: closing has started; true: the close animation has finished
        if (animationPhase) {

            isOpen = false;

            // After the close animation, the error frame returns only if an error is set and the
            // hint is still showing, that is, nothing has been chosen; once an item is chosen, the
            // error look goes away.
            if (!isShowError) {
                panelSpinner.setBackgroundResource(R.drawable.shadow_rectangle);
                tvError.setText("");
            } else {
                if (hint != null && tvSpinner.getText().equals(hint)) {
                    panelSpinner.setBackgroundResource(R.drawable.rectangle_error);
                    tvError.setText(textError);

                } else {
                    panelSpinner.setBackgroundResource(R.drawable.shadow_rectangle);
                    tvError.setText("");
                }
            }

            // Reapplied last so that a custom background from XML overrides the default one set
            // just above.
            if (newBackground != 0)
                setspinnerBackground(newBackground);

        } else {
            rotationAngle = 0;
            startArrowAnimator();
        }

        if (onSpinnerEventsListener != null)
            onSpinnerEventsListener.onSpinnerClosed(animationPhase);
    }

    public void setAdapter(CustomSpinnerAdapter customSpinnerAdapter) {
        this.customSpinnerAdapter = customSpinnerAdapter;
        // Cleared before initAdapter, so the setSelection(0) it may trigger reaches the outer
        // listener as a change.
        pos = posNull;
        initAdapter();

    }

    private void initAdapter() {

        // A new popup is built for each adapter. It must exist before the adapter can call
        // onClickItem, which closes it.
        popupSpinner = new PopUpClass(view);
        popupSpinner.setOnSpinnerEventsListener(this);
        customSpinnerAdapter.setOnItemClickListener(this);

        // Without a hint, the first item, if any, is selected at once and reported to the outer
        // listener. With a hint, the hint text is shown in hint colour and nothing is selected.
        if (!isHint()) {
            if (customSpinnerAdapter.getItemCount() > 0)
                customSpinnerAdapter.setSelection(0);
        } else {

            tvSpinner.setTextColor(getContext().getResources().getColor(R.color.hint_text_color));
            tvSpinner.setText(getHint());
            tvSpinner.setSelected(true);
        }

        popupSpinner.setAdapter(customSpinnerAdapter);
        customSpinnerAdapter.notifyDataSetChanged();
    }

    private boolean isHint() {
        return (hint != null);
    }

    /**
     * Returns the spinner to its starting look: it clears pos, closes the list and removes the
     * error, then either reselects item 0 or shows the hint and clears the adapter's selection.
     */
    public void reset() {

        pos = posNull;

        if (isOpen()) {
            if (popupSpinner != null)
                popupSpinner.closePopupWindow();
        }

        showError(false);

        if (!isHint()) {
            if (customSpinnerAdapter.getItemCount() > 0)
                customSpinnerAdapter.setSelection(0);
        } else {

            // Clears the adapter's own record, so getItemSelected returns null while the hint
            // shows.
            customSpinnerAdapter.setItemSelectedReset();
            tvSpinner.setTextColor(getContext().getResources().getColor(R.color.hint_text_color));
            tvSpinner.setText(getHint());
            tvSpinner.setSelected(true);
        }

    }

    public void openDropDown() {
        if (popupSpinner != null)
            popupSpinner.showPopupWindow();
    }

    /**
     * Delegates to the adapter, which calls back onClickItem with isCall true; an out-of-range
     * position changes nothing.
     */
    public void setSelection(int position) {
        customSpinnerAdapter.setSelection(position);
    }

    public void setOnItemClickListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void setOnSpinnerEventsListener(OnSpinnerEventsListener onSpinnerEventsListener) {
        this.onSpinnerEventsListener = onSpinnerEventsListener;
    }

    private void init(Context context, AttributeSet attrs) {

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this spinner as root attaches the layout to it and returns the spinner
        // itself, so view is what PopUpClass measures and anchors to.
        view = inflater.inflate(R.layout.spinner_layout, this);
        LinearLayout rootView = view.findViewById(R.id.rootView);
        panelSpinner = view.findViewById(R.id.panelSpinner);
        tvSpinner = view.findViewById(R.id.tvSpinner);
        tvError = view.findViewById(R.id.tvError);
        ivArrow = view.findViewById(R.id.ivArrow);
        rlPreloading = view.findViewById(R.id.rlPreloading);
        avView = view.findViewById(R.id.avView);

        if (attrs != null) {
            try {
                TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomSpinner);
                // Index 0 of the styleable is read as a background resource id; 0 means none is
                // set and the default background stays.
                newBackground = a.getResourceId(0, 0);
                LogHelper.e(TAG, " newBackground " + newBackground);
                if (newBackground != 0) {
                    setspinnerBackground(newBackground);
                }
                a.recycle();
            } catch (Exception e) {
                LogHelper.e("attributeSet_e=" + e.toString());
            }
        }

        // Taps toggle the list. popupSpinner exists only after setAdapter, so a tap before it does
        // nothing. A disabled spinner will not open but can still close.
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isOpen) {
                    if (isEnable && popupSpinner != null)
                        popupSpinner.showPopupWindow();

                } else
                    popupSpinner.closePopupWindow();
            }
        });
    }

    private void startArrowAnimator() {
        // Posted to the main thread so the rotation runs on the UI thread whichever callback
        // started it. It animates to rotationAngle as read when the Runnable runs.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ivArrow.animate().rotation(rotationAngle).setDuration(500).start();
            }
        });
    }

    /**
     * Stores the message and shows it at once; onSpinnerClosed later uses the stored text to bring
     * it back.
     */
    public void setError(String error) {
        this.textError = error;
        showError(true);
    }


    public String getError() {
        return textError;
    }

    /**
     * Sets only the flag, the text and the panel background; if the list is open, onSpinnerClosed
     * works out the look again after it closes.
     */
    public void showError(boolean isShow) {
        if (isShow) {
            isShowError = true;
            tvError.setText(textError);
            panelSpinner.setBackgroundResource(R.drawable.rectangle_error);
            tvError.setSelected(true);
        } else {
            isShowError = false;
            tvError.setText("");
            panelSpinner.setBackgroundResource(R.drawable.shadow_rectangle);
        }
    }


    public boolean isOpen() {
        return isOpen;
    }

    public boolean isError() {
        return isShowError;
    }

    public boolean isShowPreloading() {
        return isShowPreloading;
    }

    public void setShowPreloading(boolean showPreloading) {

        // The preloading animation loops without end until this is called with false, which stops
        // it and hides the overlay.
        if (showPreloading) {
            avView.setAnimation(R.raw.preloading);
            avView.setRepeatCount(ValueAnimator.INFINITE);
            avView.playAnimation();
            rlPreloading.setVisibility(VISIBLE);
        } else {
            avView.clearAnimation();
            rlPreloading.setVisibility(GONE);
        }
        isShowPreloading = showPreloading;
    }

    public void setspinnerBackground(int background) {
        panelSpinner.setBackgroundResource(background);
    }


}
