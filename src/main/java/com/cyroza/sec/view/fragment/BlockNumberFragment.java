/*
 * Manages a user-editable list of blocked phone numbers. The list is loaded through
 * BlockingNumberTasks into BlockNumberAdapter, and a number typed into the edit field is appended
 * locally and handed to a task run on its own thread. Deletions go through one shared confirmation
 * dialog: a non-empty selectedNumber means a single row chosen by its delete button, while an
 * empty one means every row in the adapter's selection. A long press switches the adapter into
 * edit mode, which shows the select-all toggle and bulk delete button and hides the add controls,
 * and a finished bulk delete switches back.
 */
package com.cyroza.sec.view.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.antiy.avlsec.R;
import com.cyroza.sec.base.BaseDialogFragment;
import com.cyroza.sec.util.DeviceInfo;
import com.cyroza.sec.model.blocking.BlockingNumberTasks;
import com.cyroza.sec.model.blocking.DeleteNumberTask;
import com.cyroza.sec.model.db.BlockingNumber;
import com.cyroza.sec.model.task.SubscriberAdapter;
import com.cyroza.sec.view.adapter.BlockNumberAdapter;
import com.cyroza.sec.view.widget.dialog.CustomDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class BlockNumberFragment extends BaseDialogFragment {
    @BindView(R.id.add_phone_bt)
    Button mAdd;
    @BindView(R.id.add_phone_layout)
    RelativeLayout mAddPhoneLayout;
    @BindView(R.id.delete_all)
    Button mDelete;
    @BindView(R.id.edit_phone)
    EditText mEdit;
    @BindView(R.id.empty_layout)
    LinearLayout mEmptyLayout;
    @BindView(R.id.blocking_recyclerView)
    RecyclerView mRvList;
    private BlockNumberAdapter blockNumberAdapter;
    /**
     * Replaced by each completed load; adapter positions are read against it when a row's delete
     * button is pressed or the selection count is compared.
     */
    private List<BlockingNumber> blockList;
    private CustomDialog confirmDialog;
    private boolean allSelected;
    /**
     * Empty means the next confirmed deletion removes the adapter's selected rows; a phone number
     * means only that row is removed.
     */
    private String selectedNumber;

    @Override
    public final synchronized boolean setState(int state) {
        // When the base class rejects the state nothing here is restyled and false is passed back.
        if (!super.setState(state)) {
            return false;
        }
        // State 1 is the safe look and every other value uses the danger artwork; the adapter's
        // safeMode flag mirrors the same choice.
        boolean isSafe = state == 1;
        mAdd.setBackgroundResource(isSafe ? R.mipmap.bt_add_block_safe : R.mipmap.bt_add_block_danger);
        mDelete.setBackgroundResource(isSafe ? R.mipmap.bt_delete_block_safe : R.mipmap.bt_delete_block_danger);
        blockNumberAdapter.safeMode = isSafe;
        return true;
    }

    @Override
    public final boolean showBackButton() {
        backButton.setVisibility(View.VISIBLE);
        setCenterTitle(R.string.add_phone_number);
        // The left button becomes the select-all toggle and stays invisible until
        // setEditMode(true) reveals it.
        setLeftButton(R.color.transparent_bg, this::onSelectAllClick);
        leftButton.setText(R.string.all);
        leftButton.setVisibility(View.INVISIBLE);
        return true;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_block_number;
    }

    @Override
    public final void initViews() {
        // The adapter exists before the load starts because the load callback writes the delivered
        // list into it.
        blockNumberAdapter = new BlockNumberAdapter();
        loadBlockList();
        blockNumberAdapter.setOnItemLongClickListener(this::onItemLongClick);
        blockNumberAdapter.setOnItemChildClickListener(this::onItemChildClick);
        mRvList.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvList.setAdapter(blockNumberAdapter);
    }


    @Override
    public final void createPresenter() {
        // Start with no single-row target and nothing selected, so a first confirmation would act
        // on the selection.
        selectedNumber = "";
        allSelected = false;
    }

    @OnClick({R.id.delete_all, R.id.add_phone_bt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.delete_all:
                showDeleteDialog();
                break;
            case R.id.add_phone_bt:
                String phone = mEdit.getText().toString();
                // Empty input is ignored, and the loop below drops an exact duplicate; the match
                // is plain string equality, so "123" and " 123" count as different numbers.
                if (TextUtils.isEmpty(phone)) {
                    return;
                }
                for (BlockingNumber item : blockList) {
                    if (phone.equals(item.phone)) {
                        return;
                    }
                }
                BlockingNumber number = new BlockingNumber();
                number.phone = phone;
                number.data = DeviceInfo.getTime();
                // The row is shown at once from the local list, before the background task has
                // run.
                blockList.add(number);
                blockNumberAdapter.setNewData(blockList);
                mEmptyLayout.setVisibility(View.INVISIBLE);
                mAddPhoneLayout.setBackgroundResource(R.color.white_text);
                mEdit.setText("");
                // The task receives the new entry and runs on a separate thread rather than inside
                // this click handler.
                DeleteNumberTask entry = new DeleteNumberTask();
                entry.entry = number;
                new Thread(entry).start();
                break;
            default:
        }
    }

    private void onSelectAllClick(View view) {
        // Each tap flips between selecting every row and clearing the selection, and the label
        // shows what the next tap will do.
        allSelected = !allSelected;
        if (allSelected) {
            blockNumberAdapter.selectAll();
            leftButton.setText(R.string.un_select);
        } else {
            blockNumberAdapter.selectNone();
            leftButton.setText(R.string.all);
        }
    }

    /**
     * Selects the pressed row and switches on edit mode; returning true consumes the long press.
     */
    private boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        blockNumberAdapter.addToSelectList(position);
        setEditMode(true);
        return true;
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.delete_button:
                // Only the number at this position in blockList is kept; the dialog decides later
                // whether it is actually deleted.
                selectedNumber = blockList.get(position).phone;
                showDeleteDialog();
                break;
            case R.id.select_button:
                boolean checked = ((CheckBox) view).isChecked();
                if (checked) {
                    blockNumberAdapter.addToSelectList(position);
                } else {
                    // Unchecking removes the row only when it is present in selectedItems.
                    if (blockNumberAdapter.selectedItems.get(position) != null) {
                        blockNumberAdapter.selectedItems.remove(position);
                    }
                    new StringBuilder("removeFormSelectList: ").append(blockNumberAdapter.selectedItems.size());
                }
                // Recomputed after every toggle so the label follows manual checks: with 3 rows
                // and 3 checked, allSelected is true and the un-select label shows; unchecking one
                // leaves 2 of 3 and the all label returns.
                allSelected = blockNumberAdapter.selectedItems.size() == blockList.size();
                leftButton.setText(allSelected ? R.string.un_select : R.string.all);
                break;
            default:
        }
    }

    private void loadBlockList() {
        BlockingNumberTasks.loadNumbers(new SubscriberAdapter() {
            @Override
            public final void onNext(Object data) {
                List<BlockingNumber> list = (List<BlockingNumber>) data;
                // The empty-state update is posted to the empty layout's view queue, while the
                // list and adapter are updated directly.
                mEmptyLayout.post(() -> updateEmptyState(list));
                blockList = list;
                blockNumberAdapter.setNewData(blockList);
            }

            // An empty list shows the empty view and gives the add bar the recycler background;
            // otherwise the empty view hides and the bar turns white.
            private void updateEmptyState(List<BlockingNumber> list) {
                if (list.isEmpty()) {
                    mEmptyLayout.setVisibility(View.VISIBLE);
                    mAddPhoneLayout.setBackgroundResource(R.drawable.bg_recycler);
                } else {
                    mEmptyLayout.setVisibility(View.INVISIBLE);
                    mAddPhoneLayout.setBackgroundResource(R.color.white_text);
                }
            }
        });
    }

    /**
     * Besides setting the adapter mode and redrawing every row, swaps the controls: edit mode
     * reveals the select-all toggle and bulk delete button and hides the add button and edit
     * field, and click mode does the reverse.
     */
    private void setEditMode(boolean isEdit) {
        // 1: edit mode, 2: click mode
        blockNumberAdapter.mode = isEdit ? 1 : 2;
        blockNumberAdapter.notifyDataSetChanged();
        leftButton.setVisibility(isEdit ? View.VISIBLE : View.INVISIBLE);
        mAdd.setVisibility(isEdit ? View.INVISIBLE : View.VISIBLE);
        mEdit.setVisibility(isEdit ? View.INVISIBLE : View.VISIBLE);
        mDelete.setVisibility(isEdit ? View.VISIBLE : View.INVISIBLE);
    }

    private void showDeleteDialog() {
        // The dialog is built once on first use and reshown afterwards, so both delete paths share
        // the same buttons and callbacks.
        if (confirmDialog == null) {
            confirmDialog = new CustomDialog.CustomDialogBuilder(getContext())
                    .useDefaultLayout()
                    .setText(R.id.dialog_title, getResources().getString(R.string.delete))
                    .setLayoutContainer(R.layout.dialog_confirm_delete)
                    .setText(R.id.button_yes, getResources().getString(R.string.ok))
                    .setClickListener(R.id.button_yes, this::onDialogYesClicked)
                    .setText(R.id.button_no, getResources().getString(R.string.cancel))
                    .setClickListener(R.id.button_no, this::onDialogNoClicked)
                    .show();
        } else {
            confirmDialog.show();
        }
    }

    private void onDialogYesClicked(View view) {
        // An empty selectedNumber sends the adapter's whole selection to deleteNumbers; once it
        // completes the list is reloaded, the selection cleared and edit mode left.
        if (selectedNumber.isEmpty()) {
            BlockingNumberTasks.deleteNumbers(blockNumberAdapter.selectedItems, new SubscriberAdapter<Object>() {
                @Override
                public final void onComplete() {
                    loadBlockList();
                    allSelected = false;
                    leftButton.setText(R.string.all);
                    blockNumberAdapter.selectNone();
                    setEditMode(false);
                }
            });
        } else {
            // selectedNumber stays set until the single deletion completes and is cleared only
            // then.
            BlockingNumberTasks.deleteNumber(selectedNumber, new SubscriberAdapter<Object>() {
                @Override
                public final void onComplete() {
                    loadBlockList();
                    selectedNumber = "";
                }
            });
        }
        // The dialog is dismissed right away, without waiting for either deletion to complete.
        confirmDialog.dismiss();
    }

    private void onDialogNoClicked(View view) {
        // Cancelling clears any single-row target, so a later confirmation from the bulk delete
        // button removes the selection instead of the abandoned row.
        selectedNumber = "";
        confirmDialog.dismiss();
    }
}
