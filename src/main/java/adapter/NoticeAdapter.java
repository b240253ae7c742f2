/*
 * Binds Notice objects to RecyclerView rows showing the content, a formatted creation date and an
 * unread marker. onCreateViewHolder and onBindViewHolder delegate to the public createHolder and
 * bindHolder, so rows can also be built through those.
 */
package adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylerix.staffy.walkthedog.R;
import com.sylerix.staffy.walkthedog.model.BaseModel.Notice;

import java.util.ArrayList;

public class NoticeAdapter extends RecyclerView.Adapter<NoticeAdapter.NoticeHolder> {
    private Context context;
    /**
     * Held by reference; getItemCount reads its size on each call.
     */
    private ArrayList<Notice> notices;

    public NoticeAdapter(Context context, ArrayList<Notice> notices) {
        this.notices = notices;
        this.context = context;
    }


    @Override
    public NoticeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(NoticeHolder holder, int position) {
        bindHolder(holder, position);
    }

    public NoticeHolder createHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies the row layout's parameters without
        // adding the view, since the RecyclerView attaches it.
        return new NoticeHolder(LayoutInflater.from(context).inflate(R.layout.adapter_msg, parent, false));
    }

    public void bindHolder(NoticeHolder holder, int position) {
        // The position indexes notices directly, because there is no header row.
        Notice notice = notices.get(position);
        holder.contentText.setText(notice.getContent());
        holder.dateText.setText(notice.getFormat_created_at());
        // a read time starting with '0' marks an unread notice
        if (notice.getRead_at().indexOf('0') == 0) {
            holder.statusIcon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so read and unread rows line up.
            holder.statusIcon.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return notices.size();
    }

    /**
     * Looks up the three row views once per holder.
     */
    class NoticeHolder extends RecyclerView.ViewHolder {
        TextView contentText;
        TextView dateText;
        ImageView statusIcon;

        public NoticeHolder(View itemView) {
            super(itemView);
            contentText = (TextView) itemView.findViewById(R.id.tv_content);
            dateText = (TextView) itemView.findViewById(R.id.tv_date);
            statusIcon = (ImageView) itemView.findViewById(R.id.iv_status);
        }
    }

}
