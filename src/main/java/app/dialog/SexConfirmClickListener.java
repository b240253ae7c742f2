/*
 * Posts the sex picker's result as one SexSelectedEvent and then dismisses. If the wheel was never
 * moved, the result comes from the starting code through the CommonUtils converter that matches
 * the dialog's type.
 */
package app.dialog;

import android.view.View;

import app.utils.CommonUtils;
import events.SexSelectedEvent;
import de.greenrobot.event.EventBus;

class SexConfirmClickListener implements View.OnClickListener {
    final SexPickerDialog owner;

    SexConfirmClickListener(SexPickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.selectedSex == null) {
            //当用户不滑动性别时，selectWheel不会回调，对应着默认值，要手动转换值并传递出去
            if (owner.type == SexPickerDialog.TYPE_USER) {
                owner.selectedSex = CommonUtils.codeToGenderName(owner.sex); //初始化传过来的值，此时为M或者F
            } else if (owner.type == SexPickerDialog.TYPE_PET) {
                owner.selectedSex = CommonUtils.codeToPetGenderName(owner.sex);
            }
        }
        // If the type is neither TYPE_USER nor TYPE_PET and the wheel was never moved, selectedSex
        // is still null and the event carries null.
        EventBus.getDefault().post(new SexSelectedEvent(owner.selectedSex));
        owner.dismiss();
    }
}
