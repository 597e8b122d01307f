/*
 * Lists family contacts from a ModelContacts list, one row per entry. Each row shows the contact's
 * name, and its email id in the contact field. The row count follows the list size, and each bind
 * reads the entry at its position directly.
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

public class FamilyAccessViewAdapter extends RecyclerView.Adapter<FamilyAccessViewAdapter.Viewholder> {

    Context context;
    ArrayList<ModelContacts> modelContactsArrayList;

    public FamilyAccessViewAdapter(Context context, ArrayList<ModelContacts> modelContactsArrayList) {
        this.context = context;
        this.modelContactsArrayList = modelContactsArrayList;
    }

    @NonNull
    @Override
    public Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_family_access_view, parent, false);
        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Viewholder holder, final int position) {


        // The name is written on every bind, so it always replaces whatever the recycled row
        // showed before.
        String contactName=modelContactsArrayList.get(position).getContactName();
        holder.tv_contactName.setText(contactName);

        // The email id fills the contact field. When it is null or empty the field is cleared, so
        // a recycled row does not keep the text of its earlier entry.
        String contactNum = modelContactsArrayList.get(position).getEmailId();
        if (contactNum != null && !contactNum.isEmpty()) {
            holder.tv_contactNo.setText(contactNum);

        } else {
            holder.tv_contactNo.setText("");
        }
    }

    @Override
    public int getItemCount() {
        // An empty list gives no rows. Changes to the caller's list show after the caller notifies
        // the adapter.
        return modelContactsArrayList.size();
    }

    /**
     * The holder finds the name and contact text views by id once per inflated row, and the bind
     * step writes to them through these fields.
     */
    public class Viewholder extends RecyclerView.ViewHolder {
        TextView tv_contactName, tv_contactNo,status;
        ImageView img_contact;


        public Viewholder(@NonNull View itemView) {
            super(itemView);

            tv_contactName = itemView.findViewById(R.id.tv_name);
            tv_contactNo = itemView.findViewById(R.id.tv_contact);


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
