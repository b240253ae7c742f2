/*
 * Drives the breed picker through Robolectric. It checks three ways of choosing a breed: a page of
 * the hot-breed pager, a row of the lettered list, or a search result. Each must post a
 * BreedSelectedEvent with that breed's name and FCI number and then finish the screen. setUp
 * registers a Catcher on the bus after TestServer.freshBus and before the screen is built, so
 * every event the screen posts lands in catcher.got. It also waits until breedAdapter exists, so
 * the list is filled before any test reads it.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sylerix.staffy.walkthedog.R;
import com.sylerix.staffy.walkthedog.TestServer;
import com.sylerix.staffy.walkthedog.model.BaseModel.DogBreed;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import de.greenrobot.event.EventBus;
import events.BreedSelectedEvent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pick a breed: hot-breed pager, A–Z list with its index bar, search; a tap hands the breed back. */
@RunWith(RobolectricTestRunner.class)
public class BreedPickJobsTest {
    private final ScreenSteps.Catcher catcher = new ScreenSteps.Catcher();
    private ChooseBreedSecActivity screen;

    @Before
    public void setUp() {
        TestServer.get();
        TestServer.freshBus();
        EventBus.getDefault().register(catcher);
        screen = Robolectric.buildActivity(ChooseBreedSecActivity.class).setup().get();
        // The adapter appears only once the breed data has arrived. Idling the main looper
        // afterwards runs the pending layout, so the list and pager have child views to read.
        TestServer.waitFor("breeds", () -> screen.breedAdapter != null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        // Unregistering keeps one test's Catcher from collecting events posted during the next
        // test.
        EventBus.getDefault().unregister(catcher);
    }

    /**
     * Reads only the first caught event, so the selection must be the first thing the screen
     * posts. isFinishing shows the screen closed after handing the breed back.
     */
    private void assertHandedBack(DogBreed breed) {
        BreedSelectedEvent event = (BreedSelectedEvent) catcher.got.get(0);
        assertEquals(breed.getName(), event.name);
        assertEquals(breed.getFci(), event.fci);
        assertTrue(screen.isFinishing());
    }

    /**
     * Returns null for a hidden view, whether INVISIBLE or GONE, so callers can assert with
     * assertNull that a letter header is absent.
     */
    private String text(View row, int id) {
        View view = row.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : null;
    }

    private void touchIndex(int action, int section) {
        View bar = screen.indexBar;
        long now = SystemClock.uptimeMillis();
        // Treats the index bar as 27 equal bands and touches the middle of the chosen one. For
        // example, section 4 on a 540-pixel bar gives y = 540 × 4.5 / 27 = 90, which lies inside
        // that band whatever the bar's height. Idling then lets the resulting scroll and preview
        // update run.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 5, bar.getHeight() * (section + 0.5f) / 27, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void hotPagerTapHandsBackThatBreed() {
        View header = screen.breedList.getChildAt(0);
        ViewPager pager = (ViewPager) header.findViewById(R.id.viewpager);
        ViewGroup dots = (ViewGroup) header.findViewById(R.id.viewGroup);
        int hot = screen.hotBreeds.size();
        // Pages hold eight breeds, rounded up: 17 hot breeds would give (17 + 7) / 8 = 3 pages.
        // There is one dot per page.
        assertEquals((hot + 7) / 8, pager.getAdapter().getCount());
        assertEquals(pager.getAdapter().getCount(), dots.getChildCount());
        pager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Turning to page 1 must move the selected-dot image onto the second dot.
        assertEquals(R.mipmap.guide_page_point_select, shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId());
        // Page 1 starts at hot breed 8. The pager keeps neighbouring pages as children in no fixed
        // order, so the page is identified by which child shows that breed in its first slot.
        View page = screen.hotBreeds.get(8).getName().equals(text(pager.getChildAt(0), R.id.tv_name_one))
                ? pager.getChildAt(0) : pager.getChildAt(1);
        // The eighth slot is hidden because page 1 is not full. This holds only while the fixture
        // has between 9 and 15 hot breeds.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.vp_head_eight).getVisibility());
        page.findViewById(R.id.vp_head_one).performClick();
        assertHandedBack(screen.hotBreeds.get(8));
    }

    @Test
    public void azListShowsEveryBreedUnderLetterHeadersAndTheIndexBarJumps() {
        ListView list = screen.breedList;
        // Position 0 is the pager header, so the adapter counts one more than the breeds and breed
        // i sits at list position i + 1.
        assertEquals(screen.groupBreeds.size() + 1, list.getAdapter().getCount());
        View first = list.getChildAt(1);
        assertEquals(screen.groupBreeds.get(0).getName(), text(first, R.id.name));
        assertEquals("A", text(first, R.id.text_char));
        // A header shows only on the first row of a letter group, so position 2 shows B and
        // position 3 shows none. This relies on the fixture having exactly one A breed and at
        // least two B breeds.
        assertEquals("B", text(list.getAdapter().getView(2, null, list), R.id.text_char));
        assertNull(text(list.getAdapter().getView(3, null, list), R.id.text_char));

        // Pressing section 4 must preview D and scroll the list so that the first D breed is the
        // top row.
        touchIndex(MotionEvent.ACTION_DOWN, 4);
        assertEquals("D", ((TextView) screen.findViewById(R.id.previewText)).getText().toString());
        // Walks list positions from 1 until the breed there is filed under D. Breed firstD - 1 is
        // read because of the one-row header offset.
        int firstD = 1;
        while (!screen.groupBreeds.get(firstD - 1).getFirst_letter().equals("D")) {
            firstD++;
        }
        assertEquals(firstD, list.getFirstVisiblePosition());
        // Lifting the finger must hide the letter preview again.
        touchIndex(MotionEvent.ACTION_UP, 4);
        assertEquals(View.GONE, screen.findViewById(R.id.previewText).getVisibility());

        list.performItemClick(first, 1, 1);
        assertHandedBack(screen.groupBreeds.get(0));
    }

    @Test
    public void searchColoursTheKeywordOrSaysNoResult() {
        // With no match, the list is hidden and the not-found text is set. Both are asserted
        // without idling the looper.
        screen.searchEdit.setText("zzz");
        assertEquals("结果没有找到", screen.noResultText.getText().toString());
        assertEquals(View.GONE, screen.breedList.getVisibility());

        screen.searchEdit.setText("金");
        shadowOf(Looper.getMainLooper()).idle();
        // A match detaches the not-found view and shows the results in recyclerView.
        assertNull(screen.noResultText.getParent());
        RecyclerView results = screen.recyclerView;
        View row = results.getChildAt(0);
        Spanned name = (Spanned) ((TextView) row.findViewById(R.id.search_tv_name)).getText();
        // The span covering the keyword's first character must carry the search_font_red colour.
        int at = name.toString().indexOf("金");
        ForegroundColorSpan span = name.getSpans(at, at + 1, ForegroundColorSpan.class)[0];
        assertEquals(screen.getResources().getColor(R.color.search_font_red), span.getForegroundColor());
        row.performClick();
        // The first result row stands for matchedBreeds.get(0).
        assertHandedBack(screen.matchedBreeds.get(0));
    }
}
