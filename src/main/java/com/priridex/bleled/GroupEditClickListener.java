/*
 * Dispatches clicks on the group editor's views by id: the check-all box, cancel, the name field
 * and save.
 */
package com.priridex.bleled;

import android.text.Selection;
import android.view.View;
import android.widget.CheckBox;

import com.priridex.bleled.common.ToastHelper;

class GroupEditClickListener implements View.OnClickListener {
    final GroupEditActivity owner;
    
    GroupEditClickListener(GroupEditActivity owner) {
        this.owner = owner;
        
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.checkAll:
                CheckBox ckb = (CheckBox)v;
                // After every row is set, the same clean-up and redraw steps as a single-row tap
                // follow.
                owner.setAllChecked(ckb.isChecked());
                owner.removeMismatchedItems();
                owner.refreshCheckAll();
                owner.adapter.notifyDataSetChanged();
                break;
            case R.id.group_cancel:
                owner.finish();
                break;
            case R.id.group_name:
                owner.nameEdit.setCursorVisible(true);
                // Shows the cursor and moves it to the end of the current text.
                int len = owner.nameEdit.getText().length();
                Selection.setSelection(owner.nameEdit.getText(), len);
                break;
            case R.id.group_save:
                String name = owner.nameEdit.getText().toString();

                // The name must be non-empty and at most 16 bytes in the platform's default
                // charset, so a character can count more than once: 6 characters of 3 bytes each
                // give 18 bytes and are refused. Save also needs at least one selected device.
                if (name == null || name.length() == 0) {
                    ToastHelper.showToast(owner, R.string.info_name_null);
                } else if (name.getBytes().length > 16) {
                    ToastHelper.showToast(owner, R.string.info_name_long);
                } else if (owner.getSelectedDevices().size() == 0) {
                    ToastHelper.showToast(owner, R.string.info_select_none);
                } else {
                    owner.save();
                }
                break;
            default:
                break;
        }

    }
}
