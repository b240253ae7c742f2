/*
 * Lists past walks grouped by date in an expandable list. The adapter is built around
 * groupEntities while that list is still empty; the walks request runs on the IO scheduler and is
 * observed on the main thread through GroupsSubscriber. bindWalks turns a Walks result into one
 * ParentEntity per group with one ChildEntity per walk, appends them to groupEntities, then
 * attaches the adapter, expands every group and sets the click listeners.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylerix.staffy.walkthedog.R;
import com.sylerix.staffy.walkthedog.model.BaseModel.WalkGroup;
import com.sylerix.staffy.walkthedog.model.LocalData.ChildEntity;
import com.sylerix.staffy.walkthedog.model.LocalData.ParentEntity;
import com.sylerix.staffy.walkthedog.model.Walks;

import java.util.ArrayList;
import java.util.List;

import adapter.ExpandableAdapter;
import app.network.ApiServiceHolder;
import repository.WalkRepository;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TrackActivity extends BaseSwipeActivity {

    private Context context;
    private LinearLayout backButton;
    private RelativeLayout rootLayout;
    private ExpandableAdapter groupAdapter;
    private ExpandableListView groupList;
    private TextView noticeText;
    public WalkRepository walkRepository = new WalkRepository();

    //组的条目集合
    List<ParentEntity> groupEntities = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_list);
        context = this;

        groupList = (ExpandableListView) findViewById(R.id.expandlist);

        // initAdapter starts the request before initViews finds noticeText; bindWalks can still
        // use it, because main-thread delivery happens only after onCreate returns.
        initAdapter();

        initViews();

        initListeners();
    }

    private void initAdapter() {
        groupAdapter = new ExpandableAdapter(context, loadGroups());

    }

    private List<ParentEntity> loadGroups() {
        addSubscription(ApiServiceHolder.getInstance()
                .getWalks("")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new GroupsSubscriber(this)));

        // Returns at once with the list as it stands, empty on first load; rows arrive later
        // through bindWalks.
        return groupEntities;
    }

    void bindWalks(Walks walks) {
        ArrayList<WalkGroup> groups = walks.getGroups();
        // The notice shows only when the result has no groups.
        if (groups.size() > 0) {
            noticeText.setVisibility(View.GONE);
        } else {
            noticeText.setVisibility(View.VISIBLE);
        }
        // Each group becomes a parent row named by its date with its total mileage; each walk
        // becomes a child row that also carries the group's date.
        for (int q = 0; q < groups.size(); q++) {
            WalkGroup walkGroup = groups.get(q);
            ParentEntity parentEntity = new ParentEntity();
            parentEntity.setGroupName(walkGroup.getDate());
            parentEntity.setTotal_mileage(walkGroup.getFormat_total_mileage());
            List<ChildEntity> childList = new ArrayList<>();
            for (int i = 0; i < walkGroup.getWalks().size(); i++) {
                ChildEntity childEntity = new ChildEntity();
                childEntity.setFormat_created_at((walkGroup.getWalks().get(i).getFormat_created_at()));
                childEntity.setFormat_duration(walkGroup.getWalks().get(i).getFormat_duration());
                childEntity.setMileage(walkGroup.getWalks().get(i).getMileage());
                childEntity.setFormat_mileage_metric(walkGroup.getWalks().get(i).getFormat_mileage());
                childEntity.setId(walkGroup.getWalks().get(i).getId());
                childEntity.setDate(walkGroup.getDate());
                childList.add(childEntity);
            }
            parentEntity.setChildList(childList);
            // Rows are appended, so a second call to bindWalks adds the groups again.
            groupEntities.add(parentEntity);
        }
        groupList.setAdapter(groupAdapter);
        groupList.setGroupIndicator(null);
        groupList.setSelection(0);
        // Before any expansion getCount equals the group count, and the bound is read once, so
        // every group is expanded; 3 groups expand indices 0 to 2.
        int groupCount = groupList.getCount();
        for (int i = 0; i < groupCount; i++) {
            groupList.expandGroup(i);
        }
        groupList.setOnGroupClickListener(new TrackGroupClickListener(this));

        groupList.setOnChildClickListener(new TrackChildClickListener(this));
    }

    @Override
    protected void initViews() {
        backButton = (LinearLayout) findViewById(R.id.finish_ll_back);
        noticeText = (TextView) findViewById(R.id.track_notice);
    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.finish_ll_back:
                finish();
                // The slide animations follow finish so the list leaves to the right.
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
        }
    }


}
