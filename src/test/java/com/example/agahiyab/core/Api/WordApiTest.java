/*
 * Checks that WordApi still lists a word whose tbl_Category is null, through both GetAllWords and
 * GetWordsByCategoryIdAndTitle, and leaves its category title null.
 */
package com.example.agahiyab.core.Api;

import static com.example.agahiyab.core.Api.CategoryApiTest.answer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.example.agahiyab.StandIn;
import com.example.agahiyab.model.DataModelWord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WordApiTest {

    /** A word whose category is null is still listed, with no category title. */
    @Test
    public void wordWithoutCategoryIsListed() throws Exception {
        WordApi api = new WordApi(Robolectric.buildActivity(Activity.class).setup().get());
        // Inside this block the server answers with this single-word body, so both calls parse the
        // same JSON.
        StandIn.answering("{\"status\":200,\"data\":[{\"id\":1,\"titleFa\":\"خانه\",\"titleAr\":\"بَيْتٌ\",\"voiceUrl\":\"\",\"tbl_Category\":null}]}", () -> {
            for (List<DataModelWord> words : List.of(answer(r -> api.GetAllWords("", 1, r)),
                    CategoryApiTest.<List<DataModelWord>>answer(r -> api.GetWordsByCategoryIdAndTitle(1, "", 1, r)))) {
                assertEquals("خانه", words.get(0).getTitleFa());
                assertNull(words.get(0).getCategoryTitle());
            }
        });
    }
}
