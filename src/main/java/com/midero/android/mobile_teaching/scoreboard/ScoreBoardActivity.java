/*
 * Displays a list of teams with their scores, or an empty placeholder, and forwards edits to a
 * presenter. onCreate binds the layout and sets up the top bar and the RecyclerView adapter. It
 * then asks the presenter to read the launching intent, and the presenter calls back showTeams or
 * showEmptyView. Score edits in the adapter trigger onScoreChanged, which pushes the adapter's
 * current teams to the presenter. onDestroy tells the presenter to exit.
 */
package com.midero.android.mobile_teaching.scoreboard;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.midero.android.mobile_teaching.R;
import com.midero.android.mobile_teaching.adapter.ScoreBoardRecyclerAdapter;
import com.midero.android.mobile_teaching.adapter.ScoreChangeListener;
import com.midero.android.mobile_teaching.binding.ActivityScoreBoardBinding;
import com.midero.android.mobile_teaching.binding.AtyTopBarBinding;
import com.midero.android.mobile_teaching.bean.TeamInfoBean;
import com.midero.android.mobile_teaching.listener.TopBarListener;
import com.midero.android.mobile_teaching.mvpbase.MvpBaseActivity;
import com.midero.android.mobile_teaching.mvpbase.MvpPresenter;
import com.midero.android.mobile_teaching.util.ScreenUtil;

import java.util.ArrayList;

public class ScoreBoardActivity extends MvpBaseActivity implements ScoreChangeListener, TopBarListener, ScoreBoardView {
    private ScoreBoardRecyclerAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private ActivityScoreBoardBinding binding;

    @Override
    public MvpPresenter createPresenter() {
        // Goes through buildPresenter, whose ScoreBoardPresenter type matches the casts made
        // elsewhere in this class.
        return buildPresenter();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding =
                DataBindingUtil.setContentView(this,
                        R.layout.activity_score_board);
        ScreenUtil.setStatusBarTint(this,R.color.aty_topBar_bg);
        binding.setActivity(this);
        // The activity is bound as both the activity and the view-model variable of the layout.
        binding.setViewModel(this);
        // initViews must run before handleIntent, because the presenter may call showTeams at
        // once, and showTeams needs the adapter.
        initViews();
        ((ScoreBoardPresenter) getPresenter()).handleIntent(getIntent());
    }

    public ScoreBoardPresenter buildPresenter() {
        return new ScoreBoardPresenter();
    }

    private void initViews() {
        AtyTopBarBinding topBar = binding.includedTopBar;
        topBar.ivMore.setVisibility(View.GONE);
        topBar.tvTitle.setText(getResources().getString(R.string.score_board_title));

        layoutManager = new LinearLayoutManager(this);
        binding.rvScoreboard.setHasFixedSize(true);
        binding.rvScoreboard.setLayoutManager(layoutManager);
        // Starts with no teams; showTeams supplies the list later.
        adapter = new ScoreBoardRecyclerAdapter(this, null);
        adapter.setListener(this);
        binding.rvScoreboard.setAdapter(adapter);
    }

    @Override
    public void onBackClick() {
        finish();
    }

    /**
     * The more button is hidden in initViews, so this has nothing to do.
     */
    @Override
    public void onMoreClick() {

    }

    @Override
    protected void onDestroy() {
        // exit runs after the base teardown; it reports the final board state and unregisters the
        // presenter from the event bus.
        super.onDestroy();
        ((ScoreBoardPresenter) getPresenter()).exit();
    }


    /**
     * Sends the whole team list, not just the changed entry, each time a score changes.
     */
    @Override
    public void onScoreChanged() {
        ((ScoreBoardPresenter) getPresenter()).saveTeams(adapter.getTeams());
    }

    @Override
    public void showEmptyView() {
        binding.rvScoreboard.setVisibility(View.GONE);
        binding.flEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void showTeams(ArrayList<TeamInfoBean> teams) {
        // Both visibilities are set each time, because the screen may switch back and forth
        // between the list and the placeholder.
        binding.rvScoreboard.setVisibility(View.VISIBLE);
        binding.flEmpty.setVisibility(View.GONE);
        adapter.setTeams(teams);
        adapter.notifyDataSetChanged();
    }
}
