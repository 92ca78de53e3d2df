/*
 * Checks that CategoryApi turns the server's category pages into DataModelCategory lists, for word
 * categories and for sentence categories. The static helper answer() is reused by the sentence and
 * word API tests. It turns any callback-style call into a blocking one by capturing the result in
 * an AtomicReference and polling with StandIn.waitUntil.
 */
package com.example.agahiyab.core.Api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.example.agahiyab.StandIn;
import com.example.agahiyab.core.IResponse;
import com.example.agahiyab.model.DataModelCategory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class CategoryApiTest {
    Activity activity;

    @Before
    public void setUp() throws Exception {
        StandIn.server();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Makes the call and waits for what it hands back. */
    static <T> T answer(Consumer<IResponse.getResponseData<T>> call) throws InterruptedException {
        // An AtomicReference makes a value set from the callback visible to the test thread that
        // polls it.
        AtomicReference<T> got = new AtomicReference<>();
        call.accept(got::set);
        // A null answer counts as no answer yet, so answer() never returns null.
        StandIn.waitUntil(() -> got.get() != null);
        return got.get();
    }

    /** Both kinds of categories with every parsed field, and the empty page past the end. */
    @Test
    public void categoriesOfEachKindAndTheEmptyPage() throws Exception {
        CategoryApi api = new CategoryApi(activity);
        // An empty title with page 1 fetches the first unfiltered page, which holds three word
        // categories.
        List<DataModelCategory> words = answer(r -> api.GetWordCategories("", 1, r));
        assertEquals(3, words.size());
        // Index 1 is the category with id 2. It has an empty image URL, four words and zero
        // sentences, and it is not free, while the category at index 0 is free.
        DataModelCategory school = words.get(1);
        assertEquals(2, school.getId());
        assertEquals("مدرسه", school.getTitleFa());
        assertEquals("المَدْرَسَةُ", school.getTitleAr());
        assertEquals("", school.getImageUrl());
        assertEquals(4, school.getWordCount());
        assertEquals(0, school.getSentenceCount());
        assertFalse(school.isFree());
        assertTrue(words.get(0).isFree());

        List<DataModelCategory> sentences = answer(r -> api.GetSentenceCategories("", 1, r));
        assertEquals(2, sentences.size());
        assertEquals(5, sentences.get(1).getId());
        assertEquals(3, sentences.get(1).getSentenceCount());
        // Page 2 of sentence categories is past the end and comes back as an empty list rather
        // than null, so answer() still returns.
        List<DataModelCategory> pastTheEnd = answer(r -> api.GetSentenceCategories("", 2, r));
        assertTrue(pastTheEnd.isEmpty());
    }
}
