/*
 * Shows a list of photo folders in a popup, each row with its cover image loaded by Glide, its
 * title and a mark on the selected row. The owner passes the folder list through setData, which
 * copies it into the adapter and redraws. A row click records its position as selected and hands
 * the position and folder to the listener.
 */
package com.brinotia.jb.makeexpression.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brinotia.jb.makeexpression.R;
import com.brinotia.jb.makeexpression.model.bean.FolderBean;

import common.support.base.BasePopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 外部相册的界面(View)
 */
public class AlbumPopupWindow extends BasePopupWindow {
  private final InnterPopupWindowAlbumAdapter innterPopupWindowAlbumAdapter;
  private OnItemClickListener listener;

  /**
   * The content is a bare RecyclerView with a white background and a vertical list layout.
   */
  public AlbumPopupWindow(Context context, int width, int height) {
    super(width, height);
    RecyclerView recyclerView = new RecyclerView(context);
    setContentView(recyclerView);
    recyclerView.setBackgroundColor(Color.WHITE);
    innterPopupWindowAlbumAdapter = new InnterPopupWindowAlbumAdapter();
    recyclerView.setAdapter(innterPopupWindowAlbumAdapter);
    recyclerView.setLayoutManager(new LinearLayoutManager(context));
  }

  public void setData(List<FolderBean> beans) {
    innterPopupWindowAlbumAdapter.setData(beans);
    // Redrawing all rows also moves the selection mark to the row clicked last, since a click
    // alone does not refresh the list.
    innterPopupWindowAlbumAdapter.notifyDataSetChanged();
  }

  public void setOnItemClickListener(OnItemClickListener listener) {
    // The listener is kept by the inner adapter, which calls it when a row is clicked.
    innterPopupWindowAlbumAdapter.setOnItemClickListener(listener);
  }

  public class InnterPopupWindowAlbumAdapter extends RecyclerView.Adapter<InnterPopupWindowAlbumAdapter.PopupWindowAlbumViewHolder> {

    private List<FolderBean> beans = new ArrayList<>();
    private OnItemClickListener listener;
    /**
     * Starts at 0, so the first row is marked before any click; when the list is filled from
     * AlbumActivity, that row is the all-images folder.
     */
    private int selectPostion = 0;

    @Override
    public PopupWindowAlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album_folder, parent, false);
      return new PopupWindowAlbumViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PopupWindowAlbumViewHolder holder, int position) {
      holder.update(beans.get(position));
    }

    @Override
    public int getItemCount() {
      return beans.size();
    }

    public void setData(List<FolderBean> beans) {
      // Copies the entries into the adapter's own list, so later changes to the caller's list
      // don't reach the adapter.
      this.beans.clear();
      this.beans.addAll(beans);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
      this.listener = listener;
    }

    class PopupWindowAlbumViewHolder extends RecyclerView.ViewHolder {

      private final ImageView image;
      private final TextView text;
      private final ImageView icon;

      public PopupWindowAlbumViewHolder(View itemView) {
        super(itemView);
        image = (ImageView) itemView.findViewById(R.id.image);
        text = (TextView) itemView.findViewById(R.id.text);
        icon = (ImageView) itemView.findViewById(R.id.select_icon);

        itemView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // getAdapterPosition is -1 while the row is being laid out or removed, so the range
            // check skips such clicks; the selection changes only when a listener is set.
            int position = getAdapterPosition();
            if (beans != null && position >= 0 && position < beans.size()) {
              FolderBean bean = beans.get(position);
              if (listener != null) {
                selectPostion = position;
                listener.onItemClick(position, bean);
              }
            }
          }
        });
      }

      public void update(FolderBean bean) {
        Glide.with(image).load(bean.getIconPath()).centerCrop().into(image);
        text.setText(bean.getTitle());
        // The mark depends on the bound row's position; INVISIBLE keeps the icon's space in the
        // layout.
        if (getAdapterPosition() == selectPostion) {
          icon.setVisibility(View.VISIBLE);
        } else {
          icon.setVisibility(View.INVISIBLE);
        }
      }
    }
  }

  public interface OnItemClickListener {
    void onItemClick(int position, FolderBean bean);
  }
}
