/*
 * Shows breed search results in a RecyclerView, highlighting the search keyword inside each
 * breed's name and other name and loading its avatar with Glide. The keyword is fixed at
 * construction; bindHolder marks it with braces and ColorPhrase turns that markup into colored
 * text. Clicks go through SearchClickListener, which reads the holder's current position and calls
 * the clickListener set through setClickListener.
 */
package adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.utils.ImageUtils;

import com.sylerix.staffy.walkthedog.R;
import com.sylerix.staffy.walkthedog.customview.CircleImageView;
import com.sylerix.staffy.walkthedog.model.BaseModel.DogBreed;
import com.sylerix.staffy.walkthedog.model.ColorPhrase;

import java.util.ArrayList;
import com.bumptech.glide.Glide;

public class SearchAdapter extends RecyclerView.Adapter {
    private ArrayList<DogBreed> breeds;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Matched case-sensitively by String.replace, so only occurrences with exactly this case are
     * highlighted.
     */
    private String keyword;
    OnItemClickListener clickListener;
    private int scrollCache,heightCache,widthCache;

    /**
     * Only rows bound after this call get a click handler; rows already on screen need a rebind.
     */
    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * The breed list is held by reference and the keyword stays fixed for this adapter.
     */
    public SearchAdapter(Context context, ArrayList<DogBreed> breeds, String keyword) {
        this.breeds = breeds;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.keyword = keyword;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public SearchHolder createHolder(ViewGroup parent, int viewType) {
        return new SearchHolder(inflater.inflate(R.layout.item_search_breed, parent, false));
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createHolder, so the cast holds.
        bindHolder((SearchHolder) holder, position);
    }

    public void bindHolder(SearchHolder holder, final int position) {
        // wrap the keyword in {} so ColorPhrase highlights it
        String newName = breeds.get(position).getName().replace(keyword, "{" + keyword + "}");
        // The other name gets the same markup but search_font_light_black for the text outside the
        // keyword.
        String newotherName = breeds.get(position).getOther_name().replace(keyword, "{" + keyword + "}");
        CharSequence message =
                ColorPhrase.from(newName)
                        .withSeparator("{}")
                        .innerColor(context.getApplicationContext().getResources().getColor(R.color.search_font_red))
                        .outerColor(context.getApplicationContext().getResources().getColor(R.color.search_font_black))
                        .format();
        CharSequence othermessage =
                ColorPhrase.from(newotherName)
                        .withSeparator("{}")
                        .innerColor(context.getApplicationContext().getResources().getColor(R.color.search_font_red))
                        .outerColor(context.getApplicationContext().getResources().getColor(R.color.search_font_light_black))
                        .format();
        holder.nameText.setText(message);
        holder.otherNameText.setText(othermessage);
        // Without an avatar the reused holder's load is cleared, so it shows no earlier picture.
        if (!TextUtils.isEmpty(breeds.get(position).getAvatar())) {
            String decodeUrl = ImageUtils.getImageUrl(context, breeds.get(position).getAvatar(), 100);
            Glide.with(context).load(decodeUrl).into(holder.avatarView);
        } else {
            Glide.clear(holder.avatarView);
        }

        if (clickListener != null) {
            // A new listener per bind that holds the holder, not the position, so a click reports
            // the position at click time.
            holder.itemView.setOnClickListener(new SearchClickListener(this, holder));
        }
    }




    @Override
    public int getItemCount() {
        return breeds.size();
    }

    /**
     * Receiver for row clicks; SearchClickListener calls onItemClick with the row view and its
     * adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    /**
     * Looks up the two name views and the avatar once per holder.
     */
    class SearchHolder extends RecyclerView.ViewHolder{
        TextView nameText,otherNameText;
        CircleImageView avatarView;
        public SearchHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.search_tv_name);
            otherNameText = (TextView) itemView.findViewById(R.id.search_tv_other_name);
            avatarView = (CircleImageView) itemView.findViewById(R.id.search_iv_cir_head);
        }
    }

}
