/*
 * Drives the blocking-number page in MainActivity and compares what its list shows with what
 * BlockingNumberStoreTest.stored reads from the store. open starts the app once per test, opens
 * BlockNumberFragment and waits until the adapter holds as many rows as the store. laidOut
 * measures and lays out the RecyclerView at 480 by 2000 pixels so its rows exist as child views.
 * rows and row read from those children, add types into the field and presses the add button, and
 * answer clicks a dialog button and checks that the dialog closed.
 */
package com.cyroza.sec.view.fragment;

import static com.cyroza.sec.AppStartTest.until;
import static com.cyroza.sec.model.blocking.BlockingNumberStoreTest.stored;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.antiy.avlsec.R;
import com.cyroza.sec.AppStartTest;
import com.cyroza.sec.model.blocking.BlockingNumberStoreTest;
import com.cyroza.sec.view.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BlockNumberFragmentTest {
    private MainActivity main;
    private View page;

    private void open() throws InterruptedException {
        // Tests that store numbers before the page loads start the app themselves first; open then
        // reuses that activity instead of starting another.
        if (main == null) main = AppStartTest.startFromLauncher();
        main.openPage("BlockNumberFragment", true);
        shadowOf(Looper.getMainLooper()).idle();
        page = AppStartTest.page(main).getView();
        // The page loads the store off the main thread, so the test waits until the adapter's
        // count matches the store's size.
        until(() -> list().getAdapter().getItemCount() == stored().size());
    }

    private RecyclerView list() {
        return page.findViewById(R.id.blocking_recyclerView);
    }

    private RecyclerView laidOut() {
        RecyclerView list = list();
        // Measuring and laying out here makes the RecyclerView create its child rows before they
        // are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list;
    }

    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        // laidOut() runs before each count check, so the rows match the adapter's current data.
        for (int i = 0; i < laidOut().getChildCount(); i++)
            rows.add(((TextView) list().getChildAt(i).findViewById(R.id.phone_number)).getText().toString());
        return rows;
    }

    private View row(int i, int id) {
        return laidOut().getChildAt(i).findViewById(id);
    }

    private void add(String phone) {
        ((EditText) page.findViewById(R.id.edit_phone)).setText(phone);
        page.findViewById(R.id.add_phone_bt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void answer(int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(button).performClick();
        // A button press must also close the dialog.
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void emptyListShowsEmptyState() throws Exception {
        open();
        // With nothing stored, the empty-state layout becomes visible once loading ends.
        until(() -> page.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
        assertEquals(0, list().getAdapter().getItemCount());
    }

    @Test
    public void storedNumbersAreListed() throws Exception {
        main = AppStartTest.startFromLauncher();
        // Numbers are stored before the page opens, so they arrive through its initial load.
        BlockingNumberStoreTest.add("111", "222");
        open();
        assertEquals(View.INVISIBLE, page.findViewById(R.id.empty_layout).getVisibility());
        assertEquals(asList("111", "222"), rows());
    }

    @Test
    public void addStoresNumberClearsFieldAndSkipsEmptyOrRepeated() throws Exception {
        open();
        add("5551234");
        // An empty entry and an exact repeat are skipped, but a trailing space makes a separate
        // number; the field is cleared after each add.
        add("");
        add("5551234");
        add("5551234 ");
        assertEquals("", ((EditText) page.findViewById(R.id.edit_phone)).getText().toString());
        assertEquals(asList("5551234", "5551234 "), rows());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.empty_layout).getVisibility());
        // The store is written off the main thread, so the test waits for it to match the list.
        until(() -> stored().equals(asList("5551234", "5551234 ")));
    }

    @Test
    public void rowDeleteAsksThenDeletesThatNumber() throws Exception {
        main = AppStartTest.startFromLauncher();
        BlockingNumberStoreTest.add("111", "222");
        open();
        row(1, R.id.delete_button).performClick();
        // Declining keeps both numbers; the same row is then asked about again.
        answer(R.id.button_no);
        row(1, R.id.delete_button).performClick();
        assertEquals(asList("111", "222"), stored());
        // Confirming deletes only the number in row 1, "222".
        answer(R.id.button_yes);
        until(() -> rows().equals(asList("111")));
        assertEquals(asList("111"), stored());
    }

    private void assertChecked(boolean checked) {
        // Checks the first three rows, which is every row in the tests that call it.
        for (int i = 0; i < 3; i++) assertEquals(checked, ((CheckBox) row(i, R.id.select_button)).isChecked());
    }

    @Test
    public void editModeSelectsAllOrNoneAndDeletesTheChecked() throws Exception {
        main = AppStartTest.startFromLauncher();
        BlockingNumberStoreTest.add("111", "222", "333");
        open();
        TextView all = page.findViewById(R.id.left_button);
        View delete = page.findViewById(R.id.delete_all);
        // A long press enters edit mode: the All and delete controls appear, the add button is
        // hidden, rows swap their delete button for a checkbox, and the pressed row starts
        // checked.
        laidOut().getChildAt(0).performLongClick();
        assertEquals(View.VISIBLE, all.getVisibility());
        assertEquals(View.VISIBLE, delete.getVisibility());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.add_phone_bt).getVisibility());
        assertEquals(View.VISIBLE, row(1, R.id.select_button).getVisibility());
        assertEquals(View.GONE, row(1, R.id.delete_button).getVisibility());
        assertTrue(((CheckBox) row(0, R.id.select_button)).isChecked());
        // The All button toggles: the first press checks every row, the second clears them all,
        // the third checks them again.
        all.performClick();
        assertChecked(true);
        all.performClick();
        assertChecked(false);
        all.performClick();
        assertChecked(true);
        delete.performClick();
        answer(R.id.button_yes);
        // Once the bulk delete empties the list, edit mode ends: All is hidden and reads "All"
        // again, the add button returns and the empty state shows.
        until(() -> rows().isEmpty());
        assertEquals(0, stored().size());
        assertEquals(View.INVISIBLE, all.getVisibility());
        assertEquals("All", all.getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.add_phone_bt).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.empty_layout).getVisibility());
    }

    @Test
    public void bulkDeleteRemovesOnlyTheCheckedRows() throws Exception {
        main = AppStartTest.startFromLauncher();
        BlockingNumberStoreTest.add("111", "222", "333");
        open();
        // The long press checks row 1, clicking row 2 checks it, and clicking row 1 unchecks it,
        // so only "333" is deleted.
        laidOut().getChildAt(1).performLongClick();
        row(2, R.id.select_button).performClick();
        row(1, R.id.select_button).performClick();
        page.findViewById(R.id.delete_all).performClick();
        answer(R.id.button_yes);
        until(() -> rows().equals(asList("111", "222")));
        assertEquals(asList("111", "222"), stored());
    }

    @Test
    public void listIsTheSameAfterReopening() throws Exception {
        open();
        add("111");
        add("222");
        // Back leaves the page; the two adds must reach the store before open reloads the page in
        // the same activity.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        until(() -> stored().size() == 2);
        open();
        assertEquals(asList("111", "222"), rows());
    }
}
