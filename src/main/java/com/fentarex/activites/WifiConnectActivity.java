/*
 * Shows the entries of wifiDetailsArrayList through WifiListAdapter and opens a password sheet at
 * the bottom of the screen when a row is tapped. A nested RecyclerTouchListener maps taps on the
 * list to positions, and its click handler calls wifiPasswordDialog. That method builds a fresh
 * dialog on each call and stores it in a field so the connect button can dismiss it.
 * getCurrentSsid is a static helper that reads the SSID of the active Wi-Fi connection.
 */
package com.fentarex.activites;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentarex.R;
import com.fentarex.adapter.WifiListAdapter;
import com.fentarex.models.ModelWifiDetails;

import java.util.ArrayList;

import soup.neumorphism.NeumorphButton;

public class WifiConnectActivity extends AppCompatActivity {

    RecyclerView rv_available_wifi_list;
    Context mContext;
    WifiListAdapter wifiListAdapter;

    ArrayList<ModelWifiDetails> wifiDetailsArrayList = new ArrayList<>();
    /**
     * Holds the most recently opened password dialog; it is null until the first tap.
     */
    Dialog wifiPasswordDialog = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_connect);

        rv_available_wifi_list = findViewById(R.id.rv_available_wifi_list);
        mContext = this;

        rv_available_wifi_list.setLayoutManager(new LinearLayoutManager(mContext));
        wifiListAdapter = new WifiListAdapter(mContext,wifiDetailsArrayList);

        rv_available_wifi_list.setAdapter(wifiListAdapter);
        wifiListAdapter.notifyDataSetChanged();
        rv_available_wifi_list.addOnItemTouchListener(new RecyclerTouchListener(this, rv_available_wifi_list, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The dialog opens the same way for any row; the tapped view and position are not
                // used.
                wifiPasswordDialog("flag");
            }

            @Override
            public void onLongClick(View view,RecyclerView recyclerView, int position) {
            }
        }));

    }

    public void wifiPasswordDialog(String flag){
        // Each call builds a new Dialog and overwrites the field. The listener below reads the
        // field when tapped, so it dismisses whichever dialog was created last.
        wifiPasswordDialog = new Dialog(mContext);
        wifiPasswordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Because the dialog is not cancelable, back presses and outside taps leave it open, and
        // the connect button is the only way to close it.
        wifiPasswordDialog.setCancelable(false);
        wifiPasswordDialog.setContentView(R.layout.dailog_wifi_password);
        // Full width together with bottom gravity makes the dialog appear as a sheet along the
        // bottom of the screen.
        wifiPasswordDialog.getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        wifiPasswordDialog.getWindow().setGravity(Gravity.BOTTOM);

        EditText et_wifi_password = wifiPasswordDialog.findViewById(R.id.et_wifi_password);
        NeumorphButton btn_connect_wifi = wifiPasswordDialog.findViewById(R.id.btn_connect_wifi);

        String wifi_name = "NA";


        btn_connect_wifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wifiPasswordDialog.dismiss();
            }
        });
        wifiPasswordDialog.show();
    }

    /**
     * Returns the SSID of the current Wi-Fi connection, or null when Wi-Fi is not connected or the
     * manager reports no connection info. The lookup asks for the TYPE_WIFI network specifically,
     * so a device online through mobile data alone also yields null.
     */
    public static String getCurrentSsid(Context context) {
        String ssid = null;
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networkInfo.isConnected()) {
            final WifiManager wifiManager = (WifiManager) context.
                    getSystemService(Context.WIFI_SERVICE);
            final WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            if (connectionInfo != null) {
                ssid = connectionInfo.getSSID();
            }
        }
        return ssid;
    }

    /**
     * Converts touches on a RecyclerView into callbacks. A GestureDetector classifies the touch
     * stream; single taps become onClick and long presses become onLongClick, each with the child
     * under the touch and its position.
     */
    public static  class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private WifiConnectActivity.RecyclerTouchListener.ClickListener clickListener;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final WifiConnectActivity.RecyclerTouchListener.ClickListener clickListener) {
            this.clickListener = clickListener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
                @Override
                public void onLongPress(MotionEvent e) {
                    // Uses the coordinates of the press's down event; if the press started over a
                    // gap between rows, no child is found and nothing is reported.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onLongClick(child, recyclerView, recyclerView.getChildPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            // A click needs all three conditions: a child under the touch point, a registered
            // listener, and the detector recognising a completed tap.
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildPosition(child));
            }
            // Always false, so touches are never taken from the RecyclerView and its scrolling
            // works as usual; onTouchEvent below therefore never runs.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }


        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }

        public interface ClickListener {
            void onClick(View view, int position);

            void onLongClick(View view,RecyclerView recyclerView, int position);
        }
    }

}
