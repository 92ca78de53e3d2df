/*
 * Checks SettingApi's sync calls and the DataBaseHelper reads over what they store. GetUpdates
 * takes four callbacks: categories, words, sentences and the about data. The first test wires the
 * first two callbacks to AddCategoryAsync and AddWordAsync, stores sentences directly through db
 * and records the about email. It then checks the codes kept in Repository and reads the rows
 * back. A second test feeds a sync with an unreadable word, and a third drives GetWordsUpdates
 * through its pages until it opens MainActivity.
 */
package com.example.agahiyab.core.Api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.example.agahiyab.R;
import com.example.agahiyab.StandIn;
import com.example.agahiyab.data.Repository;
import com.example.agahiyab.helper.AddCategoryAsync;
import com.example.agahiyab.helper.AddWordAsync;
import com.example.agahiyab.helper.DataBaseHelper;
import com.example.agahiyab.model.DataModelCategory;
import com.example.agahiyab.model.DataModelSentence;
import com.example.agahiyab.model.DataModelWord;
import com.example.agahiyab.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

@RunWith(RobolectricTestRunner.class)
public class SettingApiTest {
    private AppCompatActivity activity;
    private DataBaseHelper db;

    @Before
    public void setUp() throws Exception {
        StandIn.server();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        db = new DataBaseHelper(activity);
    }

    /**
     * Projects one field of each row in row order, so that read order can be compared as a plain
     * list.
     */
    private static <T, R> List<R> map(List<T> rows, Function<T, R> field) {
        return rows.stream().map(field).toList();
    }

    /**
     * GetUpdates hands its sections on (Add*Async store them), stores the codes and then hands on nothing;
     * DataBaseHelper reads newest first, paged, by category, searchable, free flags kept, then all freed.
     */
    @Test
    public void getUpdatesSectionsAreStoredAndReadBack() throws Exception {
        // Collects the running insert tasks so the test can wait for them to finish before reading
        // the database.
        List<AsyncTask<?, ?, ?>> inserts = new ArrayList<>();
        List<String> abouts = new ArrayList<>();
        // Wrapped in a Runnable so the same sync can run twice; each run makes a new SettingApi
        // over the same activity.
        Runnable getUpdates = () -> new SettingApi(activity).GetUpdates(c -> inserts.add(new AddCategoryAsync(activity, c).execute()),
                w -> inserts.add(new AddWordAsync(activity, w).execute()), s -> s.forEach(db::AddSentenceData), a -> abouts.add(a.getEmail()));
        getUpdates.run();
        // Two inserts are expected, one for categories and one for words; the sentence callback
        // writes synchronously through db.
        StandIn.waitUntil(() -> inserts.size() == 2);
        // get() blocks until each insert finishes and fails the test if one takes longer than ten
        // seconds.
        for (AsyncTask<?, ?, ?> insert : inserts)
            insert.get(10, TimeUnit.SECONDS);
        // After the first sync, the category, word, sentence and about codes are 3, 5, 4 and 2.
        assertEquals(List.of(3L, 5L, 4L, 2L), List.of(Repository.getCvCode(activity), Repository.getWvCode(activity),
                Repository.getSvCode(activity), Repository.getACode(activity)));
        // The second run sends the stored codes, and this time the server has nothing new.
        getUpdates.run();
        // The toast reporting an empty answer marks the end. No further insert task starts, while
        // the about callback still fires a second time.
        StandIn.waitUntil(() -> " length 0".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, inserts.size());
        assertEquals(List.of("info@arabiclessons.example", "info@arabiclessons.example"), abouts);

        // Five categories are read newest first; only the second and fifth are free before the
        // flags change.
        assertEquals(List.of(false, true, false, false, true), map(db.GetCategoriesData(10, 0), DataModelCategory::isFree));
        // Limit 2 with offset 0 gives the two newest words, original ids 12 and 11.
        assertEquals(List.of(12L, 11L), map(db.GetWordsData(2, 0), DataModelWord::getOriginalId));
        // Limit 5 from offset 10 runs past the end of the twelve words and returns only the last
        // two, ids 2 and 1.
        assertEquals(List.of(2L, 1L), map(db.GetWordsData(5, 10), DataModelWord::getOriginalId));
        // Category 2 holds words 5 to 8, read newest first.
        assertEquals(List.of(8L, 7L, 6L, 5L), map(db.GetWordsDataByCategoryId(2, 10, 0), DataModelWord::getOriginalId));
        // A Persian search term and an Arabic one each find exactly one word.
        assertEquals(List.of(5L), map(db.SearchWordsData("کتاب", 10, 0), DataModelWord::getOriginalId));
        assertEquals(List.of(1L), map(db.SearchWordsData("بيت", 10, 0), DataModelWord::getOriginalId));
        // Sentences are read in the same newest-first order, so limit 1 returns id 6.
        assertEquals(List.of(6L), map(db.GetSentencesData(1, 0), DataModelSentence::getOriginalId));
        assertEquals(List.of(3L, 2L, 1L), map(db.GetSentencesDataByCategoryId(4, 10, 0), DataModelSentence::getOriginalId));
        // A search term without vowel marks still finds sentence 2.
        assertEquals(List.of(2L), map(db.SearchSentencesData("كيف", 10, 0), DataModelSentence::getOriginalId));
        // setFreeStateOfCategoryData reports success, and afterwards every stored category reads
        // as free.
        assertTrue(db.setFreeStateOfCategoryData());
        assertEquals(List.of(true, true, true, true, true), map(db.GetCategoriesData(10, 0), DataModelCategory::isFree));
    }

