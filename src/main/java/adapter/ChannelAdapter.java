/*
 * Adapts a list of ChannelItem to grid cells, each a freshly inflated layout whose TextView shows
 * the channel name. getView reads selectedPosition and lastVisible; setSelectedPosition,
 * addChannel and removeSelected refresh the grid themselves, while setChannels and setLastVisible
 * do not, so callers must call notifyDataSetChanged after those.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylerix.staffy.walkthedog.R;
import com.sylerix.staffy.walkthedog.model.LocalData.ChannelItem;

import java.util.List;

/**
 * Grid of channel names where the selected cell, and the last cell when lastVisible is false, show
 * blank text.
 */
public class ChannelAdapter extends BaseAdapter {

    private Context context;
    public List<ChannelItem> channels; // 频道列表
    /**
     * Holds only the TextView of the most recently built cell.
     */
    private TextView textView;
    int itemLayoutId = R.layout.subscribe_category_item; // 格子布局
    int itemTextId = R.id.text_item; // 格子里显示频道名的TextView

    @Override
    public Object getItem(int position) {
        return getChannel(position);
    }

    boolean lastVisible = true;  // when false, the last item's text is cleared
    /**
     * -1 means no cell is selected, since no position matches it.
     */
    public int selectedPosition = -1;  //选中的item位置

    public ChannelAdapter(Context context, List<ChannelItem> channels) {
        this.context = context;
        this.channels = channels;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return (channels == null) ? 0 : channels.size();
    }

    public ChannelItem getChannel(int position) {
        // Yields null for a null or empty list; otherwise position must be in range.
        return ((channels == null) || (channels.size() == 0)) ? null : channels
                .get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused; every call inflates a new cell.
        View view = LayoutInflater.from(context).inflate(itemLayoutId, null);

        textView = (TextView) view.findViewById(itemTextId);

        ChannelItem channel = getChannel(position);
        textView.setText(channel.getName());
        if (!lastVisible) {
            if (position == channels.size() - 1) {
                textView.setText("");
            }
        }

        if (selectedPosition == position) {
            textView.setText("");
        }
        return view;

    }

    /**
     * 获取频道列表
     */
    public List<ChannelItem> getChannels() {
        return channels;
    }

    public void addChannel(ChannelItem channelItem) {
        channels.add(channelItem);// 改变数据源
        notifyDataSetChanged();// 更新View
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public void removeSelected() {
        // Needs a valid selectedPosition: with the -1 default, List.remove throws
        // IndexOutOfBoundsException. The index is reset afterwards so no remaining cell stays
        // blank.
        channels.remove(selectedPosition);
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    public void setChannels(List<ChannelItem> channels) {
        // Swaps the list without a refresh, so the grid keeps its old cells until
        // notifyDataSetChanged.
        this.channels = channels;
    }

    public boolean isLastVisible() {
        return lastVisible;
    }

    public void setLastVisible(boolean lastVisible) {
        this.lastVisible = lastVisible;
    }

}
