/*
 * Checks GetDataUpdate, which runs the full sync, stores each section and the about data, saves
 * the codes in Repository and then opens MainActivity. The first test shows an old row being
 * replaced, and shows that a rerun with the saved codes leaves the rows alone. The second holds
 * the server's answer on a latch to observe the dialog and the delayed start of Main. The third
 * shows that an unreadable word leaves every code at 0.
 */
package com.example.agahiyab.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.example.agahiyab.StandIn;
import com.example.agahiyab.data.OwnerAboutShared;
import com.example.agahiyab.data.Repository;
import com.example.agahiyab.model.DataModelCategory;
import com.example.agahiyab.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class GetDataUpdateTest {

    @Before
    public void setUp() throws Exception {
        StandIn.server();
    }

    /** The sync replaces the rows, stores about and codes, opens Main; a rerun with the new codes keeps the rows. */
    @Test
    public void syncReplacesStoredDataOnceAndOpensMain() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        DataBaseHelper db = new DataBaseHelper(activity);
        DataModelCategory old = new DataModelCategory();
        old.setTitleFa("قدیمی");
        // An old category that the sync must remove.
        db.AddCategoryData(old);

        new GetDataUpdate(activity).execute();
        // The category code reaching 3 is polled as the sign that storing has finished.
        StandIn.waitUntil(() -> Repository.getCvCode(activity) == 3);
        // Original ids 5 down to 1 show that the old row is gone and the five new rows are read
        // newest first.
        assertEquals(List.of(5, 4, 3, 2, 1), db.GetCategoriesData(100, 0).stream().map(DataModelCategory::getOriginalId).toList());
        assertEquals(6, db.GetSentencesData(100, 0).size());
        assertEquals(12, db.GetWordsData(100, 0).size());
        assertEquals(List.of(5L, 4L, 2L), List.of(Repository.getWvCode(activity), Repository.getSvCode(activity), Repository.getACode(activity)));
        // Besides its code, the about data itself is stored in OwnerAboutShared.
        assertEquals("info@arabiclessons.example", new OwnerAboutShared(activity).getOwnerAboutInfo().getEmail());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The row id of the newest category, kept to show that the rerun does not rewrite the
        // rows.
        int firstRowId = db.GetCategoriesData(1, 0).get(0).getId();
        new GetDataUpdate(activity).execute();
        // The empty-answer toast marks the end of the rerun.
        StandIn.waitUntil(() -> " length 0".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(firstRowId, db.GetCategoriesData(1, 0).get(0).getId());
        assertEquals(12, db.GetWordsData(100, 0).size());
    }

    /** While the answer is on its way the dialog stays and Main waits; it opens on the stored data. */
    @Test
    public void mainOpensOnceTheAnswerIsStored() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Holds the server's answer back until the test has checked the waiting state.
        CountDownLatch held = new CountDownLatch(1);
        // The first sync answer is taken as text up front, so the answering block only has to
        // return it.
        String sync = StandIn.firstSync().toString();
        // The answer comes from this block, which waits on the latch before returning the body.
        StandIn.answering(() -> {
            held.await();
            return sync;
        }, () -> {
            new GetDataUpdate(activity).execute();
            // Half a second lets the request reach the held answer. Idling the main looper then
            // runs queued UI work, so a too-early start of Main would show up.
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(shadowOf(activity).peekNextStartedActivity());
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            // Releasing the latch lets the answer through, after which storing runs and Main is
            // started.
            held.countDown();
            StandIn.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        });
        // By the time Main starts the codes are saved, so Main opens on stored data.
        assertEquals(3L, (long) Repository.getCvCode(activity));
        // The dialog is dismissed once the sync is done.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** A sync whose words cannot all be read stores no new codes, so the next sync asks for the data again. */
    @Test
    public void syncWithUnreadableWordKeepsTheCodes() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        StandIn.answering(StandIn.syncWithUnreadableWord(), () -> {
            new GetDataUpdate(activity).execute();
            // Main still opens after the failed sync.
            StandIn.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        });
        // No code is saved, so the next sync repeats the full request.
        assertEquals(List.of(0L, 0L, 0L, 0L), List.of(Repository.getCvCode(activity), Repository.getWvCode(activity),
                Repository.getSvCode(activity), Repository.getACode(activity)));
    }
}
