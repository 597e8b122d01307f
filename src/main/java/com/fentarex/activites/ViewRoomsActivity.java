/*
 * Shows the rooms stored in the local database as a two-column grid. Tapping a room opens
 * AddDeviceActivity for that room, and the add-room view opens AddRoomActivity. onCreate reads the
 * rooms once and gives the same list to RoomsAdapter and to the click handler, so a tap's position
 * indexes the list the grid is drawing. Taps reach the handler through the nested
 * RecyclerTouchListener, which watches touches on the whole list and maps the touch point to a
 * row.
 */
package com.fentarex.activites;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentarex.DbHelper.LoginDatabaseAdapter;
import com.fentarex.ModelBLE_Device;
import com.fentarex.R;
import com.fentarex.adapter.RoomsAdapter;
import com.fentarex.adapter.SwitchAdapter;
import com.fentarex.models.ModelRooms;

import java.util.ArrayList;

import soup.neumorphism.NeumorphCardView;

public class ViewRoomsActivity extends AppCompatActivity {

    RecyclerView rv_all_rooms_list;
    RoomsAdapter roomsAdapter;
    LinearLayoutManager layoutManager;
    ArrayList<ModelRooms> roomsArrayList = new ArrayList<>();
    Context mContext;
    NeumorphCardView btn_add_rooms;
    SwitchAdapter adapter;
    ArrayList<ModelBLE_Device> modelBLE_deviceArrayList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_rooms);

        mContext = this;
        rv_all_rooms_list = findViewById(R.id.rv_allRooms_list);
        rv_all_rooms_list.setHasFixedSize(true);

        ArrayList<ModelRooms> modelRoomsArrayList = new LoginDatabaseAdapter(mContext).open().getAllRoomsDashBoard();

        rv_all_rooms_list.setLayoutManager(new LinearLayoutManager(mContext));
        rv_all_rooms_list.setItemAnimator(new DefaultItemAnimator());
        RoomsAdapter roomsAdapter = new RoomsAdapter(mContext,modelRoomsArrayList);

        // This grid manager replaces the linear one set just before, so rooms are laid out two per
        // row.
        rv_all_rooms_list.setLayoutManager(new GridLayoutManager(this, 2));
        rv_all_rooms_list.setAdapter(roomsAdapter);
        // Taps are detected by intercepting touches on the list rather than through per-item click
        // listeners. The tapped room's ids go to AddDeviceActivity.
        rv_all_rooms_list.addOnItemTouchListener(new RecyclerTouchListener(this, rv_all_rooms_list, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                Intent intent = new Intent(ViewRoomsActivity.this,AddDeviceActivity.class);
                // Each id is sent under two keys: HOME_ID and serverHomeId both carry the server
                // home id, and ROOM_ID and serverRoomId both carry the server room id, so either
                // key yields the same value.
                intent.putExtra("HOME_ID", modelRoomsArrayList.get(position).getSERVER_HOME_ID());
                intent.putExtra("serverHomeId", modelRoomsArrayList.get(position).getSERVER_HOME_ID());
                intent.putExtra("ROOM_ID", modelRoomsArrayList.get(position).getSERVER_ROOM_ID());
                intent.putExtra("serverRoomId", modelRoomsArrayList.get(position).getSERVER_ROOM_ID());
                startActivity(intent);
                Log.e("Selected Room___:",""+position);
            }

            // The listener detects long presses, but this screen does nothing with them.
            @Override
            public void onLongClick(View view, RecyclerView recyclerView, int position) {
            }
        }));

        findViewById(R.id.layout_addROOM).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ViewRoomsActivity.this,AddRoomActivity.class);
                startActivity(intent);
            }
        });

    }


    /**
     * Turns raw touches on a RecyclerView into click and long-press callbacks, each with the
     * touched child view and its position. A GestureDetector classifies the touch stream, and the
     * listener never consumes events, so scrolling and the children's own touch handling carry on.
     */
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private ViewRoomsActivity.RecyclerTouchListener.ClickListener clickListener;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ViewRoomsActivity.RecyclerTouchListener.ClickListener clickListener) {
            this.clickListener = clickListener;
            // onSingleTapUp returns true so the detector reports a finished single tap back to
            // onInterceptTouchEvent. The detector fires the long-press callback itself once the
            // press is held, using the point where the press began.
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
                @Override
                public void onLongPress(MotionEvent e) {
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onLongClick(child, recyclerView, recyclerView.getChildPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            // Every event goes through the detector, but a click fires only when the touch lies
            // over a child and the detector returns true, which with this gesture listener is
            // chiefly the up event of a single tap. A tap on the gap between grid cells finds no
            // child and does nothing.
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildPosition(child));
            }
            // Returning false leaves every gesture to the RecyclerView itself, so onTouchEvent
            // here is never called.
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
