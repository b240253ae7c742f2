/*
 * Receives the error-text list from a ResultObserver stream and feeds it into the activity's lower
 * grid; every callback but onData only defers to the base class.
 */
package com.sylerix.staffy.walkthedog.activity;

import app.network.ResultObserver;
import app.utils.LogUtils;
import com.sylerix.staffy.walkthedog.model.BaseModel.Result;
import com.sylerix.staffy.walkthedog.model.LocalData.ChannelItem;
import com.sylerix.staffy.walkthedog.model.Texts;

import java.util.ArrayList;

/**
 * Turns each string of a Texts result into a ChannelItem, appends it to the activity's
 * otherChannels list and refreshes the lower grid.
 */
class ErrorTextsSubscriber extends ResultObserver<Texts> {

    final DogParkErrorActivity activity;

    ErrorTextsSubscriber(DogParkErrorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted() {
        super.onCompleted();
    }


    @Override
    public void onError(Throwable e) {
        super.onError(e);
    }

    @Override
    public void handleError(String code, String message) {
        super.handleError(code, message);
    }

    @Override
    public void onData(Texts texts) {
        super.onData(texts);
        LogUtils.log("error msg is" + texts.toString());
        ArrayList<String> texts1 = texts.getTexts();
        for (int i = 0; i < texts1.size(); i++) {
            // Every text becomes a ChannelItem built with the same three fixed numbers, only the
            // text differing, and is appended to the existing list, so a repeated response adds
            // the same entries again.
            ChannelItem channelItem = new ChannelItem(1, texts1.get(i), 1, 0);
            activity.otherChannels.add(channelItem);
        }
        // A single notify after the loop refreshes the grid once per batch, even for an empty
        // list.
        activity.otherAdapter.notifyDataSetChanged();
    }

    @Override
    public void handleResult(Result t) {
        super.handleResult(t);
    }
}
