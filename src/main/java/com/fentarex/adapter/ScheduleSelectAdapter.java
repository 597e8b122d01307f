/*
 * Shows a fixed set of ten schedule slots labelled No1 to No10 and lets the user select one,
 * marked with a check image. A slot's light-on label is visible when any scene in the list has a
 * scene number whose text equals the slot number. Selection follows the same pattern as the scene
 * list: checkPosition holds the selected adapter position, and -1 means none is selected.
 */
package com.fentarex.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fentarex.R;
import com.fentarex.models.ModelScenes;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;

public class ScheduleSelectAdapter extends RecyclerView.Adapter<ScheduleSelectAdapter.Viewholder> {
    Context mContext;
    /**
     * Scenes whose scene-number text marks which of the ten slots are already in use.
     */
    ArrayList<ModelScenes> arrayList;
    ArrayList<String> arrayListNo;
    /**
     * Adapter position of the selected slot, or -1 before any slot is chosen.
     */
    private int checkPosition = -1;

    public ScheduleSelectAdapter(Context context, ArrayList<ModelScenes> arrayList) {
        this.mContext = context;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_schedule_select, parent, false);
        return new ScheduleSelectAdapter.Viewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Viewholder holder, int position) {
        // Slots are numbered from 1, so position 0 is labelled "No1" and position 9 is labelled
        // "No10".
        int set_val = position + 1;
        if (checkPosition == -1) {
            holder.img_checked.setVisibility(View.GONE);
        } else {
            if (checkPosition == holder.getAdapterPosition()) {
                holder.img_checked.setVisibility(View.VISIBLE);
            } else {
                holder.img_checked.setVisibility(View.GONE);
            }
        }

        // The loop stops at the first scene whose number matches the slot. Each earlier non-match
        // sets the label invisible, so it ends up visible only if some scene matches. For example,
        // with scene numbers "3" and "7", slot 7 is set invisible at "3" and then visible at "7".
        // contentEquals compares exact text, so "07" does not match slot 7.
        if (arrayList.size()>0){
            for (int i = 0; i < arrayList.size(); i++) {
                String setIntegerVal = String.valueOf(set_val);
                if (arrayList.get(i).getSceneNo().contentEquals(setIntegerVal)) {
                    holder.tv_schedule_txt.setText("No" + set_val);
                    holder.tv_light_on.setVisibility(View.VISIBLE);
                    break;
                } else {
                    holder.tv_light_on.setVisibility(View.INVISIBLE);
                    holder.tv_schedule_txt.setText("No" + set_val);
                }
            }
        }else{
            holder.tv_schedule_txt.setText("No" + set_val);
        }



        // Selects the tapped slot. If the holder reports no adapter position, -1, then
        // checkPosition becomes -1 and the check is hidden.
        holder.layout_card_sh_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("Click_Schedule:",""+set_val);

            if (checkPosition != holder.getAdapterPosition()) {
                // Rebinding the old slot before moving checkPosition hides that slot's check.
                // Tapping the slot that is already selected skips this step.
                notifyItemChanged(checkPosition);
                checkPosition = holder.getAdapterPosition();
            }
            if (checkPosition == -1) {
                holder.img_checked.setVisibility(View.GONE);
            } else {
                if (checkPosition == holder.getAdapterPosition()) {
                    holder.img_checked.setVisibility(View.VISIBLE);
                } else {
                    holder.img_checked.setVisibility(View.GONE);
                }
            }

            }
        });



    }
    /**
     * Shows msgStr in a bottom sheet whose button closes it. This sheet is left cancelable, so
     * back or an outside tap also closes it.
     */
    private void showBottomSheetDialog(String msgStr) {
        final BottomSheetDialog mBottomSheetDialog=new BottomSheetDialog(mContext);
        mBottomSheetDialog.setContentView(R.layout.custom_snakbar_layout);
        TextView tv_snack_msg=mBottomSheetDialog.findViewById(R.id.tv_snack_msg);
        tv_snack_msg.setText(msgStr);
        Button snack_btn=mBottomSheetDialog.findViewById(R.id.snack_btn);

        snack_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetDialog.dismiss();
            }
        });
        mBottomSheetDialog.show();
    }

    @Override
    public int getItemCount() {

        // The row count is fixed at ten no matter how many scenes the list holds, so the scene
        // list only decides which slots show the light-on label.
        return 10;
    }

    /**
     * Looks up the slot label, the two light labels, the card and the check image once, when the
     * row is inflated.
     */
    public class Viewholder extends RecyclerView.ViewHolder {
        TextView tv_schedule_txt, tv_light_on, tv_light_off;
        LinearLayoutCompat layout_card_sh_no;
        ImageView img_checked;

        public Viewholder(@NonNull View itemView) {
            super(itemView);
            this.tv_schedule_txt=itemView.findViewById(R.id.tv_schedule_txt);
            this.tv_light_on=itemView.findViewById(R.id.tv_light_on);
            this.tv_light_off=itemView.findViewById(R.id.tv_light_off);
            this.layout_card_sh_no=itemView.findViewById(R.id.layout_card_sh_no);
            this.img_checked=itemView.findViewById(R.id.img_checked);
        }

        public TextView getTv_schedule_txt() {
            return tv_schedule_txt;
        }

        public TextView getTv_light_on() {
            return tv_light_on;
        }

        public TextView getTv_light_off() {
            return tv_light_off;
        }

        public LinearLayoutCompat getLayout_card_sh_no() {
            return layout_card_sh_no;
        }
    }
}
