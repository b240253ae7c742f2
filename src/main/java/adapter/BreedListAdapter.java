/*
 * Feeds an alphabetical breed list whose row 0 is a header holding a paged grid of hot breeds with
 * page-indicator dots, while each later row n shows breed n-1. getView builds the header from
 * hotBreeds, creates one dot per page and registers this adapter as the pager's page listener, so
 * onPageSelected moves the highlighted dot. Breed rows are bound through the shared holder field,
 * which getView sets just before bindItem reads it. As a SectionIndexer it offers '#' and A to Z
 * and maps a letter to the first breed row starting with it.
 */
package adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import app.utils.ImageUtils;
import app.utils.LogUtils;
import app.utils.ScreenAdapter;

import com.sylerix.staffy.walkthedog.R;
import com.sylerix.staffy.walkthedog.customview.CircleImageView;
import com.sylerix.staffy.walkthedog.customview.ListHeadViewPager;
import com.sylerix.staffy.walkthedog.model.BaseModel.DogBreed;

import java.util.ArrayList;
import java.util.List;
import com.bumptech.glide.Glide;

public class BreedListAdapter extends BaseAdapter implements ViewPager.OnPageChangeListener, SectionIndexer {
    /**
     * Breeds in display order, shown at rows 1 to size; a letter header appears only where the
     * first letter differs from the previous breed, so breeds sharing a letter are expected to sit
     * next to each other.
     */
    ArrayList<DogBreed> breeds;
    private BreedPagerAdapter headAdapter;
    private ListHeadViewPager headPager;
    private List<View> headViews;
    private LayoutInflater inflater;
    private ViewGroup pointContainer;
    /**
     * Number of hot-breed pages, and so the length of pointViews; recomputed each time the header
     * row is built.
     */
    private int pageCount;
    /**
     * One dot per pager page, with the dot index matching the page index.
     */
    private ImageView[] pointViews;
    Context context;
    private ArrayList<DogBreed> hotBreeds;
    /**
     * Section labels for getSections, one per character, with '#' first.
     */
    private String indexLetters = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    ScreenAdapter converter;
    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_ITEM = 1;
    /**
     * Holder for the breed row being bound; getView assigns it, new or from the view's tag, right
     * before bindItem uses it, so it is only meaningful during that call.
     */
    BreedHolder holder = null;


