package com.example.agahiyab.helper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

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
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GetDataUpdateTest {

    @Before
    public void setUp() throws Exception {
        StandIn.server();
    }

    /** Job 16: the sync replaces the rows, stores about and codes, opens Main; a rerun with the new codes keeps the rows. */
    @Test
    public void syncReplacesStoredDataOnceAndOpensMain() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        DataBaseHelper db = new DataBaseHelper(activity);
        DataModelCategory old = new DataModelCategory();
        old.setTitleFa("قدیمی");
        db.AddCategoryData(old);

        new GetDataUpdate(activity).execute();
        StandIn.waitUntil(() -> Repository.getCvCode(activity) == 3);
        assertEquals(List.of(5, 4, 3, 2, 1), db.GetCategoriesData(100, 0).stream().map(DataModelCategory::getOriginalId).toList());
        assertEquals(6, db.GetSentencesData(100, 0).size());
        assertEquals(12, db.GetWordsData(100, 0).size());
        assertEquals(List.of(5L, 4L, 2L), List.of(Repository.getWvCode(activity), Repository.getSvCode(activity), Repository.getACode(activity)));
        assertEquals("info@arabiclessons.example", new OwnerAboutShared(activity).getOwnerAboutInfo().getEmail());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        int firstRowId = db.GetCategoriesData(1, 0).get(0).getId();
        new GetDataUpdate(activity).execute();
        StandIn.waitUntil(() -> " length 0".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(firstRowId, db.GetCategoriesData(1, 0).get(0).getId());
        assertEquals(12, db.GetWordsData(100, 0).size());
    }
}
