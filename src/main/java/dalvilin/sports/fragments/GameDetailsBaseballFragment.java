/*
 * Shows the baseball details tab for one game and redraws it whenever a newer copy of that game
 * arrives. The first game comes from JSON that newInstance stores in the fragment's arguments, and
 * onActivityCreated reads it back. After that, each non-null game published by the activity's
 * shared GameActivityViewModel replaces it. initViews caches views and click handlers once.
 * displayBaseballGame then rebuilds the whole screen from the stored game on every resume and
 * update: the inning columns, the totals, and then the live at-bat panel or the final pitcher
 * decisions, depending on status. Taps on players open a dialog for the id held in the current
 * game.
 */
package dalvilin.sports.fragments;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import dalvilin.sports.R;
import dalvilin.sports.adapter.BaseballGamePitchesAdapter;
import dalvilin.sports.databinding.FragmentGameDetailsBaseballBinding;
import dalvilin.sports.fragments.base.GameDetailsBaseFragment;
import dalvilin.sports.utilities.SportsUIUtils;
import dalvilin.sports.viewmodels.GameActivityViewModel;
import dalvilin.sportsdata.model.BaseballBattingStats;
import dalvilin.sportsdata.model.Game;
import dalvilin.sportsdata.model.PeriodScore;
import dalvilin.sportsdata.utilities.Functions;
import dalvilin.sportslib.utils.UIUtils;

public class GameDetailsBaseballFragment extends GameDetailsBaseFragment implements View.OnClickListener {

    /**
     * Current game, replaced by updateWith; every redraw and click handler reads it, so it must be
     * set before displayGameDetails runs.
     */
    private Game game;
    /**
     * Set in onCreateView; the generated fields are used alongside the views cached by
     * findViewById in initViews.
     */
    private FragmentGameDetailsBaseballBinding binding;

    /**
     * The views below are looked up once in initViews and reused by every redraw.
     */
    private ImageView ivPitcherImage;
    private TextView tvPitcherName;
    private TextView tvPitcherStat;
    private TextView tvNextBatter1Name;
    private TextView tvNextBatter1Stat;
    private TextView tvNextBatter2Name;
    private TextView tvNextBatter2Stat;

    private TextView txtScoreHome;
    private TextView txtScoreAway;
    private TextView txtHitsHome;
    private TextView txtHitsAway;
    private TextView txtErrorsHome;
    private TextView txtErrorsAway;

    private ImageView ivWinningPitcherImage;
    private TextView tvWinningPitcher;
    private ImageView ivLosingPitcherImage;
    private TextView tvLosingPitcher;
    private ImageView ivSavePitcherImage;
    private TextView tvSavePitcher;
    private TextView txtTeamHomeGame;
    private TextView txtTeamAwayGame;
    private TextView txtGameTime;
    private LinearLayout inningsLayout;
    private View layoutPitchersContainer;
    private View layoutWinningPitcher;
    private View layoutLosingPitcher;
    private View layoutSavePitcher;
    private View layoutPitcherView;
    private LinearLayout layoutLastPlay;
    private TextView tvLastPlay;


    public GameDetailsBaseballFragment() {
        // Required empty public constructor
    }

    /**
     *
     * @return A new instance of fragment GameDetailsBaseballFragment.
     */
    public static GameDetailsBaseballFragment newInstance(Game game) {
        GameDetailsBaseballFragment fragment = new GameDetailsBaseballFragment();
        Bundle args = new Bundle();
        // The game travels as JSON under EXTRA_EVENT and its id under gameID; onActivityCreated
        // reads the same two keys back, so the names must match there.
        args.putString("EXTRA_EVENT", game.toJson());
        args.putInt("gameID", game.GameID);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the returned root is handed back to the fragment framework,
        // which adds it to container.
        binding = FragmentGameDetailsBaseballBinding.inflate(inflater, container, false);
        // initViews looks up every cached view from this root, so it must be assigned before
        // initViews runs.
        fragmentView = binding.getRoot();
        return fragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Arguments are expected from newInstance; they supply the game drawn by onResume before
        // the view model delivers one.
        Bundle bundle = getArguments();
        if (bundle != null) {
            game = Game.fromJson(bundle.getString("EXTRA_EVENT"));
            gameID = bundle.getInt("gameID");
        }

        // Views must be cached before the observer below can fire, because updateWith draws
        // straight into them.
        initViews();
        requestAdToDisplay();

        // Each game that the activity loads, its timed reloads too, redraws this tab.
        new ViewModelProvider(requireActivity()).get(GameActivityViewModel.class).getGame()
                .observe(getViewLifecycleOwner(), resource -> {
                    // Resources that carry no data are skipped, so the screen keeps showing the
                    // last game drawn.
                    if (resource.getData() != null) updateWith(resource.getData());
                });
    }

