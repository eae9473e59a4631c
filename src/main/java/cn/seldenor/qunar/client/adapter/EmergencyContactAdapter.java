/*
 * Shows emergency contacts in a swipe-menu list, one row each with a name and a mobile number.
 * onCreateContentView inflates the row content. The view handed to onCompatCreateViewHolder is
 * where ContactHolder looks up its two text fields once, and onBindViewHolder then only sets their
 * text from the contact at that position.
 */
package cn.seldenor.qunar.client.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.seldenor.qunar.client.R;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.List;

import vellanix.ezcx.net.apublic.model.entity.EmergencyContactListBean;

/**
 * The emergency contacts, name and mobile per row; the list's swipe menu deletes one.
 */
public class EmergencyContactAdapter extends SwipeMenuAdapter<EmergencyContactAdapter.ContactHolder> {

    /**
     * The caller's list is kept by reference, so later changes to it appear after a notify call.
     * It may be null.
     */
    private List<EmergencyContactListBean.DataBean.EmergencyContactBean> mContacts;

    public EmergencyContactAdapter(List<EmergencyContactListBean.DataBean.EmergencyContactBean> contacts) {
        mContacts = contacts;
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        // attachToRoot is false because the list adds the row itself; the parent only supplies
        // layout parameters.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_emergency_contact, parent, false);
    }

    @Override
    public ContactHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        return new ContactHolder(realContentView);
    }

    @Override
    public void onBindViewHolder(ContactHolder holder, int position) {
        holder.tvName.setText(mContacts.get(position).getContact_name());
        holder.tvMobile.setText(mContacts.get(position).getContact_mobile());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before any contacts are loaded.
        return mContacts == null ? 0 : mContacts.size();
    }

    static class ContactHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvMobile;

        ContactHolder(View itemView) {
            super(itemView);
            // The views are found once per holder, so a rebind only sets text.
            tvName = (TextView) itemView.findViewById(R.id.tv_contact_name);
            tvMobile = (TextView) itemView.findViewById(R.id.tv_contact_mobile);
        }
    }
}