    /** A sync whose words cannot all be read keeps the stored words and codes, so the next sync asks again. */
    @Test
    public void getUpdatesWithUnreadableWordKeepsWordsAndCodes() throws Exception {
        // A word stored before the sync, which the failed sync must leave in place.
        DataModelWord kept = new DataModelWord();
        kept.setTitleFa("قدیمی");
        db.AddWordData(kept);
        List<Object> handed = new ArrayList<>();
        // Runs the block while the server gives the sync answer whose words cannot all be read.
        StandIn.answering(StandIn.syncWithUnreadableWord(), () -> {
            new SettingApi(activity).GetUpdates(handed::add, handed::add, handed::add, handed::add);
            // The connection error toast marks the end of the failed sync.
            StandIn.waitUntil(() -> activity.getString(R.string.error_connection).equals(ShadowToast.getTextOfLatestToast()));
        });
        // Only three of the sections reach their callbacks.
        assertEquals(3, handed.size());
        // The earlier word is still the only word stored, so nothing was replaced or added.
        assertEquals(List.of("قدیمی"), map(db.GetWordsData(100, 0), DataModelWord::getTitleFa));
        // All four codes stay 0, so the next sync asks for everything again.
        assertEquals(List.of(0L, 0L, 0L, 0L), List.of(Repository.getCvCode(activity), Repository.getWvCode(activity),
                Repository.getSvCode(activity), Repository.getACode(activity)));
    }

    /** GetWordsUpdates(1) stores the words page by page, the main thread free in the pauses, up to the empty page, then opens Main. */
    @Test
    public void getWordsUpdatesStoresEveryPageThenOpensMain() throws Exception {
        // The start time is used to show that the first pages arrive within five seconds, before
        // the later paused steps.
        long start = System.currentTimeMillis();
        new SettingApi(activity).GetWordsUpdates(1);
        StandIn.waitUntil(() -> db.GetWordsData(100, 0).size() >= 10);
        // At least ten words are stored in under five seconds; the remaining pages come after the
        // pauses.
        assertTrue(System.currentTimeMillis() - start < 5000);
        StandIn.waitUntil(() -> {
            // Each poll moves the main looper's clock forward one second, which lets the paused
            // steps go on until MainActivity is started.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return shadowOf(activity).peekNextStartedActivity() != null;
        });
        // All twelve words end up stored exactly once.
        assertEquals(12, db.GetWordsData(100, 0).size());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
