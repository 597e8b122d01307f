/*
 * Shows icons from layout_custom_image_list in a RecyclerView, taking each image from one of two
 * constant arrays in Constants_Values, chosen by a type string.
 */
package com.fentarex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentarex.Constants_Values;
import com.fentarex.R;

public class Custom_IconsAdapter extends RecyclerView.Adapter<Custom_IconsAdapter.Viewholder> {

	private final int[] Imageid;
	private String type;
	private Context mContext ;

	public Custom_IconsAdapter(String typeImages, Context context, int[] ImageArrays) {

		mContext  = context;

		Imageid = ImageArrays;

		this.type = typeImages;
	}



	@Override
	public Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {

		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_custom_image_list,parent,false);

		return new Viewholder(view);
	}

	@Override
	public void onBindViewHolder(Viewholder viewholder, int position) {

		// Rooms, in any case, picks RoomIds, and any other type picks imageId. The ImageArrays
		// passed in only sets the row count. The chosen constant array must therefore be at least
		// as long as ImageArrays, or a position past its end throws
		// ArrayIndexOutOfBoundsException. A null type throws here as well.
		if(type.equalsIgnoreCase("Rooms")) {

			viewholder.type_Image.setImageResource(Constants_Values.RoomIds[position]);
		}
		else{
			viewholder.type_Image.setImageResource(Constants_Values.imageId[position]);
		}



	}

	@Override
	public int getItemCount() {
		return Imageid.length;
	}

	public class Viewholder extends RecyclerView.ViewHolder {

		TextView remoteMainType;
		ImageView type_Image;
		public Viewholder(View itemView) {
			super(itemView);

			// The text view is looked up, but this adapter never sets it.
			remoteMainType = itemView.findViewById(R.id.tv_typeName);
			type_Image = itemView.findViewById(R.id.im_type_icon);
		}

		public TextView getRemoteMainType() {
			return remoteMainType;
		}

		public ImageView getType_Image() {
			return type_Image;
		}
	}

}
