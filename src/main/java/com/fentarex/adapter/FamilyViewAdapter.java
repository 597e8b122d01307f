/*
 * Gives a RecyclerView two rows inflated from layout_family_contact_view, whatever the contact
 * list holds. Each Viewholder finds the contact name and number views, but binding writes nothing,
 * so both rows show the layout's own content.
 */
package com.fentarex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fentarex.R;
import com.fentarex.models.ModelContacts;

import java.util.ArrayList;

public class FamilyViewAdapter extends RecyclerView.Adapter<FamilyViewAdapter.Viewholder> {

    Context context;
    ArrayList<ModelContacts> arrayList;

    public FamilyViewAdapter(Context context, ArrayList<ModelContacts> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_family_contact_view, parent, false);
        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Viewholder holder, final int position) {
    }

    @Override
    public int getItemCount() {
        // The count is fixed at two, so the stored list is not read here, and an empty list still
        // yields two rows.
        return 2;
    }

    /**
     * Finds the views by id once when the row is inflated and returns them through the getters for
     * callers.
     */
    public class Viewholder extends RecyclerView.ViewHolder {
        TextView tv_contactName, tv_contactNo,status;
        ImageView img_contact;


        public Viewholder(@NonNull View itemView) {
            super(itemView);

            tv_contactName = itemView.findViewById(R.id.tv_contactName);
            tv_contactNo = itemView.findViewById(R.id.tv_contactNo);


        }

        public TextView getTv_contactName() {
            return tv_contactName;
        }

        public TextView getTv_contactNo() {
            return tv_contactNo;
        }

        public ImageView getImg_contact() {
            return img_contact;
        }
    }
}
