/*
 * Supplies the editable channel grid with close-marked cells and reorders the shared channel list
 * in place when a drag moves a cell, then refreshes the grid.
 */
package adapter;

import android.content.Context;

import com.sylerix.staffy.walkthedog.R;
import com.sylerix.staffy.walkthedog.model.LocalData.ChannelItem;

import java.util.ArrayList;

/**
 * DragGrid的适配器：格子带关闭标记，拖动时可交换位置
 */
public class UserChannelAdapter extends ChannelAdapter {

    public UserChannelAdapter(Context context, ArrayList<ChannelItem> channels) {
        super(context, channels);
        // These ids are set after super returns, so they replace whatever the parent constructor
        // left in the inherited fields.
        itemLayoutId = R.layout.subscribe_category_item_close;
        itemTextId = R.id.text_item_with_close;
    }

    /**
     * 把from位置的频道移到to位置，中间的频道依次顺移
     */
    public void exchange(int from, int to) {
        ChannelItem item = channels.remove(from);
        // The item is removed first, so later items shift left and to indexes the shortened list:
        // [A,B,C,D] with from 0 and to 2 gives [B,C,A,D].
        channels.add(to, item);
        notifyDataSetChanged();
    }
}
