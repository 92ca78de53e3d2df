/*
 * Puts a CustomSpinner at full width in a FrameLayout that is set as an activity's content, so
 * that it has a real position in a window, and drives it through its popup. A tap on rootView
 * opens the popup, a tap on a row of its rvList chooses an item, and the adapter's setSelection
 * and setIdSelection change the choice from code. The test checks the hint, the error text, where
 * the popup sits, the listener calls, reset and the preloading view.
 */
package com.example.agahiyab.ui.widget.spinner;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.example.agahiyab.R;
import com.example.agahiyab.StandIn;
import com.example.agahiyab.ui.widget.AnimationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomSpinnerTest {
    private CustomSpinner spinner;

    /**
     * idleFor runs the main-looper tasks that fall due within the given span; idle(0) runs only
     * those that are already due.
     */
    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private String shown(int id) {
        return ((TextView) spinner.findViewById(id)).getText().toString();
    }

    /**
     * Returns the newest popup the application shows, which is the spinner's only when the tap
     * actually opened one.
     */
    private PopupWindow open() {
        spinner.findViewById(R.id.rootView).performClick();
        idle(100);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * CustomSpinner with its adapter and popup: no list before the adapter, hint, the list
     * under the spinner, a choice shown and told once, by id, reset; the error stays while the hint
     * shows; preloading on, off.
     */
    @Test
    public void spinnerListsChoosesShowsErrorAndPreloading() throws Exception {
        StandIn.server();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout screen = new FrameLayout(activity);
        spinner = new CustomSpinner(activity);
        screen.addView(spinner, new FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
        activity.setContentView(screen);
        spinner.setHint("pick");
        // Before an adapter is set, a tap must not open the spinner.
        spinner.findViewById(R.id.rootView).performClick();
        assertFalse(spinner.isOpen());
        CustomSpinnerAdapter adapter = new CustomSpinnerAdapter(activity, new ArrayList<>(List.of(
                new CustomItem(7, "a", "", false), new CustomItem(9, "b", "", false))));
        spinner.setAdapter(adapter);
        List<String> told = new ArrayList<>();
        spinner.setOnItemClickListener((item, position) -> told.add(item.getText()));
        spinner.setError("required");
        idle(0);
        assertEquals("pick", shown(R.id.tvSpinner));
        assertEquals("required", shown(R.id.tvError));

        // Opening the popup and dismissing it without a choice must leave the error text in place.
        open().dismiss();
        idle(1000);
        assertEquals("required", shown(R.id.tvError));
        PopupWindow popup = open();
        int[] at = new int[2];
        spinner.getLocationInWindow(at);
        // The popup's y must equal the spinner's bottom edge in the window less the height of
        // tvError, so it covers the error line: a spinner at y 100, 80 high with a 20-high error
        // line, gives 160.
        assertEquals(at[1] + spinner.getHeight() - spinner.findViewById(R.id.tvError).getHeight(),
                ((WindowManager.LayoutParams) popup.getContentView().getRootView().getLayoutParams()).y);
        ((RecyclerView) popup.getContentView().findViewById(R.id.rvList)).findViewHolderForAdapterPosition(1).itemView.performClick();
        // The one-second idle lets the popup close; after it neither the popup nor the spinner is
        // open, "b" is shown and the error is cleared.
        idle(1000);
        assertFalse(popup.isShowing() || spinner.isOpen());
        assertEquals("b", shown(R.id.tvSpinner));
        assertEquals("", shown(R.id.tvError));
        // setSelection(1) picks "b" again and the listener is not told a second time;
        // setIdSelection(7) picks the item by its id, so "a" is shown and told ends as b, then a.
        adapter.setSelection(1);
        adapter.setIdSelection(7);
        assertEquals("a", shown(R.id.tvSpinner));
        assertEquals(List.of("b", "a"), told);
        // reset must bring the hint back and clear the adapter's selection to null.
        spinner.reset();
        assertEquals("pick", shown(R.id.tvSpinner));
        assertNull(adapter.getItemSelected());

        AnimationView animation = spinner.findViewById(R.id.avView);
        spinner.setShowPreloading(true);
        assertEquals(View.VISIBLE, spinner.findViewById(R.id.rlPreloading).getVisibility());
        // The wait ends once the AnimationView holds a loaded composition; only then is preloading
        // switched off.
        StandIn.waitUntil(() -> animation.getComposition() != null);
        spinner.setShowPreloading(false);
        assertEquals(View.GONE, spinner.findViewById(R.id.rlPreloading).getVisibility());
    }
}
