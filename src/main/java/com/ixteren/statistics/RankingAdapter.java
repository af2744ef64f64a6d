/*
 * Shows ranking entries in a RecyclerView list, one row per RankingEntity with a displayed rank,
 * the user's name and a count. setRankings replaces the list contents and rebinds every row.
 * onBindViewHolder chooses which summary count to show from the rankType fixed at construction.
 */
package com.ixteren.statistics;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.liuke.entity.RankingEntity;
import com.ixteren.chat.R;

import java.util.ArrayList;
import java.util.List;

public class RankingAdapter extends RecyclerView.Adapter<RankingAdapter.RankingViewHolder> {

  private Context context;
  private List<RankingEntity> rankings;
  /**
   * Only the exact value "im_interact_count" makes rows show the interaction count; any other
   * value, including null, shows the new-customer count.
   */
  private String rankType;

  public RankingAdapter(Context context, String rankType) {
    this.context = context;
    this.rankType = rankType;
    this.rankings = new ArrayList<>();
  }

  @Override
  public RankingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View headerView = LayoutInflater.from(context).inflate(R.layout.ranking_item, parent, false);
    return new RankingViewHolder(headerView);
  }

  @Override
  public void onBindViewHolder(RankingViewHolder holder, int position) {
    RankingEntity rankingEntity = rankings.get(position);
    String name = rankingEntity.getUser().getName();
    int count = rankingEntity.getSummary().getNew_customer_count();
    if ("im_interact_count".equals(rankType)) {
      count = rankingEntity.getSummary().getIm_interact_count();
    }
    // 名次从第4名开始
    holder.rankText.setText(String.valueOf(position + 4));
    holder.nameText.setText(name);
    holder.numText.setText(String.valueOf(count));
  }

  @Override
  public int getItemCount() {
    return rankings == null ? 0 : rankings.size();
  }

  public void setRankings(List<RankingEntity> rankings) {
    // The caller's list is copied into the adapter's own list, so later edits to the caller's list
    // show only after another setRankings call; a null argument throws from addAll.
    this.rankings.clear();
    this.rankings.addAll(rankings);
    notifyDataSetChanged();
  }

  class RankingViewHolder extends RecyclerView.ViewHolder {
    private TextView rankText;
    private TextView nameText;
    private TextView numText;

    RankingViewHolder(View view) {
      super(view);
      rankText = (TextView) view.findViewById(R.id.ranking);
      nameText = (TextView) view.findViewById(R.id.name);
      numText = (TextView) view.findViewById(R.id.num);
    }
  }
}
