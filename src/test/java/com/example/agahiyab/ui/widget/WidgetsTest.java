/*
 * Builds each custom widget of ui.widget directly in a plain AppCompatActivity, with attributes
 * from Robolectric's AttributeSetBuilder, and checks what the widget shows. Captions, typefaces,
 * icons, backgrounds, click and check state, error and password toggles and seek bar values are
 * covered. Drawables are identified by the resource they were created from, through resOf. setUp
 * calls StandIn.server() and builds the activity before each test.
 */
package com.example.agahiyab.ui.widget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.example.agahiyab.R;
import com.example.agahiyab.StandIn;
import com.example.agahiyab.ui.progress.CircularProgressBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.AttributeSetBuilder;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    /**
     * The activity serves only as the Context of the widgets; none of them is added to its content
     * view.
     */
    private AppCompatActivity context;

    @Before
    public void setUp() throws Exception {
        StandIn.server();
        context = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private static AttributeSetBuilder attrs() {
        // Each call returns a fresh builder, so the attributes added for one widget never carry
        // over to another.
        return Robolectric.buildAttributeSet();
    }

    private static int resOf(Drawable drawable) {
        // getCreatedFromResId gives the id of the resource the drawable was loaded from, so
        // drawables are compared by resource and not by instance.
        return shadowOf(drawable).getCreatedFromResId();
    }

    /** ButtonDefault: caption, bold, icon left/right with size, click only while clickable; each kind's background, white text. */
    @Test
    public void buttonsShowCaptionIconAndTheirKindsLook() {
        // direction takes the btnIconDirection values 1 and 2; 1 must place the icon left of
        // tvCaption and 2 right of it, which the assertion below reads from the icon's
        // RelativeLayout rules.
        for (int direction = 1; direction <= 2; direction++) {
            ButtonDefault button = new ButtonDefault(context, attrs().addAttribute(android.R.attr.text, "OK")
                    .addAttribute(R.attr.btnBold, "true").addAttribute(R.attr.btnIcon, "@drawable/ic_search")
                    .addAttribute(R.attr.btnIconDirection, "" + direction).addAttribute(R.attr.btnIconSize, "30px").build());
            ImageView icon = button.findViewById(R.id.ivIcon);
            assertEquals("OK", button.getText());
            assertEquals(Typeface.BOLD, ((TextView) button.findViewById(R.id.tvCaption)).getTypeface().getStyle());
            assertEquals(R.drawable.ic_search, resOf(icon.getDrawable()));
            // A size given in px is not scaled by density, so "30px" must become a layout width of
            // exactly 30.
            assertEquals(30, icon.getLayoutParams().width);
            // getRules() is indexed by verb, and the entry of the checked verb holds the anchor's
            // id, which must be tvCaption.
            assertEquals(R.id.tvCaption, ((RelativeLayout.LayoutParams) icon.getLayoutParams()).getRules()[direction == 1 ? RelativeLayout.LEFT_OF : RelativeLayout.RIGHT_OF]);
        }
        ButtonDefault plain = new ButtonDefault(context);
        int[] clicks = {0};
        plain.setOnClickListener(v -> clicks[0]++);
        // The button's listener is reached by a click on its inner btnLayout; after
        // setClickable(false) the second click must not count, so clicks ends at 1.
        plain.findViewById(R.id.btnLayout).performClick();
        plain.setClickable(false);
        plain.findViewById(R.id.btnLayout).performClick();
        assertEquals(1, clicks[0]);
        // With no background attribute the frame shows bg_button_default; an android:background
        // attribute replaces it, as the dressed button shows.
        assertEquals(R.drawable.bg_button_default, resOf(plain.findViewById(R.id.frameLayout).getBackground()));
        ButtonDefault dressed = new ButtonDefault(context, attrs().addAttribute(android.R.attr.background, "@drawable/bg_button_primary")
                .addAttribute(R.attr.btnBold, "true").build());
        assertEquals(R.drawable.bg_button_primary, resOf(dressed.findViewById(R.id.frameLayout).getBackground()));
        assertEquals(Typeface.BOLD, ((TextView) dressed.findViewById(R.id.tvCaption)).getTypeface().getStyle());

        // kinds and backgrounds are parallel arrays: index i pairs each subclass with the
        // background it must show, and each subclass must also draw its caption in white.
        ButtonDefault[] kinds = {new ButtonPrimary(context), new ButtonSecondary(context), new ButtonGray(context), new ButtonDanger(context)};
        int[] backgrounds = {R.drawable.bg_button_primary, R.drawable.bg_button_secondary, R.drawable.bg_button_gray, R.drawable.bg_button_danger};
        for (int i = 0; i < kinds.length; i++) {
            assertEquals(backgrounds[i], resOf(kinds[i].findViewById(R.id.frameLayout).getBackground()));
            assertEquals(Color.WHITE, ((TextView) kinds[i].findViewById(R.id.tvCaption)).getCurrentTextColor());
        }
    }

    /** EditText: text, hint, search icon, error icon toggling its message, password toggle; TextView, SimpleEditText bold. */
    @Test
    public void textInputsShowErrorsAndTogglePassword() {
        EditText search = new EditText(context, attrs().addAttribute(android.R.attr.text, "abc")
                .addAttribute(android.R.attr.hint, "find").addAttribute(R.attr.editTextSearch, "true").build());
        TextView error = search.findViewById(R.id.tvError);
        View errorIcon = search.findViewById(R.id.ivIcon);
        assertEquals("abc", search.getText());
        assertEquals("find", search.getHint());
        assertEquals(View.VISIBLE, search.findViewById(R.id.ivIconSearch).getVisibility());
        // setError fills tvError but leaves it INVISIBLE; each click on the error icon flips it
        // between VISIBLE and INVISIBLE, and a change of text hides the icon with GONE.
        search.setError("wrong");
        assertEquals("wrong", error.getText().toString());
        assertEquals(View.INVISIBLE, error.getVisibility());
        errorIcon.performClick();
        assertEquals(View.VISIBLE, error.getVisibility());
        errorIcon.performClick();
        assertEquals(View.INVISIBLE, error.getVisibility());
        search.setText("abcd");
        assertEquals(View.GONE, errorIcon.getVisibility());

        // textPassword starts the inner evText with a PasswordTransformationMethod; a tap on
        // ivIconPassword removes it and leaves plain text as the input class, read by masking with
        // TYPE_MASK_CLASS.
        EditText password = new EditText(context, attrs().addAttribute(android.R.attr.inputType, "textPassword").build());
        android.widget.EditText field = password.findViewById(R.id.evText);
        assertTrue(field.getTransformationMethod() instanceof PasswordTransformationMethod);
        password.findViewById(R.id.ivIconPassword).performClick();
        assertFalse(field.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals(InputType.TYPE_CLASS_TEXT, field.getInputType() & InputType.TYPE_MASK_CLASS);
        // The two-argument setError shows the given drawable on the error icon.
        password.setError("wrong", R.drawable.ic_search);
        assertEquals(R.drawable.ic_search, resOf(((android.widget.ImageView) password.findViewById(R.id.ivIcon)).getDrawable()));

        // textBold gets "true" or "false" from the style, so one loop checks both typefaces on
        // TextView and on SimpleEditText.
        for (int style : new int[]{Typeface.BOLD, Typeface.NORMAL}) {
            AttributeSet bold = attrs().addAttribute(R.attr.textBold, "" + (style == Typeface.BOLD)).build();
            assertEquals(style, new TextView(context, bold).getTypeface().getStyle());
            assertEquals(style, new SimpleEditText(context, bold).getTypeface().getStyle());
        }
    }

    /** CheckBox, RadioButton start from their attribute, a click flips them and tells; SwitchButton restyles; SeekBar max, value, tooltip. */
    @Test
    public void togglesAndSeekBarFollowTheirState() {
        // Both widgets start checked from their attributes; one click each unchecks them, so the
        // listeners collect false twice, and the check box shows its unchecked ic_check_box_def.
        CheckBox checkBox = new CheckBox(context, attrs().addAttribute(R.attr.checkBoxChecked, "true").build());
        RadioButton radio = new RadioButton(context, attrs().addAttribute(R.attr.radioChecked, "true").build());
        List<Boolean> told = new ArrayList<>();
        checkBox.setOnCheckedChangeListener((v, checked) -> told.add(checked));
        radio.setOnCheckedChangeListener((v, checked) -> told.add(checked));
        assertTrue(checkBox.isChecked() && radio.isChecked());
        checkBox.performClick();
        radio.performClick();
        assertEquals(R.drawable.ic_check_box_def, resOf(checkBox.getDrawable()));
        assertFalse(radio.isChecked());
        assertEquals(List.of(false, false), told);

        // The thumb must follow the checked state, both when it is set by android:checked and when
        // setChecked changes it in either direction.
        SwitchButton checked = new SwitchButton(context, attrs().addAttribute(android.R.attr.checked, "true").build());
        assertEquals(R.drawable.ic_switch_header_thumb_on, resOf(checked.getThumbDrawable()));
        SwitchButton switchButton = new SwitchButton(context);
        switchButton.setChecked(true);
        assertEquals(R.drawable.ic_switch_header_thumb_on, resOf(switchButton.getThumbDrawable()));
        switchButton.setChecked(false);
        assertEquals(R.drawable.ic_switch_header_thumb_off, resOf(switchButton.getThumbDrawable()));

        SeekBar seekBar = new SeekBar(context, attrs().addAttribute(R.attr.seekBarMax, "50")
                .addAttribute(R.attr.seekBarStepSize, "5").addAttribute(R.attr.seekBarValue, "20").build());
        android.widget.SeekBar bar = seekBar.findViewById(R.id.seekBar);
        TextView tooltip = seekBar.findViewById(R.id.tvValue);
        // The looper is idled 50 ms so that work posted to the main looper runs before the values
        // are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals(50, bar.getMax());
        assertEquals(20, seekBar.getValue());
        // The tooltip pads the value to three characters between spaces and adds a percent sign:
        // 20 gives " 20 %" and 7 gives "  7 %".
        assertEquals(" 20 %", tooltip.getText().toString());
        // setProgress on the inner bar must update the tooltip as well; 7 is not a multiple of the
        // step size 5, and the tooltip still shows 7.
        bar.setProgress(7);
        assertEquals("  7 %", tooltip.getText().toString());
    }

    /** Spinner, the image views and CircularProgressBar show their content. */
    @Test
    public void simpleViewsShowTheirContent() {
        Spinner spinner = new Spinner(context);
        spinner.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, new String[]{"a", "b"}));
        spinner.setSelection(1);
        assertEquals("b", spinner.getSelectedItem());
        AttributeSet logo = attrs().addAttribute(android.R.attr.src, "@drawable/logo").build();
        // ImageView, CircleImageView and CircularImageView each take android:src and must show the
        // logo drawable.
        for (android.widget.ImageView image : new android.widget.ImageView[]{
                new ImageView(context, logo), new CircleImageView(context, logo), new CircularImageView(context, logo)})
            assertEquals(R.drawable.logo, resOf(image.getDrawable()));
        assertTrue(new CircularProgressBar(context).isIndeterminate());
    }
}