    @Override
    protected void initViews() {
        super.initViews();

        inningsLayout = fragmentView.findViewById(R.id.innings_layout);
        txtGameTime = fragmentView.findViewById(R.id.txt_game_time);

        txtTeamAwayGame = fragmentView.findViewById(R.id.txt_away_team);
        txtTeamHomeGame = fragmentView.findViewById(R.id.txt_home_team);
        txtScoreAway = fragmentView.findViewById(R.id.txt_score_away);
        txtScoreHome = fragmentView.findViewById(R.id.txt_score_home);
        txtHitsAway = fragmentView.findViewById(R.id.txt_hits_away);
        txtHitsHome = fragmentView.findViewById(R.id.txt_hits_home);
        txtErrorsAway = fragmentView.findViewById(R.id.txt_errors_away);
        txtErrorsHome = fragmentView.findViewById(R.id.txt_errors_home);
        layoutPitcherView = fragmentView.findViewById(R.id.layoutPitcherView);
        ivPitcherImage = fragmentView.findViewById(R.id.ivPitcherImage);
        tvPitcherName = fragmentView.findViewById(R.id.tvPitcherName);
        tvPitcherStat = fragmentView.findViewById(R.id.tvPitcherStat);
        tvNextBatter1Name = fragmentView.findViewById(R.id.tvNextBatter1Name);
        tvNextBatter1Stat = fragmentView.findViewById(R.id.tvNextBatter1Stat);
        tvNextBatter2Name = fragmentView.findViewById(R.id.tvNextBatter2Name);
        tvNextBatter2Stat = fragmentView.findViewById(R.id.tvNextBatter2Stat);

        layoutPitchersContainer = fragmentView.findViewById(R.id.layoutPitchersContainer);
        layoutWinningPitcher = fragmentView.findViewById(R.id.layoutWinningPitcher);
        ivWinningPitcherImage = fragmentView.findViewById(R.id.ivWinningPitcherImage);
        tvWinningPitcher = fragmentView.findViewById(R.id.tvWinningPitcher);
        layoutLosingPitcher = fragmentView.findViewById(R.id.layoutLosingPitcher);
        ivLosingPitcherImage = fragmentView.findViewById(R.id.ivLosingPitcherImage);
        tvLosingPitcher = fragmentView.findViewById(R.id.tvLosingPitcher);
        layoutSavePitcher = fragmentView.findViewById(R.id.layoutSavePitcher);
        ivSavePitcherImage = fragmentView.findViewById(R.id.ivSavePitcherImage);
        tvSavePitcher = fragmentView.findViewById(R.id.tvSavePitcher);

        layoutLastPlay = fragmentView.findViewById(R.id.layoutLastPlay);
        tvLastPlay = fragmentView.findViewById(R.id.tvLastPlay);

        // These two handlers read game when tapped, not when registered, so they use whichever
        // game updateWith stored last.
        binding.layoutBatterView.setOnClickListener(view -> showPlayerDialog(game.CurrentBatterID, game.LeagueID));
        layoutPitcherView.setOnClickListener(view -> showPlayerDialog(game.CurrentPitcherID, game.LeagueID));
        // The remaining player targets go through onClick, which tells them apart by view
        // identity.
        tvNextBatter1Name.setOnClickListener(this);
        tvNextBatter2Name.setOnClickListener(this);
        layoutWinningPitcher.setOnClickListener(this);
        layoutLosingPitcher.setOnClickListener(this);
        layoutSavePitcher.setOnClickListener(this);

        // Set up dividers between pitches
        binding.rvPitches.addItemDecoration(
                new DividerItemDecoration(requireActivity(),
                        DividerItemDecoration.VERTICAL));
        // The divider is added once here, while rvPitches gets a new adapter on every live redraw.
        binding.rvPitches.setNestedScrollingEnabled(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws from the stored game each time the fragment resumes, in addition to the redraws
        // driven by the view model.
        displayGameDetails();
    }

    @Override
    public void onClick(View view) {

        // Taps are ignored until a game is known, since every branch reads an id from it.
        if (game == null) {
            return;
        }

        // Views are compared by reference, so only these exact cached views open a dialog; any
        // other view does nothing.
        if (view == tvNextBatter1Name) {
            showPlayerDialog(game.NextBatter1ID, game.LeagueID);
        } else if (view == tvNextBatter2Name) {
            showPlayerDialog(game.NextBatter2ID, game.LeagueID);
        } else if (view == layoutWinningPitcher) {
            showPlayerDialog(game.WinningPitcherID, game.LeagueID);
        } else if (view == layoutLosingPitcher) {
            showPlayerDialog(game.LosingPitcherID, game.LeagueID);
        } else if (view == layoutSavePitcher) {
            showPlayerDialog(game.SavePitcherID, game.LeagueID);
        }
    }

    public void updateWith(Game game) {
        // The game is stored first because the helpers called during the redraw read this.game as
        // well as their parameter.
        this.game = game;
        displayGameDetails();
    }

    private void displayGameDetails() {
        displayBaseballGame(game);
    }

    private void displayBaseballGame(Game game) {

        txtTeamAwayGame.setText(game.AwayTeamName);
        txtTeamHomeGame.setText(game.HomeTeamName);

        // Every redraw rebuilds the inning columns from scratch; without clearing them first, the
        // columns would repeat on each update.
        inningsLayout.removeAllViews();

        Context context = requireContext();
        // Both colors are read from theme attributes; the blue one marks the score of the
        // half-inning in progress.
        int textColor = SportsUIUtils.getAttributeColor(context, R.attr.primaryTextColor);
        int blueTextColor = SportsUIUtils.getAttributeColor(context, R.attr.blueTextColor);


        if (game.PeriodScores != null) {

            // Builds one vertical column per inning, appended in list order: the inning label,
            // then the away score, then the home score.
            for (PeriodScore ps : game.PeriodScores) {
                LinearLayout rowLayout = new LinearLayout(context);
                LinearLayout.LayoutParams llAllColEqualHeightParams =
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                rowLayout.setLayoutParams(llAllColEqualHeightParams);
                rowLayout.setOrientation(LinearLayout.VERTICAL);
                // Each of the three cells has weight 3 and height 0, so with a weight sum of 9
                // each cell takes a third of the column height.
                rowLayout.setWeightSum(9);

                // All three cells of the column share this one params object, so they get
                // identical sizing.
                LinearLayout.LayoutParams numParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
                numParams.weight = 3;

                TextView txtPeriod = new TextView(context);
                txtPeriod.setLayoutParams(numParams);
                txtPeriod.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                txtPeriod.setPadding(15, 0, 15, 0);
                txtPeriod.setTextSize(16);
                txtPeriod.setTextColor(textColor);
                txtPeriod.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                txtPeriod.setText(String.valueOf(ps.Period));
                rowLayout.addView(txtPeriod);

                TextView txtPeriodScoreAway = new TextView(context);
                txtPeriodScoreAway.setLayoutParams(numParams);
                txtPeriodScoreAway.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                txtPeriodScoreAway.setPadding(15, 0, 15, 0);
                txtPeriodScoreAway.setTextSize(16);
                txtPeriodScoreAway.setTextColor(textColor);
                rowLayout.addView(txtPeriodScoreAway);

                TextView txtPeriodScoreHome = new TextView(context);
                txtPeriodScoreHome.setLayoutParams(numParams);
                txtPeriodScoreHome.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                txtPeriodScoreHome.setPadding(15, 0, 15, 0);
                txtPeriodScoreHome.setTextSize(16);
                txtPeriodScoreHome.setTextColor(textColor);
                rowLayout.addView(txtPeriodScoreHome);

                int period = 0;
                try {
                    // A label that is not a number, including null, throws NumberFormatException,
                    // which is an IllegalArgumentException; period then stays 0, which always
                    // passes the check below.
                    period = Integer.parseInt(ps.Period);
                } catch (IllegalArgumentException e) {
                }

                // The code treats PeriodNumber as a half-inning count, so ceil(PeriodNumber / 2)
                // is the current inning. For example, PeriodNumber 5 gives 3, so innings 1 to 3
                // get scores and later columns keep only their label. A game with status 3 fills
                // every inning.
                if (game.Status == 3 || period <= Math.ceil((float) game.PeriodNumber / 2.0f)) {
                    // An inning whose Played value is N shows no scores at all.
                    if (!"N".equals(ps.Played)) {
                        txtPeriodScoreAway.setText(String.valueOf(ps.AwayScore));
                        // The away score turns blue only in the top half of this inning; for
                        // example, inning 3 with PeriodNumber 5 matches because 3*2 == 5+1.
                        if (game.Period != null && game.Period.startsWith("Top") && period*2 == game.PeriodNumber+1) {
                            txtPeriodScoreAway.setTextColor(blueTextColor);
                        }

                        // In an unfinished game, an inning marked A shows only the away score; in
                        // a completed game, an A inning shows X on the home side instead of a
                        // number.
                        if (game.Status == 3 || !"A".equals(ps.Played)) {
                            if ("A".equals(ps.Played)) {
                                txtPeriodScoreHome.setText("X");
                            } else {
                                txtPeriodScoreHome.setText(String.valueOf(ps.HomeScore));
                            }

                            // The home score turns blue in the bottom half; for example, inning 3
                            // matches PeriodNumber 6.
                            if (game.Period != null && game.Period.startsWith("Bot") && period*2 == game.PeriodNumber) {
                                txtPeriodScoreHome.setTextColor(blueTextColor);
                            }
                        }
                    }
                }

                inningsLayout.addView(rowLayout);
            }
        }

        // Run, hit and error totals are written for every status, before the status switch.
        txtScoreAway.setText(String.valueOf(game.AwayScore));
        txtScoreHome.setText(String.valueOf(game.HomeScore));
        txtHitsAway.setText(String.valueOf(game.AwayHits));
        txtHitsHome.setText(String.valueOf(game.HomeHits));
        txtErrorsAway.setText(String.valueOf(game.AwayErrors));
        txtErrorsHome.setText(String.valueOf(game.HomeErrors));

        txtGameTime.setText(game.Period);

        // Both bat icons start hidden on every redraw; the live branch then reveals at most one,
        // and any other status leaves both hidden.
        binding.ivLeftBat.setVisibility(View.INVISIBLE);
        binding.ivRightBat.setVisibility(View.INVISIBLE);

        // These helpers receive the stored game, which is the same object as the parameter because
        // every call passes this.game.
        displayWinPct(this.game);
        getRecapNewsItem(this.game);

        // Statuses 2, 4 and 7 draw the live panel and status 3 draws the final decisions; any
        // other status skips both, so those sections keep whatever visibility they already had.
        switch (game.Status) {
            case 2 /* in progress */:
            case 4:
            case 7:
                binding.bsoRunnersLayout.setVisibility(View.VISIBLE);
                binding.runnersView.setRunnersOnBase(game.RunnersOnBase);
                binding.runnersView.setGameDetails(this.game);
                // Tapping a runner opens the pop-over built in showBaseRunnerDetails; the lambda
                // returns null only because the callback type requires a return value.
                binding.runnersView.setRunnerSelectedListener((view, batterBattingStats) -> {
                    showBaseRunnerDetails(view, batterBattingStats);
                    return null;
                });

                binding.tvBalls.setText(String.valueOf(game.Balls));
                binding.tvStrikes.setText(String.valueOf(game.Strikes));
                binding.tvOuts.setText(String.valueOf(game.Outs));

                binding.pitchesView.setPitches(game.pitches);
                if (game.pitches != null) {
                    binding.rvPitches.setVisibility(View.VISIBLE);
                    // The pitch view keeps the given order, while the list shows a reversed copy,
                    // so the last entry in game.pitches is listed first and game.pitches itself is
                    // not reordered.
                    ArrayList reversePitchList = new ArrayList<>(game.pitches);
                    Collections.reverse(reversePitchList);
                    BaseballGamePitchesAdapter adapter = new BaseballGamePitchesAdapter(reversePitchList);
                    binding.rvPitches.setAdapter(adapter);
                } else {
                    binding.rvPitches.setVisibility(View.GONE);
                    binding.rvPitches.setAdapter(null);
                }

                // The panel shows if either id is known; the missing side is dimmed to half
                // opacity and shown with the stub image and no stats.
                if (game.CurrentBatterID != null || game.CurrentPitcherID != null) {
                    binding.layoutBatterPitcherView.setVisibility(View.VISIBLE);

                    if (game.CurrentBatterID != null) {
                        binding.layoutBatterView.setAlpha(1.0f);
                        SportsUIUtils.displayImage(binding.ivBatterImage, buildImageUrl(this.game.CurrentBatterID), R.drawable.img_player_stub);
                        binding.tvBatterName.setText(game.CurrentBatterName);

                        if (game.currentBatterHand != null) {
                            // Shows text such as "(batting R)"; only R and L also reveal a bat
                            // icon, and any other value shows the text alone.
                            binding.tvBatterHand.setText(String.format(Locale.getDefault(), "(batting %s)", game.currentBatterHand));
                            if (game.currentBatterHand.equals("R")) {
                                binding.ivRightBat.setVisibility(View.VISIBLE);
                            } else if (game.currentBatterHand.equals("L")) {
                                binding.ivLeftBat.setVisibility(View.VISIBLE);
                            }
                        }

                        // For example, 2 hits in 3 at-bats shows "2 for 3"; with no at-bats the
                        // line is cleared.
                        if (game.CurrentBatterAtBats > 0) {
                            binding.tvBatterStat.setText(String.format(Locale.getDefault(), "%d for %d", game.CurrentBatterHits, game.CurrentBatterAtBats));
                        } else {
                            binding.tvBatterStat.setText("");
                        }
                    } else {
                        binding.layoutBatterView.setAlpha(0.5f);
                        binding.ivBatterImage.setImageResource(R.drawable.img_player_stub);
                        binding.tvBatterName.setText("N/A");
                        binding.tvBatterStat.setText("");
                    }

                    if (game.CurrentPitcherID != null) {
                        layoutPitcherView.setAlpha(1.0f);
                        SportsUIUtils.displayImage(ivPitcherImage, buildImageUrl(this.game.CurrentPitcherID), R.drawable.img_player_stub);
                        tvPitcherName.setText(game.CurrentPitcherName);
                        // For example, 85 pitches shows "pitch count: 85"; a count of zero clears
                        // the text.
                        if (game.CurrentPitcherPitchCount > 0) {
                            tvPitcherStat.setText(String.format(Locale.getDefault(), "pitch count: %d", game.CurrentPitcherPitchCount));
                        } else {
                            tvPitcherStat.setText("");
                        }
                    } else {
                        layoutPitcherView.setAlpha(0.5f);
                        ivPitcherImage.setImageResource(R.drawable.img_player_stub);
                        tvPitcherName.setText(R.string.abbr_not_available);
                        tvPitcherStat.setText("");
                    }

                    if (game.NextBatter1ID != null) {
                        tvNextBatter1Name.setText(game.NextBatter1Name);
                        // The stat shows hits then at-bats, so 1 hit in 4 at-bats gives "(1-4)"; a
                        // null at-bat count clears it.
                        if (game.NextBatter1AtBats != null) {
                            tvNextBatter1Stat.setText(String.format(Locale.getDefault(), "(%d-%d)", game.NextBatter1Hits, game.NextBatter1AtBats));
                        } else {
                            tvNextBatter1Stat.setText("");
                        }
                    } else {
                        tvNextBatter1Name.setText(R.string.abbr_not_available);
                        tvNextBatter1Stat.setText("");
                    }

                    if (game.NextBatter2ID != null) {
                        tvNextBatter2Name.setText(game.NextBatter2Name);
                        if (game.NextBatter2AtBats != null) {
                            tvNextBatter2Stat.setText(String.format(Locale.getDefault(), "(%d-%d)", game.NextBatter2Hits, game.NextBatter2AtBats));
                        } else {
                            tvNextBatter2Stat.setText("");
                        }
                    } else {
                        tvNextBatter2Name.setText(R.string.abbr_not_available);
                        // A null text leaves the TextView empty, the same as the "" used
                        // elsewhere.
                        tvNextBatter2Stat.setText(null);
                    }
                } else {
                    binding.layoutBatterPitcherView.setVisibility(View.GONE);
                }

                if (game.LastPlay != null) {
                    layoutLastPlay.setVisibility(View.VISIBLE);
                    tvLastPlay.setText(game.LastPlay);
                } else {
                    layoutLastPlay.setVisibility(View.GONE);
                }
                break;

            case 3 /* completed */:

                // A completed game hides every live section; their contents are left as they were,
                // since they are no longer visible.
                binding.bsoRunnersLayout.setVisibility(View.GONE);
                layoutLastPlay.setVisibility(View.GONE);
                binding.layoutBatterPitcherView.setVisibility(View.GONE);

                // The pitcher decisions show only when LeagueID is 1. Otherwise
                // layoutPitchersContainer keeps its current visibility.
                if (this.game.LeagueID == 1) {
                    layoutPitchersContainer.setVisibility(View.VISIBLE);

                    // A missing winning or losing pitcher dims that row and clears its name, while
                    // a missing save pitcher hides its row entirely.
                    if (game.WinningPitcherID != null) {
                        layoutWinningPitcher.setAlpha(1.0f);
                        SportsUIUtils.displayImage(ivWinningPitcherImage, buildImageUrl(game.WinningPitcherID), R.drawable.img_player_stub);

                        // The record follows the name only when it is not 0-0; for example, 10
                        // wins and 5 losses gives "Name (10-5)".
                        if (game.WinningPitcherWins > 0 || game.WinningPitcherLosses > 0) {
                            String stat = String.format(Locale.getDefault(), "%s (%d-%d)", game.WinningPitcherName, game.WinningPitcherWins, game.WinningPitcherLosses);
                            tvWinningPitcher.setText(stat);
                        } else {
                            tvWinningPitcher.setText(game.WinningPitcherName);
                        }
                    } else {
                        layoutWinningPitcher.setAlpha(0.5f);
                        ivWinningPitcherImage.setImageResource(R.drawable.img_player_stub);
                        tvWinningPitcher.setText("");
                    }

                    if (game.LosingPitcherID != null) {
                        layoutLosingPitcher.setAlpha(1.0f);
                        SportsUIUtils.displayImage(ivLosingPitcherImage, buildImageUrl(game.LosingPitcherID), R.drawable.img_player_stub);

                        if (game.LosingPitcherWins > 0 || game.LosingPitcherLosses > 0) {
                            String stat = String.format(Locale.getDefault(), "%s (%d-%d)", game.LosingPitcherName, game.LosingPitcherWins, game.LosingPitcherLosses);
                            tvLosingPitcher.setText(stat);
                        } else {
                            tvLosingPitcher.setText(game.LosingPitcherName);
                        }
                    } else {
                        layoutLosingPitcher.setAlpha(0.5f);
                        ivLosingPitcherImage.setImageResource(R.drawable.img_player_stub);
                        tvLosingPitcher.setText("");
                    }

                    if (game.SavePitcherID != null) {
                        layoutSavePitcher.setVisibility(View.VISIBLE);
                        SportsUIUtils.displayImage(ivSavePitcherImage, buildImageUrl(game.SavePitcherID), R.drawable.img_player_stub);

                        // For example, 12 saves gives "Name (12)"; zero saves shows the name
                        // alone.
                        if (game.SavePitcherSaves > 0) {
                            String stat = String.format(Locale.getDefault(), "%s (%d)", game.SavePitcherName, game.SavePitcherSaves);
                            tvSavePitcher.setText(stat);
                        } else {
                            tvSavePitcher.setText(game.SavePitcherName);
                        }
                    } else {
                        layoutSavePitcher.setVisibility(View.GONE);
                    }
                }
                break;
        }

        // Videos are fetched only for a completed game with LeagueID equal to 1; every other case
        // hides the section.
        if (this.game.LeagueID == 1) {
            if (this.game.Status == 3) {
                getVideoItems();
            } else {
                videosLayout.setVisibility(View.GONE);
            }
        } else {
            videosLayout.setVisibility(View.GONE);
        }

        setupVenueTVLayout(this.game);
        // Only status 2 passes true here; statuses 4 and 7 draw the live panel but pass false.
        setupPlaceBetButton(this.game.Status == 2);
    }

    /**
     * Takes an int, so callers pass a player id only after checking it for null, because unboxing
     * a null Integer would throw.
     */
    private String buildImageUrl(int playerId) {
        return Functions.getPlayerURL(requireContext(), playerId, false);
    }

    @Override
    protected void showLineHistory(int tabIndex) {
        // Forwards the tab index, together with the current game, to the base class overload.
        showLineHistory(game, tabIndex);
    }

    private void showBaseRunnerDetails(View view, BaseballBattingStats stats) {
        // On each runner tap the pop-over is shown, set to close when tapped, and faded in from
        // fully transparent to opaque.
        binding.layoutBaseRunnerDetailsView.setVisibility(View.VISIBLE);
        binding.layoutBaseRunnerDetailsView.setOnClickListener(v -> binding.layoutBaseRunnerDetailsView.setVisibility(View.GONE));
        binding.layoutBaseRunnerDetailsView.setAlpha(0);
        binding.layoutBaseRunnerDetailsView.animate().alpha(1.0f);

        UIUtils.displayImage(binding.ivBaseRunner, buildImageUrl(stats.getPlayerId()), R.drawable.img_player_stub);
        binding.tvBaseRunnerName.setText(String.format("%s %s", stats.getFirstName(), stats.getLastName()));
        // Stealing stats read, for example, "SB: 3    CS: 1" for 3 stolen bases and 1 caught
        // stealing.
        String statistic = String.format(Locale.getDefault(), "SB: %d    CS: %d", stats.getStolenBases(), stats.getCaughtStealing());
        binding.tvBaseRunnerStat.setText(statistic);

        Rect parentRect = new Rect();
        view.getDrawingRect(parentRect);

        // Converts the runner view's rectangle into layoutGameDetails coordinates, so the margins
        // below are relative to that layout; view must be a descendant of it.
        binding.layoutGameDetails.offsetDescendantRectToMyCoords(view, parentRect);

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) binding.baseRunnerDetailsView.getLayoutParams();
        // Places the pop-over 10 pixels right of the runner, centred vertically on it. For
        // example, a top of 200, a runner height of 40 and a pop-over height of 100 give a top
        // margin of 200 + 20 - 50 = 170. This needs a fixed pixel height and FrameLayout params,
        // or the cast above fails.
        params.leftMargin = parentRect.left + view.getWidth() + 10;
        params.topMargin = parentRect.top + (view.getHeight() / 2) - (params.height / 2);
        binding.baseRunnerDetailsView.setLayoutParams(params);
    }

}
