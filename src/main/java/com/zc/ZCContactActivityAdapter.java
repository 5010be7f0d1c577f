/*
 * Shows ZCContactViewItems in one row layout, using each item's type as its view type; bind fills
 * the name and info texts according to that type.
 */
package com.zc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter;
import com.zc.ccmode.Department;
import com.zc.ccmode.DepartmentPeople;

/**
 * The contacts' rows: a department (tapped, it opens), the people's heading, a person with phone
 * and position.
 */
public class ZCContactActivityAdapter extends BaseRecyclerAdapter<ZCContactViewItem> {

    public ZCContactActivityAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // Every type inflates the same layout; the type only decides what bind writes.
        return getItem(position).type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.zc_contact_item, parent, false)) {
        };
    }

    @Override
    protected void bind(RecyclerView.ViewHolder holder, ZCContactViewItem item) {
        TextView name = holder.itemView.findViewById(R.id.contactName);
        TextView info = holder.itemView.findViewById(R.id.contactInfo);
        // Type 3 casts data to Department and shows its name with a '>' mark.
        if (item.type == 3) {
            name.setText(((Department) item.data).name);
            info.setText(">");
        } else if (item.type == 4) {
            name.setText(R.string.zc_people);
            info.setText("");
        } else {
            DepartmentPeople people = (DepartmentPeople) item.data;
            name.setText(people.name);
            info.setText(people.position + "  " + people.mobile);
        }
    }
}
