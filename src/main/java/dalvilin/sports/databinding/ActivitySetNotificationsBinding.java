/*
 * Binds the activity_set_notifications layout to typed references. inflate builds the view tree
 * from the layout resource and passes its root to bind. bind finds the four required children by
 * id and stores them, with the root, in final fields. bind can also wrap a tree inflated
 * elsewhere, and it throws instead of returning a binding with any child absent.
 */
package dalvilin.sports.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;

import dalvilin.sports.R;

public final class ActivitySetNotificationsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout containerFragment;

  @NonNull
  public final RecyclerView rvLeagueSelector;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvDescription;

  /**
   * Private so that instances come only from bind, after every child has been found non-null.
   */
  private ActivitySetNotificationsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout containerFragment, @NonNull RecyclerView rvLeagueSelector,
      @NonNull MaterialToolbar toolbar, @NonNull TextView tvDescription) {
    this.rootView = rootView;
    this.containerFragment = containerFragment;
    this.rvLeagueSelector = rvLeagueSelector;
    this.toolbar = toolbar;
    this.tvDescription = tvDescription;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_* attributes get no parent layout params, and the root
    // is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the call returns the layout's own root rather than the
    // parent. A non-null parent still supplies layout params for that root, and attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.activity_set_notifications, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; otherwise this line throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetNotificationsBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.container_fragment;
      FrameLayout containerFragment = ViewBindings.findChildViewById(rootView, id);
      if (containerFragment == null) {
        break missingId;
      }

      id = R.id.rvLeagueSelector;
      RecyclerView rvLeagueSelector = ViewBindings.findChildViewById(rootView, id);
      if (rvLeagueSelector == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      return new ActivitySetNotificationsBinding((CoordinatorLayout) rootView, containerFragment,
          rvLeagueSelector, toolbar, tvDescription);
    }
    // Reached only by a break, so id holds the first lookup that failed. If only the toolbar is
    // absent, the first two lookups pass and the message names the toolbar id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
