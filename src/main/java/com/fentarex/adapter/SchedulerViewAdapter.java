/*
 * Binds each ModelScenes entry to a schedule row labelled "schedule" plus its scene number. The
 * scene's device-state string is read as JSON holding a "date" and a "time". A time of exactly
 * "00:00:00" shows the row's image, and any other time hides it. For any other date than
 * "00/00/00", the date is reformatted from MM/dd/yy to dd-MM-yyyy for the log, then passed with
 * the time to isOutdated, which compares it with the current moment. JSON and date errors are
 * printed and end the bind early.
 */
package com.fentarex.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentarex.R;
import com.fentarex.models.ModelScenes;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class SchedulerViewAdapter extends RecyclerView.Adapter<SchedulerViewAdapter.Viewholder> {
    /**
     * The caller's list is kept by reference, so the row count and the bound values follow that
     * list as it stands at each call.
     */
    ArrayList<ModelScenes> arrayList;
    Context context;
    public SchedulerViewAdapter(Context context, ArrayList<ModelScenes> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }
    @Override
    public Viewholder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_device_schedule, parent, false);
        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(final Viewholder viewholder, final int position) {
        // No separator is added, so scene number 3 yields the label "schedule3".
        final String sceneNo = String.valueOf(arrayList.get(position).getSceneNo());

        viewholder.getScenes_Name().setText("schedule"+sceneNo);



        final String device_state_obj = arrayList.get(position).getDevice_state_obj();
        try {
            // getString throws JSONException when "date" or "time" is absent, and that skips every
            // step below.
            JSONObject object = new JSONObject(device_state_obj);
            String f_Date = object.getString("date");
            String schedule_time = object.getString("time");

            Log.e("Date:FromServer", "" + f_Date);


            // This is a plain string match, so a value such as "0:00:00" or "00:00" counts as a
            // set time and hides the image.
            if (schedule_time.equals("00:00:00")) {

                viewholder.type_Image.setVisibility(View.VISIBLE);

            } else {
                viewholder.type_Image.setVisibility(View.GONE);
            }


            // A date of "00/00/00" skips the reformat and the isOutdated check.
            if (!f_Date.equals("00/00/00")) {

                // Swaps month and day and widens the year, so "03/07/24" prints as "07-03-" plus
                // the four-digit year that the two-digit pattern picks for "24".
                SimpleDateFormat inputFormat = new SimpleDateFormat("MM/dd/yy");
                SimpleDateFormat outFormat = new SimpleDateFormat("dd-MM-yyyy");

                Date date = inputFormat.parse(f_Date);
                String outputDateStr = outFormat.format(date);

                Log.e("Date2:", "" + outputDateStr);


                // A time not in HH:mm:ss form makes this throw ParseException, which is caught
                // below.
                isOutdated(f_Date, schedule_time);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }



    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class Viewholder extends RecyclerView.ViewHolder{
        TextView scenes_Name;
        LinearLayout layout_scene_card;
        TextView ScenesType;
        ImageView type_Image;
        TextView tv_schedule_txt;

        TextView tv_light_on,tv_light_off;

        public Viewholder(View itemView) {
            super(itemView);

            scenes_Name = itemView.findViewById(R.id.scenes_Name);
            type_Image = itemView.findViewById(R.id.scenes_image);
            layout_scene_card = itemView.findViewById(R.id.layout_scene_card);
            tv_schedule_txt = itemView.findViewById(R.id.tv_schedule_txt);

            tv_light_on = itemView.findViewById(R.id.tv_light_on);
            tv_light_off = itemView.findViewById(R.id.tv_light_off);
        }

        public TextView getRemoteMainType() {
            return ScenesType;
        }

        public ImageView getType_Image() {
            return type_Image;
        }

        public TextView getScenes_Name() {
            return scenes_Name;
        }

        public LinearLayout getLayout_scene_card() {
            return layout_scene_card;
        }

        public TextView getScenesType() {
            return ScenesType;
        }

        public TextView getTv_schedule_txt() {
            return tv_schedule_txt;
        }
    }



    // Compares the current date and time with the schedule's, both read as "MM/dd/yy HH:mm:ss"
    public boolean isOutdated(String date, String time) throws ParseException {
        // Returns true only when the current second is strictly later than the schedule's; an
        // equal second gives false.
        boolean isOut;
        Calendar c= Calendar.getInstance();
        SimpleDateFormat d=new SimpleDateFormat("MM/dd/yy HH:mm:ss");
        // Formatting now and parsing it back puts both sides on the same two-digit-year pattern
        // and drops the milliseconds.
        String now= d.format(c.getTime());
        // A date "03/07/24" and a time "10:30:00" join into "03/07/24 10:30:00".
        String Schedule_D_T = date + " " +time;
        Log.e("Schedule_D_T:", "" + Schedule_D_T);

        // Compared as dates to the second, so the year counts before the month. A malformed
        // schedule throws ParseException.
        int i = d.parse(now).compareTo(d.parse(Schedule_D_T));
        if (i > 0) {
            Log.e("OutDatedD:", "" + now);
            isOut = true;

        } else {
            Log.e("OutDatedT:", "" + now);
            isOut = false;

        }
        return isOut;
    }
}
