/*
 * Loads a list of hot search words and shows them numbered in a RecyclerView. `afterCreate`
 * creates the model before calling `getHotData`, which depends on it, and the request sends
 * channel 0. A non-empty word list gets a fresh adapter and a show report. A null response, an
 * empty or null list, or a failed request hides the tip text instead. Tapping a word hands it to
 * the host's `HotDetailListener` and reports the click.
 */
package com.brinotia.jb.makeexpression.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brinotia.jb.makeexpression.R;
import com.brinotia.jb.makeexpression.model.ExpressionMakeModelImpl;
import com.brinotia.jb.makeexpression.model.IExpressionMakeModel;
import com.brinotia.jb.makeexpression.monitor.MonitorHelper;
import com.lzy.okgo.model.HttpParams;

import common.support.base.BaseApp;
import common.support.base.BaseFragment;
import common.support.model.SearchModel;
import common.support.net.NetUtils;
import common.support.utils.DisplayUtil;
import common.support.utils.ResUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 热词
 * </pre>
 */
public class ExpressionSearchHotWordFragment extends BaseFragment {
  private RecyclerView recyclerView;
  private IExpressionMakeModel            expressionMakeModel;
  private HotWordAdapter                  adapter;
  /**
   * Set by the host through `setHotDetailListener`; while it is null, tapping a word does nothing
   * and no click is reported.
   */
  private HotDetailListener               hotDetailListener;
  /**
   * Made INVISIBLE, so it keeps its space, whenever there are no words to show.
   */
  private TextView hot_tip_text;

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_expression_search_hotwords;
  }

  @Override
  protected void afterCreate(Bundle savedInstanceState) {
    recyclerView = mRootView.findViewById(R.id.recycler_view);
    hot_tip_text = mRootView.findViewById(R.id.hot_tip_text);
    // The model must exist before `getHotData` runs, because `getHotData` dereferences it.
    expressionMakeModel = new ExpressionMakeModelImpl();
    getHotData();
  }

  public void setHotDetailListener(HotDetailListener hotDetailListener) {
    this.hotDetailListener = hotDetailListener;
  }

  public void getHotData() {
    expressionMakeModel.getExpressionHotWord(BaseApp.getContext(),new NetUtils.OnGetNetDataListener<SearchModel>() {

      @Override
      public HttpParams onParams(HttpParams httpParams) {
        // This request sends channel 0, while the result fragment sends channel 1 for its own
        // hot-word call.
        httpParams.put("channel",0);
        return httpParams;
      }

      @Override
      public void onSuccess(SearchModel response) {
          // A null response hides the tip here; a non-null response whose data is null or empty
          // reaches `bindData`, which hides it as well.
          if (response != null){
              bindData(response.data);
          }else{
              if (null != hot_tip_text){
                  hot_tip_text.setVisibility(View.INVISIBLE);
              }
          }
      }
      @Override
      public void onFail(int code, String errorMsg, SearchModel response) {
          if (null != hot_tip_text){
              hot_tip_text.setVisibility(View.INVISIBLE);
          }
      }
    });
  }

  public void bindData(List<String> list) {
    if (list != null&&list.size() > 0) {
      // A new adapter is built on each non-empty bind and replaces the previous one, rather than
      // updating it.
      adapter = new HotWordAdapter();
      recyclerView.setAdapter(adapter);
      adapter.setData(list);
      MonitorHelper.showUpload(list);
    } else {
        if (null != hot_tip_text){
            hot_tip_text.setVisibility(View.INVISIBLE);
        }

    }
  }

  public class HotWordAdapter extends RecyclerView.Adapter<HotWordViewHolder> {

    private List<String> data = new ArrayList<String>();

    @NonNull
    @Override
    public HotWordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      TextView textView = new TextView(parent.getContext());
      textView.setTextSize(14);
      textView.setTextColor(ResUtil.getColor(parent.getContext(), R.color.txt_666666));
      textView.setPadding(0, DisplayUtil.dip2px(10), 0, DisplayUtil.dip2px(10));
      return new HotWordViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(@NonNull final HotWordViewHolder holder, final int position) {
      // Numbering is 1-based: position 0 holding "cat" is shown as "1   cat".
      int showPosition = position + 1;
      holder.bindView(showPosition + "   " + data.get(position));
      // The click listener is set on every bind because holders are recycled for other positions.
      holder.textView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (hotDetailListener != null) {
            hotDetailListener.getWord(data.get(position));
            MonitorHelper.clickUpload(data.get(position),1178);
          }
        }
      });
    }

    @Override
    public int getItemCount() {
      return data.size();
    }

    /**
     * Clears and refills its own list, so it keeps the elements but not the caller's list object.
     */
    public void setData(List<String> data) {
      this.data.clear();
      this.data.addAll(data);
      notifyDataSetChanged();

    }
  }

  /**
   * The item view is the `TextView` itself, as built in `onCreateViewHolder`; the constructor
   * casts it, so any other view type would fail with a `ClassCastException`.
   */
  private static class HotWordViewHolder extends RecyclerView.ViewHolder {

    private TextView textView;

    public HotWordViewHolder(@NonNull View itemView) {
      super(itemView);
      textView = (TextView) itemView;
    }

    public void bindView(String hotWord) {
      textView.setText(hotWord);
    }
  }

  public interface HotDetailListener {
    void getWord(String word);
  }
}
