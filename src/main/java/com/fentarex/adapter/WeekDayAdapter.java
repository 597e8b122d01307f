/*
 * Lists the weekdays from ModelWeekDays and marks those whose isCheck is 1. Unless flag is "show",
 * tapping a day flips its isCheck in the list passed in, redraws its mark from the new value and
 * vibrates for 100 ms. Because the change is written into that list, whoever holds the list sees
 * the choice.
 */
package com.fentarex.adapter;

import android.content.Context;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentarex.R;
import com.fentarex.models.ModelWeekDays;

import java.util.ArrayList;

public class WeekDayAdapter extends RecyclerView.Adapter<WeekDayAdapter.Viewholder> {
    Context context;
    Vibrator vibe;
    ArrayList<ModelWeekDays> arrayList;
    /**
     * Compared with equals in every bind, so a null flag throws NullPointerException there.
     */
    String flag;
    private int checkPosition=-1;
    public WeekDayAdapter(Context context, ArrayList<ModelWeekDays> arrayList, String flag) {
        this.arrayList = arrayList;
        this.context = context;
        this.flag =flag;
        // Looked up once here and then used on every tap.
        vibe = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

    }
    @Override
    public Viewholder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_device_scene, parent, false);
        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(final Viewholder viewholder, int position) {
        viewholder.scenes_Name.setText(arrayList.get(position).getDayName());

        // Any value other than 1 hides the mark.
        if (arrayList.get(position).getIsCheck() == 1){
            viewholder.img_checked.setVisibility(View.VISIBLE);
        }else {
            viewholder.img_checked.setVisibility(View.GONE);
        }
        // In "show" mode the days are read-only
        if(!flag.equals("show")){
            viewholder.layout_scene_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewholder.img_checked.getVisibility() == View.VISIBLE) {

                    }
                    // A tap toggles isCheck (1 becomes 0, anything else 1) and redraws the mark
                    // from the model.
                    arrayList.get(position).setIsCheck(arrayList.get(position).getIsCheck() == 1 ? 0 : 1);
                    // After the flip isCheck is 0 or 1, so one branch always runs; a stored 2
                    // becomes 1 and shows the mark.
                    if (arrayList.get(position).getIsCheck() == 1){
                        viewholder.img_checked.setVisibility(View.VISIBLE);
                    }else if (arrayList.get(position).getIsCheck() == 0){
                        viewholder.img_checked.setVisibility(View.GONE);
                    }
                    // Asks for a 100 millisecond vibration on each tap.
                    vibe.vibrate(100);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Caches the day name, check mark and card views once per inflated row.
     */
    public class Viewholder extends RecyclerView.ViewHolder {

        TextView scenes_Name;
        LinearLayout layout_scene_card;
        ImageView img_checked;

        public Viewholder(View itemView) {
            super(itemView);

            scenes_Name=itemView.findViewById(R.id.scenes_Name);
            img_checked = itemView.findViewById(R.id.img_checked);
            layout_scene_card=itemView.findViewById(R.id.layout_scene_card);

        }

        public ImageView getImg_checked() {
            return img_checked;
        }

        public TextView getScenes_Name() {
            return scenes_Name;
        }

        public LinearLayout getLayout_scene_card() {
            return layout_scene_card;
        }
    }
}
