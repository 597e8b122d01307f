/*
 * Builds a fault-report screen. onCreate fills two string lists, wraps them in spinner adapters
 * and attaches a three-column grid of device names. The Report button reads both spinners' current
 * items and hands them, with the RoomID field, to reportDeviceAPI. reportDeviceAPI posts them
 * through the shared Volley queue and shows the server's "msg" text as a toast. A nested touch
 * listener turns taps and long presses on grid cells into callbacks, which here only change the
 * header text.
 */
package com.fentarex.activites;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.fentarex.R;
import com.fentarex.adapter.DeviceNameAdapter;
import com.fentarex.adapter.RoomsAdapter;
import com.fentarex.api.Api;
import com.fentarex.models.ModelDeviceDetails;
import com.fentarex.models.ModelRooms;
import com.fentarex.models.ModelUser;
import com.fentarex.volley.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import soup.neumorphism.NeumorphCardView;

/**
 * Shows a three-column grid of device names and two spinners for picking a device type and a
 * problem description. The back card returns to the previous screen; Report sends the picked
 * device and problem to the server and shows its answer.
 */
public class ReportDeviceActivity extends AppCompatActivity {

    RecyclerView my_room_list;
    TextView tv_header_value;
    Spinner select_description, select_device;
    NeumorphCardView layout_reportDevice_back;

    DeviceNameAdapter deviceNameAdapter;
    RoomsAdapter roomsAdapter;

    Context mContext;

    ArrayList<ModelRooms> modelRoomsArrayList = new ArrayList<>();
    ArrayList<ModelDeviceDetails> deviceDetailsArrayList = new ArrayList<>();
    ArrayList<String> listDeviceType = new ArrayList<>();
    ArrayList<String> listDescriptions = new ArrayList<>();

