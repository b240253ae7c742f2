/*
 * Opens a tapped notice in MsgDetailActivity, first marking it read locally by setting read_at to
 * the current date and redrawing that row.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.content.Intent;
import android.view.View;

import com.sylerix.staffy.walkthedog.customview.RecyclerItemClickListener;
import com.sylerix.staffy.walkthedog.model.BaseModel.Notice;

import app.utils.DateUtils;

class MsgItemClickListener implements RecyclerItemClickListener.ItemClickListener{
    final MsgActivity activity;

    MsgItemClickListener(MsgActivity msgActivity) {
        activity = msgActivity;
    }

    @Override
    public void onItemClick(View view, int position) {
        Notice item = activity.notices.get(position);
        // The notice counts as unread when read_at starts with '0'; this is checked before read_at
        // is overwritten, so the detail screen still learns the earlier state.
        boolean unread = item.getRead_at().indexOf('0') == 0;
        item.setRead_at(DateUtils.getCurrentDate());
        activity.msgAdapter.notifyItemChanged(position);
        Intent intent = new Intent(activity, MsgDetailActivity.class);
        // The numeric id is sent as a string, so the detail screen must read it with
        // getStringExtra.
        intent.putExtra(MsgDetailActivity.EXTRA_MSG_ID, "" + item.getId());
        intent.putExtra(MsgDetailActivity.EXTRA_MSG_CONTENT, item.getContent());
        intent.putExtra(MsgDetailActivity.EXTRA_MSG_DATE, item.getFormat_created_at());
        intent.putExtra(MsgDetailActivity.EXTRA_MSG_UNREAD, unread);
        activity.startActivity(intent);
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
