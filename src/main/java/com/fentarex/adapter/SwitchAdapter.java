/*
 * Lays out switch rows from switch_row_item, and getItemCount fixes the count at 21 whatever the
 * list holds. Binding sets no text. It only wires each card so that a tap flips that row's "off"
 * label between visible and invisible. The toggled state lives in the views alone, so a recycled
 * holder carries it into whichever position it is bound to next.
 */
package com.fentarex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentarex.ModelBLE_Device;
import com.fentarex.R;

import java.util.ArrayList;

public class SwitchAdapter extends RecyclerView.Adapter<SwitchAdapter.ViewHolder>{

    private String[] localDataSet;
    private ArrayList<ModelBLE_Device> arrayList;
    private int lastPosition = -1;
    Context context;

    public SwitchAdapter(Context context, ArrayList<ModelBLE_Device> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    /**
     * Caches the row's child views once per inflated row, so binding does not search the layout
     * again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_light,tv_light_on,tv_light_off;
        private LinearLayout layout_light_cardView;

        public ViewHolder(View itemView) {
            super(itemView);

            // Get references to each of the child views in the row
            tv_light = itemView.findViewById(R.id.tv_light);
             tv_light_on = itemView.findViewById(R.id.tv_light_on);
             tv_light_off = itemView.findViewById(R.id.tv_light_off);
           layout_light_cardView = itemView.findViewById(R.id.layout_light_cardView);

        }

        public TextView getTv_light() {
            return tv_light;
        }

        public TextView getTv_light_on() {
            return tv_light_on;
        }

        public TextView getTv_light_off() {
            return tv_light_off;
        }

        public LinearLayout getLayout_light_cardView() {
            return layout_light_cardView;
        }
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Create a new view, which defines the UI of the switch_row_item
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.switch_row_item, viewGroup, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        // Toggles the "off" label on each tap
        viewHolder.layout_light_cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only INVISIBLE counts as hidden: a label that starts as GONE becomes INVISIBLE
                // on the first tap and VISIBLE on the second.
                if(viewHolder.tv_light_off.getVisibility() == View.INVISIBLE){
                    viewHolder.getTv_light_off().setVisibility(View.VISIBLE);
                }else {
                    viewHolder.getTv_light_off().setVisibility(View.INVISIBLE);
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        // The count does not depend on arrayList, so an empty or longer list still gives 21 rows.
        return 21;
    }


    private void setAnimation(View viewToAnimate, int position)
    {
    }

}
