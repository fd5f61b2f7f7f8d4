/*
 * Binds each TrimerVideoBean to a list row showing its thumbnail, name, formatted size and
 * duration. A tapped row opens TrimerViewVideo for that video. Thumbnails come from a separate
 * list read at the same position as the beans, so both lists must have equal length and order. A
 * click also stores the video's name and path in GlobalConstant before starting the activity.
 */
package com.calriza.videos.downloaderforfacebook.trim;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calriza.videos.downloaderforfacebook.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class TrimerVideoAdapter extends BaseAdapter {
	
	ArrayList<TrimerVideoBean> plusvideo_list = new ArrayList<TrimerVideoBean>();
    ArrayList<Bitmap> plusbitmap=new ArrayList<Bitmap>();
	Context context;
	private LayoutInflater infalter;
	int layout;
	public TrimerVideoAdapter(Context context,
			ArrayList<TrimerVideoBean> videoList,int type,ArrayList<Bitmap> bmp) {
		this.context = context;
        // The bitmap list keeps the caller's own instance, while the bean list is copied into this
        // adapter's list below.
        plusbitmap=bmp;
		layout = type;
		infalter = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.plusvideo_list.addAll(videoList);
        Log.d("videosize",""+plusvideo_list.size());
	}

	@Override
	public int getCount() {

		return plusvideo_list.size();
	}

	@Override
	public Object getItem(int position) {
		return plusvideo_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A new row is inflated on every call and convertView is not reused, so the ViewHolder tag is
	 * built fresh each time.
	 */
	@Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = infalter.inflate(R.layout.trimvideoitem_row, null);
        ViewHolder holder;
        holder = new ViewHolder();

        holder.ivVideoThumb = (ImageView) vi
                .findViewById(R.id.plusthumbnail);
        holder.tvVideoName = (TextView) vi.findViewById(R.id.plustv_title_video);
        holder.tvvediosize=(TextView)vi.findViewById(R.id.plusvideosize);
        holder.tvvedioduration=(TextView)vi.findViewById(R.id.plusvideo_dur);

        vi.setTag(holder);

        // A null entry, left where no thumbnail could be made, clears the image view.
        holder.ivVideoThumb.setImageBitmap(plusbitmap.get(position));

        vi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is final, so each listener keeps the row it was made for.
                Intent share_video_activity = new Intent(context,
                        TrimerViewVideo.class);
                share_video_activity.putExtra("videofilename",
                        plusvideo_list.get(position).plus_path);
                GlobalConstant.name = plusvideo_list.get(position).plus_name;
                GlobalConstant.video_path = plusvideo_list.get(position).plus_path;
                share_video_activity.putExtra("position", position);
                share_video_activity.putExtra("isfrommain", false);
                context.startActivity(share_video_activity);
            }
        });

        holder.tvVideoName.setText(plusvideo_list.get(position).plus_name);
        // Long.parseLong throws NumberFormatException if the stored size is null or not a number.
        holder.tvvediosize.setText(""+getFileSize(Long.parseLong(plusvideo_list.get(position).plus_size)));
        holder.tvvedioduration.setText(plusvideo_list.get(position).duration);
        return vi;
    }

	private class ViewHolder {
		ImageView ivVideoThumb;
		TextView tvvediosize;
		TextView tvVideoName;
		TextView tvvedioduration;
	}

	/**
	 * notifyDataSetChanged makes the ListView call getCount and getView again after the removal.
	 */
	public void removeItem(int position) {

		plusvideo_list.remove(position);

		notifyDataSetChanged();

	}
    /**
     * Zero or negative sizes return "0" before the logarithm, which has no finite value for them.
     * digitGroups is the base-1024 exponent. For 1536 the log ratio is about 1.06, giving 1 and
     * "1.5 KB". For 500 it is about 0.90, giving 0 and "500 B".
     */
    public static String getFileSize(long size) {
        if (size <= 0)
            return "0";
        final String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups))
                + " " + units[digitGroups];
    }
}
