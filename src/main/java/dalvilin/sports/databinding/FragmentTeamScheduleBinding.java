/*
 * Binds the fragment_team_schedule layout, whose root is a LinearLayout, to seven typed child
 * references. inflate creates the tree from the layout resource and passes the root to bind. bind
 * finds each child by id in a fixed order. It either returns a binding with every field set or
 * throws a NullPointerException naming the first missing id.
 */
package dalvilin.sports.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import dalvilin.sports.R;

public final class FragmentTeamScheduleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final CircularProgressIndicator progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RecyclerView rvMonths;

  @NonNull
  public final SwipeRefreshLayout swipeLayout;

  @NonNull
  public final TextView tvHeader;

  @NonNull
  public final TextView tvNoGamesScheduled;

  /**
   * Only bind calls this, passing the arguments in field order.
   */
  private FragmentTeamScheduleBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout headerLayout, @NonNull CircularProgressIndicator progressBar,
      @NonNull RecyclerView recyclerView, @NonNull RecyclerView rvMonths,
      @NonNull SwipeRefreshLayout swipeLayout, @NonNull TextView tvHeader,
      @NonNull TextView tvNoGamesScheduled) {
    this.rootView = rootView;
    this.headerLayout = headerLayout;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.rvMonths = rvMonths;
    this.swipeLayout = swipeLayout;
    this.tvHeader = tvHeader;
    this.tvNoGamesScheduled = tvNoGamesScheduled;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // The return type narrows ViewBinding's, so callers get a LinearLayout without casting.
    return rootView;
  }

  @NonNull
  public static FragmentTeamScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false: the root gets no parent layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTeamScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the returned view is the layout root. A non-null parent still
    // supplies its layout params even though the root is not attached here.
    View root = inflater.inflate(R.layout.fragment_team_schedule, parent, false);
    if (attachToParent) {
      // A true flag with a null parent throws NullPointerException here. With a real parent, the
      // root is added once, after inflation.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTeamScheduleBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.headerLayout;
      // Lookups search only beneath rootView. If the view under this id is of another type, the
      // call throws ClassCastException instead of reaching the missing-view path.
      RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.progressBar;
      CircularProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rvMonths;
      RecyclerView rvMonths = ViewBindings.findChildViewById(rootView, id);
      if (rvMonths == null) {
        break missingId;
      }

      id = R.id.swipeLayout;
      SwipeRefreshLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      id = R.id.tvHeader;
      TextView tvHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvHeader == null) {
        break missingId;
      }

      id = R.id.tvNoGamesScheduled;
      TextView tvNoGamesScheduled = ViewBindings.findChildViewById(rootView, id);
      if (tvNoGamesScheduled == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after all seven children are found, so a wrong root type
      // is reported as ClassCastException, not as a missing view.
      return new FragmentTeamScheduleBinding((LinearLayout) rootView, headerLayout, progressBar,
          recyclerView, rvMonths, swipeLayout, tvHeader, tvNoGamesScheduled);
    }
    // id holds the lookup that failed. If tvHeader is absent, the first five lookups succeed and
    // the message names tvHeader; getResourceName turns the int into a readable resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
