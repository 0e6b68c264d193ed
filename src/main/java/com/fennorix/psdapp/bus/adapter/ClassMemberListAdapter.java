/*
 * Shows a class's members in an ExpandableListView: groups come from the ClassMemberGroup list and
 * children from each group's member list. Rows are inflated once and then reused. The busy flag
 * lets the owner hold back head-image loading while the list scrolls quickly. Turning busy off
 * calls notifyDataSetChanged, which redraws every visible child so the held-back images get
 * loaded.
 */
package com.fennorix.psdapp.bus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.common.widget.UserHeadImage;
import com.fennorix.psdapp.entity.ClassMemberGroup;
import com.fennorix.psdapp.entity.Member;

import java.util.ArrayList;
import java.util.List;

/**
 * The members of a class in groups (teachers, students, ...): a group row shows the group's tag,
 * a member row the name, description and head image. While busy (the list is flinging) head
 * images are not loaded; clearing busy redraws the rows with their images.
 */
public class ClassMemberListAdapter extends BaseExpandableListAdapter {
    private LayoutInflater inflater;
    private List<ClassMemberGroup> groups;
    private LoaderImage loaderImage;
    private boolean busy = false;

    public ClassMemberListAdapter(Context context, List<ClassMemberGroup> groups) {
        this.inflater = LayoutInflater.from(context);
        // A null list becomes an empty one, so getGroupCount and addMemberGroups never see null. A
        // non-null list is kept as given and shared with the caller.
        this.groups = groups == null ? new ArrayList<ClassMemberGroup>() : groups;
        this.loaderImage = new LoaderImage(context, LoaderImage.userHeadImageOptions);
    }

    /**
     * Appends the group and refreshes the list at once. Adding the same group twice shows it
     * twice.
     */
    public void addMemberGroups(ClassMemberGroup group) {
        groups.add(group);
        notifyDataSetChanged();
    }

    /**
     * A redraw is needed only when leaving the busy state: true to false. Going false to true, or
     * setting the same value again, changes nothing on screen, so no notify is sent.
     */
    public void setBusy(boolean busy) {
        boolean wasBusy = this.busy;
        this.busy = busy;
        if (wasBusy && !busy) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Assumes every group's member list is non-null. A group with an empty list shows its
        // header with no children.
        return groups.get(groupPosition).getMemberList().size();
    }

    @Override
    public ClassMemberGroup getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Member getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getMemberList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions and hasStableIds is false, so the list does not try to match rows
        // across data changes by id.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when there is no view to recycle. The title is then set on every call,
            // whether the view is fresh or reused.
            convertView = inflater.inflate(R.layout.item_common_one, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(getGroup(groupPosition).getTag());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_member, parent, false);
        }
        Member member = getChild(groupPosition, childPosition);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(member.getMemberName());
        ((TextView) convertView.findViewById(R.id.tv_subtitle)).setText(member.getDes());
        UserHeadImage head = (UserHeadImage) convertView.findViewById(R.id.iv_userface);
        // The member's name is given to the head view before any image load, so the row shows
        // something even while busy skips the load.
        head.setText(member.getMemberName());
        if (!busy) {
            // The image URL comes from the member id through ResBox.resourceUserHead. LoaderImage
            // uses the user-head display options set in the constructor.
            loaderImage.load(head, ResBox.resourceUserHead(member.getMemberId()));
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
