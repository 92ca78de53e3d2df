/*
 * Checks SentenceApi against the server. It covers the sentences of one category with every field
 * parsed, all sentences with and without a search term, the empty page past the end, and the
 * refusal when a word category id is asked for sentences. The success cases go through
 * CategoryApiTest.answer. The refusal case uses a flag instead, because answer() would wait for a
 * callback that never comes.
 */
package com.example.agahiyab.core.Api;

import static com.example.agahiyab.core.Api.CategoryApiTest.answer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.example.agahiyab.StandIn;
import com.example.agahiyab.model.DataModelSentence;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SentenceApiTest {
    SentenceApi api;

    @Before
    public void setUp() throws Exception {
        StandIn.server();
        api = new SentenceApi(Robolectric.buildActivity(Activity.class).setup().get());
    }

    /** A category's sentences with every parsed field; all sentences, filtered by plain Arabic, and the empty page. */
    @Test
    public void sentencesOfCategoryAndAll() throws Exception {
        // Category 4 is the greetings category. Its second item has id 2 and carries the Arabic
        // title, Persian meaning, description, voice file name and category title.
        List<DataModelSentence> greetings = answer(r -> api.GetSentencesByCategoryIdAndTitle(4, "", 1, r));
        DataModelSentence howAreYou = greetings.get(1);
        assertEquals(2, howAreYou.getId());
        assertEquals("كَيْفَ حَالُكَ؟", howAreYou.getTitle());
        assertEquals("حالت چطور است؟", howAreYou.getTitleMean());
        assertTrue(howAreYou.getDescription().startsWith("برای احوالپرسی با یک مرد"));
        assertEquals("kayfa-haluka.wav", howAreYou.getVoiceUrl());
        assertEquals("احوالپرسی", howAreYou.getCategoryTitle());
        assertTrue(howAreYou.isFree());

        // Unfiltered, page 1 returns all six sentences, and the sixth is not free.
        List<DataModelSentence> all = answer(r -> api.GetAllSentences("", 1, r));
        assertEquals(6, all.size());
        assertFalse(all.get(5).isFree());
        // A search with plain Arabic letters finds two of the six sentences; the first one carries
        // the category title checked below.
        List<DataModelSentence> found = answer(r -> api.GetAllSentences("هذا", 1, r));
        assertEquals(2, found.size());
        assertEquals("در بازار", found.get(0).getCategoryTitle());
        List<DataModelSentence> pastTheEnd = answer(r -> api.GetAllSentences("", 2, r));
        assertTrue(pastTheEnd.isEmpty());
    }

    /** Refusal: a word category is not a sentence category (status 404): the server's message is toasted, nothing is called back. */
    @Test
    public void categoryOfOtherKindIsRefused() throws Exception {
        // The flag is an array element so the lambda can assign it; a local boolean could not be
        // assigned inside the lambda.
        boolean[] called = {false};
        // Category 1 is a word category, so the server answers with status 404 and a message.
        api.GetSentencesByCategoryIdAndTitle(1, "", 1, data -> called[0] = true);
        StandIn.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("دسته پیدا نشد", ShadowToast.getTextOfLatestToast());
        assertFalse(called[0]);
        // After the refusal, the latest dialog shown must no longer be showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
