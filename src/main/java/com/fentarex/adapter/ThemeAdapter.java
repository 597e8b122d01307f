/*
 * Shows theme names as a single-choice list. checkPosition holds the adapter position of the
 * chosen row, or -1 before any choice, and binding shows the check mark only on that row. A tap on
 * another row first asks RecyclerView to rebind the old row, which clears its mark. It then
 * records the new position and shows the mark on the tapped row directly.
 */
package com.fentarex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentarex.R;
import com.fentarex.models.ModelLightTheme;

import java.util.ArrayList;

public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ViewHolder> {

    ArrayList<ModelLightTheme> arrayList;
    Context mContext;
    /**
     * Held only in the adapter and not in the theme models, so it starts at -1 whenever a new
     * adapter is made.
     */
    private int checkPosition=-1;
    public ThemeAdapter(Context mContext, ArrayList<ModelLightTheme> arrayList) {
        this.mContext=mContext;
        this.arrayList=arrayList;
    }
    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_theme_item,  parent, false);
        return new ThemeAdapter.ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(ThemeAdapter.ViewHolder holder, final int position) {

        if (checkPosition == -1) {
            holder.img_checked.setVisibility(View.GONE);
        } else {
            // Uses getAdapterPosition rather than the bound position, matching how the click
            // handler stores it.
            if (checkPosition == holder.getAdapterPosition()) {
                holder.img_checked.setVisibility(View.VISIBLE);
            } else {
                holder.img_checked.setVisibility(View.GONE);
            }
        }
        holder.getTv_theme().setText(arrayList.get(position).getTheme());

        holder.getCard_theme().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping the chosen row again changes nothing, so a choice can be moved but not
                // cleared. Example: with row 2 chosen, a tap on row 5 rebinds row 2 without its
                // mark, sets checkPosition to 5 and shows row 5's mark.
                if (checkPosition != holder.getAdapterPosition()) {
                    notifyItemChanged(checkPosition);
                    checkPosition = holder.getAdapterPosition();
                }
                // Repeats the bind-time check so the tapped row updates at once instead of waiting
                // for a rebind.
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

    @Override
    public int getItemCount() {
        return arrayList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_theme;
        ImageView img_checked;
        LinearLayout card_theme;
        public ViewHolder (View itemView) {
            super(itemView);

            tv_theme=itemView.findViewById(R.id.tv_theme);
            img_checked=itemView.findViewById(R.id.img_checked);
            card_theme=itemView.findViewById(R.id.card_theme);

        }

        public TextView getTv_theme() {
            return tv_theme;
        }

        public ImageView getImg_checked() {
            return img_checked;
        }

        public LinearLayout getCard_theme() {
            return card_theme;
        }
    }
}
