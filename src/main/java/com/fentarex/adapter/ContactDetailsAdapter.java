/*
 * Shows contacts in a RecyclerView, one layout_family_contact_items row per ModelContacts. The
 * holder caches the name and number views, and each bind fills them from the list.
 */
package com.fentarex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentarex.R;
import com.fentarex.models.ModelContacts;

import java.util.ArrayList;

import soup.neumorphism.NeumorphCardView;

public class ContactDetailsAdapter extends RecyclerView.Adapter<ContactDetailsAdapter.Viewholder> {
    Context context;
    ArrayList<ModelContacts> arrayList;

    public ContactDetailsAdapter(Context context, ArrayList<ModelContacts> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_family_contact_items,parent,false);
        return new ContactDetailsAdapter.Viewholder(view);
    }

    @Override
    public void onBindViewHolder(Viewholder viewholder, int position) {

        // Both texts are set on every bind, so a recycled row does not keep the previous contact's
        // values.
        viewholder.tv_contactName.setText(arrayList.get(position).getContactName());
        viewholder.tv_contactNo.setText(arrayList.get(position).getContactNo());
    }

    @Override
    public int getItemCount() {
        // The row count is the list size, read from the caller's list at each call.
        return arrayList.size();
    }

    public class Viewholder extends RecyclerView.ViewHolder {

        TextView tv_contactName,tv_contactNo,status;
        ImageView img_contact;
        NeumorphCardView layout_statistics;

        /**
         * Only the name and number views are looked up. status, img_contact and layout_statistics
         * are not assigned anywhere in this class, so their getters return null.
         */
        public Viewholder(View itemView) {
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

        public NeumorphCardView getLayout_statistics() {
            return layout_statistics;
        }
    }


}
