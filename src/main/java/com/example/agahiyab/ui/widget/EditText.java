/*
 * Wraps an AppCompatEditText in an inflated constraint layout that also holds an error message, a
 * status icon, a password visibility icon and a search icon, and keeps them in step. All three
 * constructors go through init, which reads XML attributes for text, hint, lines, input type,
 * direction, gravity and the search flag, then wires the listeners. setError stores a message and
 * switches to an error look. Any later text change calls showError(false), which restores the
 * normal background and the icons that the isPasswordInputType and isSearch flags ask for, then
 * reports to the IChanged callback. setIconDirection moves the status and password icons to one
 * side through a ConstraintSet.
 */
package com.example.agahiyab.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.example.agahiyab.R;
import com.example.agahiyab.helper.LogHelper;
import com.example.agahiyab.ui.helper.UiHelper;

public class EditText extends ConstraintLayout
{
    private static final String TAG = "CustomEditText";

    /**
     * Text class plus password variation, the value an inputType of textPassword yields (0x01 |
     * 0x80 = 0x81).
     */
    private static final int TYPE_TEXT_PASSWORD = EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD;

    /**
     * Single callback told about edits. The watcher in init always passes true.
     */
    public interface IChanged
    {
        void changed(boolean isChanged);
    }


    /**
     * Set through OnChanged. While null, text changes still clear the error but notify no one.
     */
    IChanged iChanged = null;

    AppCompatEditText evText;

    ImageView ivIcon;

    ImageView ivIconPassword;

    ImageView ivIconSearch;

    TextView tvError;

    private ConstraintLayout parentConstraintLayout;

    /**
     * Last message given to setError. showError(false) clears only tvError, so getTextError keeps
     * returning this after the error look is gone.
     */
    private String textError = "";

    /**
     * True from setError until the next text change or showError(false).
     */
    private boolean isShowError = false;

    /**
     * Set once in init when the inputType attribute is a text password, and used by
     * showError(false) to bring the password icon back.
     */
    private boolean isPasswordInputType = false;
    /**
     * Flipped by each setIconPassword call. True means the next call will reveal the text.
     */
    private boolean isPasswordVisibility = false;
    private boolean isSearch = false;

    /**
     * Starts as the inner field's own input type, is replaced by the inputType attribute when
     * attributes exist, and is restored whenever the password is masked again.
     */
    private int editTextInputType;

    private CheckBox.OnCheckedChangeListener onCheckedChangeListener;

    public enum IconDirection
    {
        LEFT,
        RIGHT
    }

    public ImageView getIvIconSearch()
    {
        return ivIconSearch;
    }

    public void setIvIconSearch(ImageView ivIconSearch)
    {
        this.ivIconSearch = ivIconSearch;
    }

    public EditText(Context context)
    {
        super(context);

        init(context, null);
    }

