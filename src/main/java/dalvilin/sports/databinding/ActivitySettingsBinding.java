/*
 * Binds the activity_settings layout. inflate turns the layout resource into a view tree and
 * passes its root to bind. bind resolves seventeen required children by id in a fixed order and
 * stores them, with the root, in final fields. A missing child aborts bind with a
 * NullPointerException naming it. The private constructor is called only from bind after every
 * null check, so a constructed binding never has a null field.
 */
package dalvilin.sports.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;

import dalvilin.sports.R;

public final class ActivitySettingsBinding implements ViewBinding {
  /**
   * Same object that getRoot returns. bind casts it to CoordinatorLayout only after every child
   * lookup succeeds.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialButton btnDeleteAlerts;

  @NonNull
  public final RadioButton btnOddsFormatDec;

  @NonNull
  public final RadioButton btnOddsFormatUS;

  @NonNull
  public final MaterialButton btnRemoveAds;

  /**
   * Typed as TextView, so only TextView members are reachable through this field.
   */
  @NonNull
  public final TextView btnViewOddsFormatDescription;

  @NonNull
  public final RadioGroup buttonGroupOddsFormat;

  @NonNull
  public final LinearLayout layoutAlertSound;

  @NonNull
  public final LinearLayout layoutLeagueEdit;

  @NonNull
  public final LinearLayout layoutLeagueSettings;

  @NonNull
  public final LinearLayout layoutVibrate;

  @NonNull
  public final SwitchMaterial switchDarkTheme;

  @NonNull
  public final SwitchMaterial switchDetailedGame;

  @NonNull
  public final SwitchMaterial switchKeepScreenOn;

  @NonNull
  public final SwitchMaterial switchVibrate;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvActiveLeagues;

  @NonNull
  public final TextView tvAlertSound;

