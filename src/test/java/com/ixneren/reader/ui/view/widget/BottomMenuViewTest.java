/*
 * Checks two BottomMenuView properties without showing the view. Both constructors, including the
 * attribute-set one that XML inflation uses, leave clipChildren off. The New Year menu set gives
 * its MY_CENTER tab its own normal and pressed icons and the my-center title. find scans a set's
 * items for a tab index and fails the test if the tab is missing.
 */
package com.ixneren.reader.ui.view.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import com.ixneren.reader.index.fragment.FragmentTabIndex;
import com.mianfeia.book.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BottomMenuViewTest {

    private static BottomMenuView.BottomMenuItem find(List<BottomMenuView.BottomMenuItem> items, FragmentTabIndex tab) {
        for (BottomMenuView.BottomMenuItem item : items) {
            if (item.getTabIndex() == tab) {
                return item;
            }
        }
        throw new AssertionError("no tab " + tab);
    }

    /** The raised WELFARE tab needs clip-children off also when the bar is inflated from XML. */
    @Test
    public void barBuiltFromLayoutDoesNotClipItsTabs() {
        // Null attributes still exercise the two-argument constructor that inflation calls.
        assertFalse(new BottomMenuView(RuntimeEnvironment.getApplication(), null).getClipChildren());
        assertFalse(new BottomMenuView(RuntimeEnvironment.getApplication()).getClipChildren());
    }

    /** In the New Year set the MY_CENTER tab has its own icons, not the rankings tab's. */
    @Test
    public void newYearMyCenterTabHasItsOwnIcons() {
        List<BottomMenuView.BottomMenuItem> items = BottomMenuView.BottomMenu.NEWYEAR2019.getButtomItem();
        BottomMenuView.BottomMenuItem myCenter = find(items, FragmentTabIndex.MY_CENTER);
        assertEquals(R.drawable.tab_icon_user_center_nor_newyear, myCenter.getIcon());
        assertEquals(R.drawable.tab_icon_user_center_press_newyear, myCenter.getPressedIcon());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.txt_my_center), myCenter.getTitle());
        // Comparing by reference skips the tab itself, so any other tab that shares its normal
        // icon fails.
        for (BottomMenuView.BottomMenuItem other : items) {
            if (other != myCenter) {
                assertNotEquals(myCenter.getIcon(), other.getIcon());
            }
        }
    }
}