    public EditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        init(context, attrs);
    }

    public EditText(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs)
    {
        // In a layout preview nothing is inflated, so every child field stays null and the public
        // methods that touch them throw there.
        if (isInEditMode())
        {
            return;
        }

        LogHelper.d(TAG, "init");

        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With this as the root, the layout is attached to this view and inflate returns this, so
        // view and this are the same object.
        View view = layoutInflater.inflate(R.layout.custom_edit_text, this);

        // A static AppCompat switch, so it applies to the whole process, not just this view.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        parentConstraintLayout = view.findViewById(R.id.parentConstraintLayout);

        evText = view.findViewById(R.id.evText);
        evText.setTypeface(UiHelper.getTypeFace(getContext()));

        tvError = view.findViewById(R.id.tvError);

        ivIcon = view.findViewById(R.id.ivIcon);

        ivIconPassword = view.findViewById(R.id.ivIconPassword);

        ivIconSearch = view.findViewById(R.id.ivIconSearch);

        evText.setHintTextColor(context.getResources().getColor(R.color.hintTextColor));

        evText.setBackgroundResource(R.drawable.bg_edit_text);

        editTextInputType = evText.getInputType();

        // A view built in code with no attributes skips this block: no password or search icon,
        // default direction and gravity, and setIconDirection is not applied.
        if (attrs != null)
        {
            try
            {
                // The indices read below follow this array's order: 0 text, 1 hint, 2 maxLines, 3
                // inputType, 4 textDirection, 5 gravity.
                TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]
                        {
                                android.R.attr.text,
                                android.R.attr.hint,
                                android.R.attr.maxLines,
                                android.R.attr.inputType,
                                android.R.attr.textDirection,
                                android.R.attr.gravity,
                                android.R.attr.layout_height

                        });

                TypedArray customAttributes = getContext().obtainStyledAttributes(attrs, R.styleable.CustomEditText);

                // Index 2 of the CustomEditText styleable turns on the search icon. It is read
                // before the password check so that showError can rely on it later.
                isSearch = customAttributes.getBoolean(2, false);
                customAttributes.recycle();

                String text = typedArray.getString(0);

                if (text != null)
                {
                    // Set before the text watcher is added, so initial text neither clears an
                    // error nor calls IChanged.
                    evText.setText(text);
                }

                String hint = typedArray.getString(1);

                if (hint != null)
                {
                    evText.setHint(hint);
                }

                // With no maxLines attribute the field is limited to one line.
                int maxLines = typedArray.getInteger(2, 1);

                evText.setMaxLines(maxLines);

                editTextInputType = typedArray.getInt(3, EditorInfo.TYPE_CLASS_TEXT);

                LogHelper.d(TAG, "editTextInputType = " + editTextInputType);

                // Matches the bare password variation (0x80) or the full text password (0x81).
                // Other password kinds, such as numberPassword, leave the field without a
                // visibility icon.
                if (editTextInputType == EditorInfo.TYPE_TEXT_VARIATION_PASSWORD || editTextInputType == TYPE_TEXT_PASSWORD)
                {
                    LogHelper.d(TAG, "isPasswordInputType = true");

                    isPasswordInputType = true;

                    ivIconPassword.setImageResource(R.drawable.ic_visibility);
                    ivIconPassword.setVisibility(View.VISIBLE);

                    // The flag is false here, so setIconPassword sets it true and keeps the masked
                    // input type: the field starts hidden, showing ic_visibility.
                    setIconPassword(isPasswordVisibility);

                }

                if (isSearch) {
                    ivIconSearch.setImageResource(R.drawable.ic_search);
                    ivIconSearch.setVisibility(View.VISIBLE);

                }


                evText.setInputType(editTextInputType);

                // With no textDirection attribute the text runs right to left.
                int textDirection = typedArray.getInteger(4, TEXT_DIRECTION_RTL);

                evText.setTextDirection(textDirection);

                tvError.setTextDirection(textDirection);

                // RTL and ANY_RTL pin the icons to the start side, and LTR pins them to the end.
                // Any other direction, such as LOCALE, leaves the inflated layout as it is.
                if (textDirection == TEXT_DIRECTION_ANY_RTL || textDirection == TEXT_DIRECTION_RTL)
                {
                    setIconDirection(IconDirection.LEFT);
                }
                else if (textDirection == TEXT_DIRECTION_LTR)
                {
                    setIconDirection(IconDirection.RIGHT);
                }

                // Defaults to right-aligned. CENTER_VERTICAL is ORed in for both views, so
                // gravity="left" becomes LEFT | CENTER_VERTICAL.
                int gravity = typedArray.getInt(5, Gravity.RIGHT);

                evText.setGravity(gravity | Gravity.CENTER_VERTICAL);

                tvError.setGravity(gravity | Gravity.CENTER_VERTICAL);

                typedArray.recycle();
            }
            catch (Exception ex)
            {
                // Any failure while reading attributes is only logged, and the remaining steps of
                // this block are skipped.
                LogHelper.e(TAG, ex.toString());
            }
        }

        // Fires on every change, including setText from code and typing, so any edit ends the
        // error state.
        evText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    showError(false);

                    if (iChanged != null)
                    {
                        iChanged.changed(true);
                    }


            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // showError(true) leaves the message INVISIBLE. It appears only when the user taps the
        // error icon, and a second tap hides it again.
        ivIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view)
            {
                if (tvError.getVisibility() == View.INVISIBLE)
                {
                    tvError.setVisibility(View.VISIBLE);
                }
                else
                {
                    tvError.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Each tap flips between masked and visible text through setIconPassword, which also swaps
        // the icon.
        ivIconPassword.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view)
            {
                setIconPassword(isPasswordVisibility);
            }
        });
    }

    /**
     * Keeps a single callback and replaces any earlier one. Passing null stops notifications.
     */
    public void OnChanged(IChanged iChanged)
    {
        this.iChanged = iChanged;
    }

    /**
     * Takes the current flag and switches to the other state. True shows the input as a visible
     * password of the text class and shows ic_invisible. False restores editTextInputType and shows
     * ic_visibility.
     */
    private void setIconPassword(boolean isPasswordVisibility)
    {
        if (isPasswordVisibility)
        {
            this.isPasswordVisibility = false;
            ivIconPassword.setImageResource(R.drawable.ic_invisible);
            evText.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
        else
        {
            this.isPasswordVisibility = true;
            ivIconPassword.setImageResource(R.drawable.ic_visibility);
            evText.setInputType(editTextInputType);
        }

        // setInputType can change the typeface (password types switch to monospace), so the app
        // font is set again after each toggle.
        evText.setTypeface(UiHelper.getTypeFace(getContext()));
    }

    public String getText()
    {
        return evText.getText().toString();
    }

    public void setText(String text)
    {
        evText.setText(text);
    }
    public String getHint()
    {
        // Needs a hint to have been set; getHint returns null otherwise, and toString then throws.
        return evText.getHint().toString();
    }

    public void setHint(String hint)
    {
        evText.setHint(hint);
    }

    public boolean isShowError()
    {
        return  isShowError;
    }

    public void setError(CharSequence error)
    {
        // The cast requires the CharSequence to be a String at runtime; a styled Spanned value
        // throws ClassCastException.
        textError = (String) error;

        showError(true);
    }

    public void setError(CharSequence error, int iconResId)
    {
        textError = (String) error;

        // showError sets the default error icon, so the custom icon must be set after it. Swapping
        // these two lines would show the default icon instead.
        showError(true);

        ivIcon.setImageResource(iconResId);
    }

    public CharSequence getTextError()
    {
        return textError;
    }

    public void requestTextFocus()
    {
        evText.requestFocus();
    }

    /**
     * Both branches leave tvError INVISIBLE. Enabling hides the password and search icons in
     * favour of the error icon and error background. Disabling brings back only the icons that
     * isPasswordInputType and isSearch call for.
     */
    private void showError(boolean enable)
    {
        if (enable)
        {
            isShowError = true;

            ivIconPassword.setVisibility(View.GONE);
            ivIconSearch.setVisibility(View.GONE);

            tvError.setVisibility(View.INVISIBLE);
            tvError.setText(textError);

            ivIcon.setVisibility(View.VISIBLE);
            ivIcon.setImageResource(R.drawable.ic_edit_text_error_icon);

            evText.setBackgroundResource(R.drawable.bg_edit_text_error);
        }
        else
        {
            isShowError = false;

            if (isPasswordInputType)
            {
                ivIconPassword.setVisibility(View.VISIBLE);
            }
            if (isSearch) {
                ivIconSearch.setVisibility(View.VISIBLE);

            }

            tvError.setVisibility(View.INVISIBLE);
            tvError.setText("");

            ivIcon.setVisibility(View.GONE);

            evText.setBackgroundResource(R.drawable.bg_edit_text);
        }

        // Puts the cursor at the end on every call, for example at 3 for "abc". Because the
        // watcher calls this on each edit, typing in the middle of the text moves the cursor to
        // the end.
        evText.setSelection(evText.getText().length());
    }

    /**
     * Starts from a copy of the current constraints, so the rest of the layout is kept. Both icons
     * are anchored vertically between the top of evText and the top of tvError, and only their
     * horizontal anchor changes. ivIconSearch is not moved. Needs the views found by init, so it
     * cannot be used in a layout preview.
     */
    public void setIconDirection(IconDirection iconDirection)
    {
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(parentConstraintLayout);

        if (iconDirection == IconDirection.LEFT)
        {
            constraintSet.clear(ivIcon.getId(), ConstraintSet.END);
            constraintSet.connect(ivIcon.getId(), ConstraintSet.BOTTOM, tvError.getId(), ConstraintSet.TOP, 0);
            constraintSet.connect(ivIcon.getId(), ConstraintSet.TOP, evText.getId(), ConstraintSet.TOP, 0);
            constraintSet.connect(ivIcon.getId(), ConstraintSet.START, parentConstraintLayout.getId(), ConstraintSet.START, 0);

            constraintSet.clear(ivIconPassword.getId(), ConstraintSet.END);
            constraintSet.connect(ivIconPassword.getId(), ConstraintSet.BOTTOM, tvError.getId(), ConstraintSet.TOP, 0);
            constraintSet.connect(ivIconPassword.getId(), ConstraintSet.TOP, evText.getId(), ConstraintSet.TOP, 0);
            constraintSet.connect(ivIconPassword.getId(), ConstraintSet.START, parentConstraintLayout.getId(), ConstraintSet.START, 0);

        }
        else
        {
            constraintSet.clear(ivIcon.getId(), ConstraintSet.START);
            constraintSet.connect(ivIcon.getId(), ConstraintSet.BOTTOM, tvError.getId(), ConstraintSet.TOP, 0);
            constraintSet.connect(ivIcon.getId(), ConstraintSet.TOP, evText.getId(), ConstraintSet.TOP, 0);
            constraintSet.connect(ivIcon.getId(), ConstraintSet.END, parentConstraintLayout.getId(), ConstraintSet.END, 0);

            constraintSet.clear(ivIconPassword.getId(), ConstraintSet.START);
            constraintSet.connect(ivIconPassword.getId(), ConstraintSet.BOTTOM, tvError.getId(), ConstraintSet.TOP, 0);
            constraintSet.connect(ivIconPassword.getId(), ConstraintSet.TOP, evText.getId(), ConstraintSet.TOP, 0);
            constraintSet.connect(ivIconPassword.getId(), ConstraintSet.END, parentConstraintLayout.getId(), ConstraintSet.END, 0);
        }

        constraintSet.applyTo(parentConstraintLayout);
    }
    /**
     * Shows a green check only when the trimmed text is non-empty; "  " trims to "" and leaves the
     * icon as it was. An empty field never hides an icon shown earlier.
     */
    public void IsInputFill()
    {
        String InputText = getText().trim();

        if (!InputText.isEmpty())
        {
            ivIcon.setImageResource(R.drawable.ic_chck_green);
            ivIcon.setVisibility(View.VISIBLE);
        }

    }
}
