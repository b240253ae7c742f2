/*
 * Rebuilds the breed search results in ChooseBreedSecActivity on every edit of the search box.
 * Each change first removes the previous result list and no-result label. An empty query brings
 * back the full breed list and index bar. A non-empty query hides them and fills matchedBreeds
 * with copies of the groupBreeds entries whose name or other name contains the query. The matches
 * feed a new SearchAdapter in a fresh RecyclerView, and taps on its items go to
 * BreedItemClickListener.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylerix.staffy.walkthedog.R;
import com.sylerix.staffy.walkthedog.model.BaseModel.DogBreed;

import adapter.SearchAdapter;

class BreedSearchWatcher implements TextWatcher {
    final ChooseBreedSecActivity activity;

    BreedSearchWatcher(ChooseBreedSecActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // matchedBreeds is cleared only when an earlier RecyclerView exists, so before the first
        // non-empty query the list is taken to be empty already.
        if (activity.recyclerView != null) {
            activity.contentLayout.removeView(activity.recyclerView);
            activity.matchedBreeds.clear();
        }
        if (activity.noResultText != null) {
            activity.contentLayout.removeView(activity.noResultText);
        }
        if (TextUtils.isEmpty(s)) {
            activity.indexBar.setVisibility(View.VISIBLE);
            activity.breedList.setVisibility(View.VISIBLE);
        } else {
            activity.breedList.setVisibility(View.GONE);
            activity.indexBar.setVisibility(View.GONE);
            activity.recyclerView = new RecyclerView(activity);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // The results fill contentLayout except for a 240 dp top margin, which dpToPx converts
            // to pixels.
            params.topMargin = activity.dpToPx(240);
            activity.recyclerView.setLayoutParams(params);
            activity.contentLayout.addView(activity.recyclerView);
            for (int i = 0; i < activity.groupBreeds.size(); i++) {
                // Matching is a case-sensitive String.contains on the box's current text, so the
                // query "ab" matches "cabin" but not "CAB".
                if (activity.groupBreeds.get(i).getName().contains(activity.searchEdit.getText().toString())
                        || activity.groupBreeds.get(i).getOther_name().contains(activity.searchEdit.getText().toString())) {
                    // Fields are copied into a new DogBreed, so matchedBreeds holds its own items
                    // rather than the groupBreeds objects.
                    DogBreed item = new DogBreed();
                    item.setName(activity.groupBreeds.get(i).getName());
                    item.setOther_name(activity.groupBreeds.get(i).getOther_name());
                    item.setAvatar(activity.groupBreeds.get(i).getAvatar());
                    item.setFci(activity.groupBreeds.get(i).getFci());
                    activity.matchedBreeds.add(item);
                }
            }
            // When nothing matches, an empty adapter is still attached below, and a centered 20 sp
            // label is added on top of it.
            if (activity.matchedBreeds.size() == 0) {
                activity.noResultText = new TextView(activity);
                RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params1.addRule(RelativeLayout.CENTER_IN_PARENT);
                activity.noResultText.setLayoutParams(params1);
                activity.noResultText.setText("结果没有找到");
                activity.noResultText.setTextColor(activity.getResources().getColor(R.color.search_font_black));
                activity.noResultText.setTextSize(20);
                activity.contentLayout.addView(activity.noResultText);
            }
            activity.listAdapter = new SearchAdapter(activity, activity.matchedBreeds, s.toString());
            LinearLayoutManager manager = new LinearLayoutManager(activity);
            activity.recyclerView.setLayoutManager(manager);
            activity.recyclerView.setAdapter(activity.listAdapter);
            activity.listAdapter.setClickListener(new BreedItemClickListener(this));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
