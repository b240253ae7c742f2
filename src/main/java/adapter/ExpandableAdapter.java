/*
 * Backs an expandable list whose groups show a name and a total mileage and whose children show a
 * date, mileage and duration for one record. Groups come from the ParentEntity list and children
 * from each entity's child list; a null child list counts as no children, so the list never asks
 * for those children. Ids are plain positions and are reported as not stable.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.sylerix.staffy.walkthedog.R;
import com.sylerix.staffy.walkthedog.model.LocalData.ChildEntity;
import com.sylerix.staffy.walkthedog.model.LocalData.ParentEntity;

import java.util.List;

public class ExpandableAdapter extends BaseExpandableListAdapter {
    /**
     * Held by reference, so changes appear once the list is notified.
     */
    private List<ParentEntity> groups = null;
    private LayoutInflater inflater = null;

    public ExpandableAdapter(Context context, List<ParentEntity> groups) {
        this.groups = groups;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null child list yields 0, which keeps getChild from being called for that group.
        return groups.get(groupPosition).getChildList() == null ? 0 : groups
                .get(groupPosition).getChildList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Assumes a non-null child list, which getChildrenCount ensures whenever a child exists.
        return groups.get(groupPosition).getChildList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Only the child index, so ids repeat across groups: the first child of every group has id
        // 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        // A new holder on every call and never stored as a tag, so both views are looked up again
        // even when convertView is recycled.
        GroupHolder holder = new GroupHolder();
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.parent_status_item, null);
        }
        holder.nameText = (TextView) convertView
                .findViewById(R.id.one_status_name);
        holder.mileageText = (TextView) convertView
                .findViewById(R.id.track_list_month_length);
        holder.nameText.setText(groups.get(groupPosition).getGroupName());
        // Total mileage is shown exactly as the entity supplies it.
        holder.mileageText.setText(groups.get(groupPosition).getTotal_mileage());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ChildEntity entity = (ChildEntity) getChild(groupPosition, childPosition);
        ChildHolder holder = null;
        // Recycled views carry the ChildHolder tagged at the end of an earlier call.
        if (convertView != null) {
            holder = (ChildHolder) convertView.getTag();
        } else {
            holder = new ChildHolder();
            convertView = inflater.inflate(R.layout.child_status_item, null);
            holder.dateText = (TextView) convertView
                    .findViewById(R.id.tv_chilid_date);
            holder.mileageText = (TextView) convertView
                    .findViewById(R.id.tv_child_mile);
            holder.durationText = (TextView) convertView
                    .findViewById(R.id.tv_child_time);
        }
        // The entity's pre-formatted strings are shown directly.
        holder.dateText.setText(entity.getFormat_created_at());
        holder.mileageText.setText(entity.getFormat_mileage_metric());
        holder.durationText.setText(entity.getFormat_duration());
        // Needed for newly inflated views so later recycling finds the holder; for recycled views
        // it sets the same holder again.
        convertView.setTag(holder);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private class GroupHolder {
        TextView nameText, mileageText;
    }

    private class ChildHolder {
        public TextView dateText;
        public TextView mileageText;
        public TextView unusedText;
        public TextView durationText;
    }

}
