/*
 * Backs a grid of picked moment attachments, either images (type 1, capped at nine) or one video
 * (type 2), plus one trailing cell used to add more. getView binds each cell through a recycled
 * ViewHolder and loads thumbnails with Glide. It also attaches two handlers: a tap on a real item
 * opens a preview or the video player, and a tap on the add cell opens the matching picker with
 * request code 1001. A long press on a real item passes its position to the delete listener. The
 * list given to the constructor is kept, not copied, so addPaths and removeItem also change the
 * caller's list.
 */
package com.ixteren.chat.moments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixteren.chat.R;
import com.ixteren.chat.user.ImageSelectListActivity;
import com.ixteren.chat.user.VideoSelectListActivity;
import com.bellazo.im.ui.view.videoplay.CircleOfFriendVideoPlayActivity;

import java.util.ArrayList;
import java.util.List;

class MomentImageAdapter extends BaseAdapter {
    private ArrayList<String> paths;
    private Activity activity;
    private OnItemDeleteListener listener;
    private int type;//1代表图片 2代表视频
    /**
     * Static, so every adapter instance shares it, and the most recently constructed adapter sets
     * it: 9 for type 1, 1 for type 2, and unchanged for any other type.
     */
    public static int maxImages = 9;

    public int getColumnWidth() {
        // One third of the display width; getView uses it as the row height of each inflated cell.
        return activity.getWindowManager().getDefaultDisplay().getWidth() / 3;
    }


    public MomentImageAdapter(ArrayList<String> paths, Activity activity, int type) {
        super();
        this.paths = paths;
        this.activity = activity;
        this.type = type;
        if (this.type == 1) {
            maxImages = 9;
        } else if (this.type == 2) {
            maxImages = 1;
        }
    }

    /**
     * 删除数据
     *
     * @param position
     */
    public void removeItem(int position) {
        // The check only skips an empty list, so position must still be a valid index into paths.
        if (paths != null && paths.size() > 0) {
            paths.remove(position);
            notifyDataSetChanged();
        }
    }

    public ArrayList<String> getPaths() {
        return paths;
    }

    /**
     * 增加数据并刷新
     *
     * @param pics
     */
    public void addPaths(List<String> pics) {
        if (pics != null && pics.size() > 0) {
            paths.addAll(pics);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // There is always one more cell than there are paths, and the last position is the add
        // cell; with 3 images the count is 4 and position 3 is the add cell.
        return paths.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_image, null);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.delete = (ImageView) convertView.findViewById(R.id.iv_del);
            // The fixed height is set only on newly inflated views, and recycled views keep it.
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, getColumnWidth()));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // a recycled view may have had its icon hidden
        holder.icon.setVisibility(View.VISIBLE);

        if (position == paths.size()) {
            Glide.with(activity)
                    .load(R.mipmap.icon_add_photo)
                    .error(R.mipmap.icon_add_photo)
                    .placeholder(R.mipmap.icon_add_photo)
                    .into(holder.icon);
            holder.delete.setVisibility(View.GONE);
            // When the list is full, the add cell stays in the grid but its icon is hidden. For
            // example, type 1 with nine paths puts the add cell at position 9, which equals
            // maxImages; type 2 hides it after one video.
            if (position == maxImages) {
                holder.icon.setVisibility(View.GONE);
            }
        } else {
            // Real items hide their delete icon too, so deletion goes only through the long press
            // below.
            holder.delete.setVisibility(View.GONE);
            Glide.with(activity)
                    .load(paths.get(position))
                    .error(R.mipmap.icon_photo_default_round)
                    .placeholder(R.mipmap.icon_photo_default_round)
                    .into(holder.icon);
        }


        // Both listeners are replaced on every bind, so a recycled view's handlers always use the
        // position it currently shows.
        holder.icon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                if (position == paths.size()) {
                    if (type == 1) {
                        // Passes the current count and the cap so the picker can limit how many
                        // more may be chosen.
                        ImageSelectListActivity.startForResult(activity, paths.size(), maxImages, 1001);//选取图片
                    } else if (type == 2) {
                        VideoSelectListActivity.start3(activity, 0, 1, 1001);

                    }
                } else {
                    if (type == 1) {
                        Intent intent = new Intent(activity, ImagePreviewListActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("page.selected.index", position);
                        // Hands the adapter's own list to the preview screen along with the tapped
                        // index.
                        bundle.putStringArrayList("pictures.path", getPaths());
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    } else if (type == 2) {
                        CircleOfFriendVideoPlayActivity.start(activity, paths.get(position));
                    }
                }
            }

        });

        holder.icon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Only real items report a delete; the add cell is ignored. A listener must be set
                // before any long press. A handled press is consumed; the add cell's is not.
                if (position != paths.size()) {
                    listener.onDelete(position);
                    return true;
                }

                return false;
            }
        });


        return convertView;
    }

    static class ViewHolder {
        public ImageView icon;
        public ImageView delete;
    }

    /**
     * Must be called before any long press on a real item reaches the handler in getView.
     */
    public void setOnItemDeleteListener(OnItemDeleteListener listener) {
        this.listener = listener;
    }

    public interface OnItemDeleteListener {
        public void onDelete(int position);
    }

}