  /**
   * Private, and bind is its only caller, passing the arguments in field order. Adding a view
   * means changing the fields, this signature and the call in bind together.
   */
  private ActivitySettingsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialButton btnDeleteAlerts, @NonNull RadioButton btnOddsFormatDec,
      @NonNull RadioButton btnOddsFormatUS, @NonNull MaterialButton btnRemoveAds,
      @NonNull TextView btnViewOddsFormatDescription, @NonNull RadioGroup buttonGroupOddsFormat,
      @NonNull LinearLayout layoutAlertSound, @NonNull LinearLayout layoutLeagueEdit,
      @NonNull LinearLayout layoutLeagueSettings, @NonNull LinearLayout layoutVibrate,
      @NonNull SwitchMaterial switchDarkTheme, @NonNull SwitchMaterial switchDetailedGame,
      @NonNull SwitchMaterial switchKeepScreenOn, @NonNull SwitchMaterial switchVibrate,
      @NonNull MaterialToolbar toolbar, @NonNull TextView tvActiveLeagues,
      @NonNull TextView tvAlertSound) {
    this.rootView = rootView;
    this.btnDeleteAlerts = btnDeleteAlerts;
    this.btnOddsFormatDec = btnOddsFormatDec;
    this.btnOddsFormatUS = btnOddsFormatUS;
    this.btnRemoveAds = btnRemoveAds;
    this.btnViewOddsFormatDescription = btnViewOddsFormatDescription;
    this.buttonGroupOddsFormat = buttonGroupOddsFormat;
    this.layoutAlertSound = layoutAlertSound;
    this.layoutLeagueEdit = layoutLeagueEdit;
    this.layoutLeagueSettings = layoutLeagueSettings;
    this.layoutVibrate = layoutVibrate;
    this.switchDarkTheme = switchDarkTheme;
    this.switchDetailedGame = switchDetailedGame;
    this.switchKeepScreenOn = switchKeepScreenOn;
    this.switchVibrate = switchVibrate;
    this.toolbar = toolbar;
    this.tvActiveLeagues = tvActiveLeagues;
    this.tvAlertSound = tvAlertSound;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the same instance on every call; nothing in this class replaces it.
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root inflates without parent layout params and stays unattached, so the
    // caller must attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the call returns the layout root itself, which bind needs. If a
    // parent is given, at this point it only supplies layout params.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this fails with NullPointerException before
      // bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one breaks out with its id.
    int id;
    // The block's only normal exit is the return. Control reaches the code after the block only
    // through a break, with id still set to the view that was not found.
    missingId: {
      id = R.id.btnDeleteAlerts;
      // findChildViewById searches below the root, not the root itself. If the view found under
      // this id is not a MaterialButton, this assignment fails with ClassCastException instead of
      // the missing-view error.
      MaterialButton btnDeleteAlerts = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteAlerts == null) {
        break missingId;
      }

      // Each later lookup runs only if every earlier one succeeded. If a layout lacks both
      // btnOddsFormatUS and tvAlertSound, only btnOddsFormatUS is reported.
      id = R.id.btnOddsFormatDec;
      RadioButton btnOddsFormatDec = ViewBindings.findChildViewById(rootView, id);
      if (btnOddsFormatDec == null) {
        break missingId;
      }

      id = R.id.btnOddsFormatUS;
      RadioButton btnOddsFormatUS = ViewBindings.findChildViewById(rootView, id);
      if (btnOddsFormatUS == null) {
        break missingId;
      }

      id = R.id.btnRemoveAds;
      MaterialButton btnRemoveAds = ViewBindings.findChildViewById(rootView, id);
      if (btnRemoveAds == null) {
        break missingId;
      }

      id = R.id.btnViewOddsFormatDescription;
      TextView btnViewOddsFormatDescription = ViewBindings.findChildViewById(rootView, id);
      if (btnViewOddsFormatDescription == null) {
        break missingId;
      }

      id = R.id.buttonGroupOddsFormat;
      RadioGroup buttonGroupOddsFormat = ViewBindings.findChildViewById(rootView, id);
      if (buttonGroupOddsFormat == null) {
        break missingId;
      }

      id = R.id.layoutAlertSound;
      LinearLayout layoutAlertSound = ViewBindings.findChildViewById(rootView, id);
      if (layoutAlertSound == null) {
        break missingId;
      }

      id = R.id.layoutLeagueEdit;
      LinearLayout layoutLeagueEdit = ViewBindings.findChildViewById(rootView, id);
      if (layoutLeagueEdit == null) {
        break missingId;
      }

      id = R.id.layoutLeagueSettings;
      LinearLayout layoutLeagueSettings = ViewBindings.findChildViewById(rootView, id);
      if (layoutLeagueSettings == null) {
        break missingId;
      }

      id = R.id.layoutVibrate;
      LinearLayout layoutVibrate = ViewBindings.findChildViewById(rootView, id);
      if (layoutVibrate == null) {
        break missingId;
      }

      id = R.id.switchDarkTheme;
      SwitchMaterial switchDarkTheme = ViewBindings.findChildViewById(rootView, id);
      if (switchDarkTheme == null) {
        break missingId;
      }

      id = R.id.switchDetailedGame;
      SwitchMaterial switchDetailedGame = ViewBindings.findChildViewById(rootView, id);
      if (switchDetailedGame == null) {
        break missingId;
      }

      id = R.id.switchKeepScreenOn;
      SwitchMaterial switchKeepScreenOn = ViewBindings.findChildViewById(rootView, id);
      if (switchKeepScreenOn == null) {
        break missingId;
      }

      id = R.id.switchVibrate;
      SwitchMaterial switchVibrate = ViewBindings.findChildViewById(rootView, id);
      if (switchVibrate == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvActiveLeagues;
      TextView tvActiveLeagues = ViewBindings.findChildViewById(rootView, id);
      if (tvActiveLeagues == null) {
        break missingId;
      }

      id = R.id.tvAlertSound;
      TextView tvAlertSound = ViewBindings.findChildViewById(rootView, id);
      if (tvAlertSound == null) {
        break missingId;
      }

      // The root is cast only here, after all seventeen lookups pass. A root that is not a
      // CoordinatorLayout therefore surfaces as ClassCastException, not as a missing-view error.
      return new ActivitySettingsBinding((CoordinatorLayout) rootView, btnDeleteAlerts,
          btnOddsFormatDec, btnOddsFormatUS, btnRemoveAds, btnViewOddsFormatDescription,
          buttonGroupOddsFormat, layoutAlertSound, layoutLeagueEdit, layoutLeagueSettings,
          layoutVibrate, switchDarkTheme, switchDetailedGame, switchKeepScreenOn, switchVibrate,
          toolbar, tvActiveLeagues, tvAlertSound);
    }
    // getResourceName turns the int id into its package:type/entry form, so the message is
    // readable. For a missing switchVibrate the message ends in id/switchVibrate.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null means callers of bind and inflate never receive a
    // partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