    ProgressDialog progressDialog;
    /**
     * Only RoomID gets an initial value, "NA"; DeviceID starts null and is shadowed inside
     * reportDeviceAPI by the parameter of the same name. RoomID is what the Report button sends as
     * the room field.
     */
    String DeviceID, RoomID = "NA";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_report_device);

        my_room_list = findViewById(R.id.my_room_list);
        tv_header_value = findViewById(R.id.tv_header_value);
        select_description = findViewById(R.id.select_description);
        select_device = findViewById(R.id.select_device);
        layout_reportDevice_back = findViewById(R.id.layout_reportDevice_back);

        mContext = this;
        progressDialog = new ProgressDialog(mContext);

        // The lists are filled before the ArrayAdapters below wrap them, so both spinners hold
        // their three entries from the first layout.
        setDevices_desc();

        // The GridLayoutManager set a few lines later replaces this one, so the list lays out in
        // three columns.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        my_room_list.setLayoutManager(mLayoutManager);

        deviceNameAdapter = new DeviceNameAdapter(mContext, deviceDetailsArrayList);
        my_room_list.setLayoutManager(new GridLayoutManager(this, 3));
        my_room_list.setAdapter(deviceNameAdapter);
        deviceNameAdapter.notifyDataSetChanged();

        my_room_list.addOnItemTouchListener(new RecyclerTouchListener(this, my_room_list, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The header gets the same fixed text whatever position was tapped.
                tv_header_value.setText("Living Room");
            }

            @Override
            public void onLongClick(View view, RecyclerView recyclerView, int position) {

            }
        }));

        ArrayAdapter<String> categoryadapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, listDeviceType);
        select_device.setAdapter(categoryadapter);

        ArrayAdapter<String> descriptionadapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, listDescriptions);
        select_description.setAdapter(descriptionadapter);

        layout_reportDevice_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Each spinner holds three items and starts on position 0. So with no change the call is
        // reportDeviceAPI("SwitchBox", "NA", "Light Not Working"), and the device type string
        // travels as DeviceID.
        findViewById(R.id.btn_report_device).setOnClickListener(v -> reportDeviceAPI(select_device.getSelectedItem().toString(), RoomID, select_description.getSelectedItem().toString()));
    }

    /**
     * Posts a device report as form fields to Api.reportDevice. The progress dialog is dismissed
     * on a non-null response and on any error.
     */
    private void reportDeviceAPI(String DeviceID,String RoomID,String description) {
        ModelUser model = new ModelUser();

        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        // Volley delivers both listeners on the main thread, so they can touch the dialog and show
        // toasts directly.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Api.reportDevice, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                if (response != null) {

                    Log.d("reportResponse", response);
                    // The dialog is dismissed before parsing, so a body that is not JSON or lacks
                    // "msg" only prints a stack trace and shows no toast.
                    progressDialog.dismiss();

                    try {
                        JSONObject jsonObj = new JSONObject(response);
                        Toast.makeText(mContext, jsonObj.getString("msg"), Toast.LENGTH_LONG).show();



                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                progressDialog.dismiss();
                // NoConnectionError is a subclass of NetworkError in Volley, so it is tested
                // before the NetworkError branch. Timeouts and lost connections get no log, only
                // the dismiss above.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {

                } else if (error instanceof AuthFailureError) {
                    Log.d("AuthFailureError", "AuthFailureError");
                    progressDialog.dismiss();

                } else if (error instanceof ServerError) {
                    Log.d("ServerError", "ServerError");

                } else if (error instanceof NetworkError) {
                    Log.d("NetworkError", "NetworkError");

                } else if (error instanceof ParseError) {
                    Log.d("ParseError", "ParseError");

                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                final Map<String, String> params = new HashMap<>();

                params.put("DeviceID", DeviceID);
                params.put("RoomID", RoomID);
                params.put("description", description);


                return params;
            }
        };

        // Add the request to the RequestQueue.
        VolleySingleton.getInstance(mContext).addToRequestQueue(stringRequest);
    }

    /**
     * Each call appends, so a second call would list every entry twice in both spinners.
     */
    public void setDevices_desc() {
        listDescriptions.add("Light Not Working");
        listDescriptions.add("Dimming Problem");
        listDescriptions.add("Other Problems");

        listDeviceType.add("SwitchBox");
        listDeviceType.add("IR Blaster");
        listDeviceType.add("Curtains");
    }


    /**
     * Turns raw touch events on a RecyclerView into click and long-click callbacks carrying the
     * touched child's position, without consuming the events.
     */
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private ClickListener clickListener;
        private GestureDetector gestureDetector;


        public interface ClickListener {

            void onClick(View view, int position);

            void onLongClick(View view, RecyclerView recyclerView, int position);

        }

        public RecyclerTouchListener(Context context, RecyclerView recycleView, final ClickListener clickListener) {

            this.clickListener = clickListener;

            gestureDetector = new GestureDetector(context,
                    new GestureDetector.SimpleOnGestureListener() {
                        // Returning true makes gestureDetector.onTouchEvent report true on the up
                        // event of a tap. That is what fires onClick in onInterceptTouchEvent.
                        @Override
                        public boolean onSingleTapUp(MotionEvent e) {
                            return true;
                        }

                        @Override
                        public void onLongPress(MotionEvent e) {
                            // Long presses come from the detector's own timer rather than a touch
                            // callback, so the child is looked up again from the press
                            // coordinates.
                            View child = recycleView.findChildViewUnder(e.getX(), e.getY());
                            if (child != null && clickListener != null) {
                                clickListener.onLongClick(child, recycleView, recycleView.getChildPosition(child));
                            }
                        }
                    });
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean arg0) {
        }


        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

            View child = rv.findChildViewUnder(e.getX(), e.getY());

            // The detector is fed only when a child is under the finger and a listener exists,
            // because && stops at the first false test.
            if (child != null && clickListener != null
                    && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildPosition(child));
            }

            // Returning false leaves every event to the RecyclerView and its children, so
            // scrolling and child clicks still work.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }
    }


}
