/*
 * Checks the About page and the all-words and all-sentences lists opened from the drawer, using
 * the Screens base. open fires a drawer item and idles the main looper. tap clicks a row and turns
 * the intent it started into one comparable string. That string holds the action, the package, and
 * either the first EXTRA_EMAIL address or the data URI; a chooser is first unwrapped to the intent
 * it carries.
 */
package com.example.agahiyab.ui.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.agahiyab.R;
import com.example.agahiyab.StandIn;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;


public class PagesTest extends Screens {
    @Before
    public void setUp() {
        main();
    }

    private void open(int drawerItem) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(drawerItem, 0);
        // idle runs everything due now on the main looper, including the fragment transaction the
        // item starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private String tap(int row) {
        main.findViewById(row).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        // A chooser carries the real intent in EXTRA_INTENT; comparing the inner one keeps the
        // expected strings free of the chooser.
        if (Intent.ACTION_CHOOSER.equals(started.getAction()))
            started = started.getParcelableExtra(Intent.EXTRA_INTENT);
        // A null package prints as null, as the SEND, website and DIAL expectations show.
        return started.getAction() + " " + started.getPackage() + " " + (started.hasExtra(Intent.EXTRA_EMAIL)
                ? started.getStringArrayExtra(Intent.EXTRA_EMAIL)[0] : started.getDataString());
    }

    /**
     * About: owner data, version, the logo for no owner image, the intro video; the rows
     * open mail, Instagram x2, website, YouTube and the dialer, or toast operation_fail when
     * nothing handles them.
     */
    @Test
    public void aboutShowsOwnerDataAndRowsOpenTheirApps() throws Exception {
        open(R.id.about);
        StandIn.waitUntil(() -> text(R.id.tvOwnerName).length() > 0);
        assertEquals("تیم آموزش عربی", text(R.id.tvOwnerName));
        assertEquals("1.0 ورژن ", text(R.id.tvVersion));
        // With no owner image, the ImageView must hold the drawable created from R.drawable.logo.
        assertEquals(R.drawable.logo, shadowOf(((ImageView) main.findViewById(R.id.imOwnerImage)).getDrawable()).getCreatedFromResId());
        assertEquals("http://video.arabiclessons.example/introduce.mp4", shadowOf((WebView) main.findViewById(R.id.introduceVideo)).getLastLoadedUrl());

        assertEquals("android.intent.action.SEND null info@arabiclessons.example", tap(R.id.llEmail));
        // The Instagram and YouTube rows name their app's package, while email, website and dial
        // leave it null.
        assertEquals("android.intent.action.VIEW com.instagram.android http://instagram.com/_u/arabiclessons.example", tap(R.id.llInstaAcc1));
        assertEquals("android.intent.action.VIEW com.instagram.android http://instagram.com/_u/arabiclessons.words.example", tap(R.id.llInstaAcc2));
        assertEquals("android.intent.action.VIEW null http://www.arabiclessons.example", tap(R.id.llWebsite));
        assertEquals("android.intent.action.VIEW com.google.android.youtube http://video.arabiclessons.example/channel", tap(R.id.llYouTube));
        assertEquals("android.intent.action.DIAL null tel:021-12345678", tap(R.id.llMobile));

        // checkActivities(true) makes startActivity throw when nothing resolves the intent.
        // Nothing does here, so each of these four rows must toast operation_fail.
        shadowOf(main.getApplication()).checkActivities(true);
        for (int row : new int[]{R.id.llEmail, R.id.llWebsite, R.id.llYouTube, R.id.llMobile}) {
            // Reset first so the toast read belongs to this click.
            ShadowToast.reset();
            main.findViewById(row).performClick();
            assertEquals(main.getString(R.string.operation_fail), ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * All Words: page one, the next page after it, asked once, on scrolling to the end, refresh reloads page one,
     * search (Arabic without its marks); all Sentences: the search button filters, refresh keeps it.
     */
    @Test
    public void allWordsAndSentencesListInPagesWithRefreshAndSearch() throws Exception {
        open(R.id.words);
        RecyclerView words = main.findViewById(R.id.rvWord);
        // The first page holds 10 rows and one more request on scrolling brings 12, so the second
        // page holds 2.
        StandIn.waitUntil(() -> words.getAdapter().getItemCount() == 10);
        assertEquals(1, pagesAskedOnScrolls(words));
        StandIn.waitUntil(() -> words.getAdapter().getItemCount() == 12);
        // Twelve Persian titles across both pages, each followed by a space, compared as one
        // string.
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < 12; i++)
            titles.append(text(row(words, i), R.id.tvTitleFa)).append(' ');
        assertEquals("خانه در پدر مادر کتاب قلم مدرسه معلم نان آب سیب شیر ", titles.toString());
        pull();
        // Refresh empties the list at once, and then page one comes back with 10 rows.
        assertEquals(0, words.getAdapter().getItemCount());
        StandIn.waitUntil(() -> words.getAdapter().getItemCount() == 10);
        // On the all-words page the search is started from imSearch; the sentences page uses its
        // btnLayout button.
        search("كتاب", R.id.imSearch);
        StandIn.waitUntil(() -> words.getAdapter().getItemCount() == 1);

        open(R.id.sentences);
        RecyclerView sentences = main.findViewById(R.id.rvSentence);
        // Six sentences in all, yet scrolling must still ask for exactly one page, and the count
        // stays 6.
        StandIn.waitUntil(() -> sentences.getAdapter().getItemCount() == 6);
        assertEquals(1, pagesAskedOnScrolls(sentences));
        waitFor(sentences, 6);
        // Spaces around the query still give the single match.
        search("  سلام ", R.id.btnLayout);
        StandIn.waitUntil(() -> sentences.getAdapter().getItemCount() == 1);
        // Refresh empties the list, then it refills with the one filtered row, so the query
        // survives the refresh.
        pull();
        assertEquals(0, sentences.getAdapter().getItemCount());
        StandIn.waitUntil(() -> sentences.getAdapter().getItemCount() == 1);
    }
}