    /**
     * The lists are held by reference; the context must be an Activity because the header's pager
     * adapter casts it.
     */
    public BreedListAdapter(Context context, ScreenAdapter converter, ArrayList<DogBreed> breeds, ArrayList<DogBreed> hotBreeds) {
        this.context = context;
        this.breeds = breeds;
        this.hotBreeds = hotBreeds;
        this.converter = converter;
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Only reached after the header has registered this listener, by which time pointViews
        // covers every page.
        selectPoint(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public Object[] getSections() {
        // Builds a fresh 27-entry array on each call.
        String[] sections = new String[indexLetters.length()];
        for (int i = 0; i < indexLetters.length(); i++) {
            sections[i] = String.valueOf(indexLetters.charAt(i));
        }
        return sections;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // '#' jumps to the top of the list
        if (sectionIndex == 35) {
            return 0;
        }
        // The section index is compared with each breed's first-letter char code, so 65 finds 'A'.
        // The first match in list order wins; -1 means no breed starts with that letter. Row 0 is
        // the hot-breed header, so breed rows start at 1.
        for (int i = 1; i < getCount(); i++) {
            // getItem(i) is breed i-1; upper-casing lets lower-case letters match, and each breed
            // needs a non-empty first_letter for charAt(0). Example: with Akita, Beagle and Collie
            // at rows 1 to 3, 'C' (67) returns 3.
            String sortStr = ((DogBreed) getItem(i)).getFirst_letter().toUpperCase();
            char firstC = sortStr.charAt(0);
            if (firstC == sectionIndex) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Every position reports section 0.
        return 0;
    }

    @Override
    public int getCount() {
        // One extra row for the hot-breed header.
        return breeds.size() + 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Header and breed rows use different layouts, so the list recycles them separately; the
        // two values match getViewTypeCount's 2.
        return (position == 0) ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM;
    }

    @Override
    public Object getItem(int position) {
        // Row 0 carries no breed and yields null; row n yields breed n-1.
        return position == 0 ? null : breeds.get(position - 1);
    }

    @Override
    public boolean isEnabled(int position) {
        // The header row is not a breed; its pager heads take the taps.
        return position != 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The header ignores convertView and is inflated and wired anew each time it is shown,
        // which also rebuilds headViews, the dots and the pager adapter.
        if (position == 0) {
            convertView = LayoutInflater.from(context).inflate(R.layout.headview_breed, null);
            inflater = LayoutInflater.from(context);
            pointContainer = (ViewGroup) convertView.findViewById(R.id.viewGroup);
            headViews = new ArrayList<View>();
            // eight hot breeds per page
            if (hotBreeds.size() % 8 == 0) {
                pageCount = hotBreeds.size() / 8;
            } else {
                // Ceiling division: 17 hot breeds give 2 full pages plus 1 = 3 pages, 16 give 2,
                // and an empty list gives 0 pages and no dots.
                pageCount = hotBreeds.size() / 8 + 1;
            }
            // pointContainer must be found before this call, since addPointViews appends the dots
            // to it.
            addPointViews(pageCount);
            for (int i = 0; i < pageCount; i++) {
                // One empty child view per page; BreedPagerAdapter fills them from hotBreeds.
                View view = inflater.inflate(R.layout.view_pager_child, null);
                headViews.add(view);
            }
            headAdapter = new BreedPagerAdapter(headViews, (Activity) context, hotBreeds, converter);
            LogUtils.log("hotbreed" + hotBreeds.toString());
            headPager = (ListHeadViewPager) convertView.findViewById(R.id.viewpager);
            headPager.setAdapter(headAdapter);
            // Makes onPageSelected drive the dot highlight.
            headPager.setOnPageChangeListener(this);

        } else {
            // New breed rows store a fresh holder as their tag and recycled rows recover it, so
            // holder always belongs to convertView before bindItem runs.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_breed_index, null);
                initHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (BreedHolder) convertView.getTag();
            }
            // bindItem takes the breed index, one less than the row.
            bindItem(position - 1);

            TextView nameText = (TextView) convertView.findViewById(R.id.name);
            nameText.setText(breeds.get(position - 1).getName());

        }
        return convertView;
    }

    /**
     * Caches a breed row's avatar, name and letter-header views so recycled rows skip the lookups.
     */
    private class BreedHolder {
        private CircleImageView icon;
        private TextView nameText;
        private TextView charText;
    }

    private void initHolder(View view) {
        holder = new BreedHolder();
        holder.icon = (CircleImageView) view.findViewById(R.id.icon);
        holder.nameText = (TextView) view.findViewById(R.id.name);
        holder.charText = (TextView) view.findViewById(R.id.text_char);
    }

    /**
     * Each dot is 15 by 15 scaled units with a 10-unit right gap; page 0 starts selected to match
     * the pager's first page.
     */
    private void addPointViews(int pageCount) {
        pointViews = new ImageView[pageCount];
        for (int i = 0; i < pointViews.length; i++) {
            ImageView imageView = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(converter.scaleValue(15), converter.scaleValue(15));
            params.rightMargin = converter.scaleValue(10);
            imageView.setLayoutParams(params);
            pointViews[i] = imageView;
            if (i == 0) {
                pointViews[i].setBackgroundResource(R.mipmap.guide_page_point_select);
            } else {
                pointViews[i].setBackgroundResource(R.mipmap.guide_page_point_unselect);
            }
            pointContainer.addView(imageView);
        }
    }

    /**
     * Highlights only the dot whose index equals the selected page and resets all others.
     */
    private void selectPoint(int position) {
        for (int i = 0; i < pageCount; i++) {
            if (i == position) {
                pointViews[i].setBackgroundResource(R.mipmap.guide_page_point_select);
            } else {
                pointViews[i].setBackgroundResource(R.mipmap.guide_page_point_unselect);
            }
        }
    }


    private void bindItem(int position) {
        // A new params object per bind, and both branches set the margin, so a recycled view that
        // once showed the first breed loses its top margin.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Only the first breed gets a 50-unit top margin above its letter.
        if (position == 0) {
            params.topMargin = converter.scaleValue(50);
        } else {
            params.topMargin = 0;
        }
        holder.charText.setLayoutParams(params);

        holder.nameText.setText(breeds.get(position).getName());

        // With no avatar the recycled icon's load is cleared, so it keeps no earlier image.
        if (!TextUtils.isEmpty(breeds.get(position).getAvatar())) {
            String decodeUrl = ImageUtils.getImageUrl(context, breeds.get(position).getAvatar(), 100);
            Glide.with(context).load(decodeUrl).into(holder.icon);
        } else {
            Glide.clear(holder.icon);
        }

        //如果第一个字母相同，则取消他的显示。
        String text = breeds.get(position).getFirst_letter().toUpperCase();

        // Example: Akita, Alaskan, Beagle show headers A, none, B; index 0 always shows its letter
        // because it has no predecessor.
        if (position > 0) {
            if (text.equals(breeds.get(position - 1).getFirst_letter().toUpperCase())) {
                holder.charText.setVisibility(View.GONE);
            } else {
                holder.charText.setText(text);
                holder.charText.setVisibility(View.VISIBLE);
            }
        } else {
            holder.charText.setText(text);
            holder.charText.setVisibility(View.VISIBLE);
        }
    }
}
