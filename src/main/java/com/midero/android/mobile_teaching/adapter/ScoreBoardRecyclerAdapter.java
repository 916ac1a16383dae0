/*
 * Shows a scoreboard with one data-bound row per TeamInfoBean, each with plus and minus buttons. A
 * button click changes the team object's score in place, tells the ScoreChangeListener, and
 * refreshes that row with notifyItemChanged. getTeams and setTeams share the list by reference, so
 * callers see the edited scores directly.
 */
package com.midero.android.mobile_teaching.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.midero.android.mobile_teaching.R;
import com.midero.android.mobile_teaching.binding.ItemScoreboardBinding;
import com.midero.android.mobile_teaching.bean.TeamInfoBean;

import java.util.ArrayList;

public class ScoreBoardRecyclerAdapter extends RecyclerView.Adapter<ScoreBoardRecyclerAdapter.ViewHolder>{
    private Context context;
    private ArrayList<TeamInfoBean> teams;
    private ScoreChangeListener listener;

    public ScoreBoardRecyclerAdapter(Context context, ArrayList<TeamInfoBean> teams) {
        this.context = context;
        // A null list is replaced by an empty one, so getItemCount returns 0 instead of failing.
        this.teams = teams!=null?teams:new ArrayList<TeamInfoBean>();
    }

    public ArrayList<TeamInfoBean> getTeams() {
        return teams;
    }

    public void setTeams(ArrayList<TeamInfoBean> teams) {
        // Only swaps the reference and does not notify the adapter. The caller must trigger a
        // refresh for rows to update.
        this.teams = teams;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ItemScoreboardBinding binding;

        public ViewHolder(View item) {
            super(item);
            binding = DataBindingUtil.bind(item);
        }

        public void bind(final View view, final int position) {
            // team and position are captured at bind time; clicks change this object and pass this
            // position to notifyItemChanged.
            final TeamInfoBean team = teams.get(position);
            binding.setTeamInfo(team);
            // Score is raised by one with no upper bound. For example, 4 becomes 5, then the
            // listener runs and the row redraws.
            binding.itemScoreboardPlusImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    team.setScore(team.getScore()+1);
                    if(listener!=null){
                        listener.onScoreChanged();
                    }
                    // The listener is told about the change before notifyItemChanged runs.
                    notifyItemChanged(position);
                }
            });
            binding.itemScoreboardMinusImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Scores never go below 0. At 0 a minus tap does nothing: no change, no
                    // listener call, no refresh.
                    if(team.getScore()>0) {
                        team.setScore(team.getScore() - 1);
                        if (listener != null) {
                            listener.onScoreChanged();
                        }
                        notifyItemChanged(position);
                    }
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(context).inflate(R.layout.item_scoreboard, parent, false);
        ViewHolder holder = new ViewHolder(item);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each bind attaches new click listeners that capture the current team and position.
        holder.bind(holder.itemView, position);
    }

    @Override
    public int getItemCount() {
        return teams.size();
    }
    public void setListener(ScoreChangeListener listener){
        this.listener = listener;
    }
}
