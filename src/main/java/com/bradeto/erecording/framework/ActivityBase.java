/*
 * Shared base for the app's screens. On creation it sends users with no group to the splash
 * screen, locks portrait orientation, installs a custom action-bar title view and picks an
 * application mode (not signed in, meeting or overview) from the group id and whether a meeting is
 * open. The mode chooses the options menu resource, which onCreateOptionsMenu inflates, restyles
 * and wires so that both ordinary item clicks and clicks on custom action views go through
 * processMenuClick. Group, meeting and cycle values come first from intent extras and otherwise
 * from the ErApplication singleton. Sign-out removes the session and restarts the task at the
 * authentication screen, and loadForward and loadBack are empty hooks called around navigation.
 */
package com.bradeto.erecording.framework;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.google.inject.Inject;
import com.google.inject.util.Modules;
import com.bradeto.erecording.R;
import com.bradeto.erecording.activity.AuthenticationActivity;
import com.bradeto.erecording.activity.DashBoardActivity;
import com.bradeto.erecording.activity.Extra;
import com.bradeto.erecording.activity.FineFeeAddActivity;
import com.bradeto.erecording.activity.SplashScreenActivity;
import com.bradeto.erecording.log.Logger;
import com.bradeto.erecording.log.LoggerFactory;
import com.bradeto.erecording.model.ApplicationMode;
import com.bradeto.erecording.model.MonetaryRulesModel;
import com.bradeto.erecording.service.ConstitutionService;
import com.bradeto.erecording.service.CycleService;
import com.bradeto.erecording.service.MeetingService;
import com.bradeto.erecording.speech.SpeechSettings;
import com.bradeto.erecording.utilities.Utils;
import com.bradeto.erecording.view.CustomFont;

import java.util.ArrayList;
import java.util.Locale;
import java.util.UUID;

import roboguice.RoboGuice;
import roboguice.config.DefaultRoboModule;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public abstract class ActivityBase extends SpeechActivity {  
  
  /**
   * Public layout resource for spinner rows, exposed as a constant.
   */
  public static final int DEFAULT_SPINNER = R.layout.custom_spinner_list; 
  private static final Logger LOG = LoggerFactory.getLogger(ActivityBase.class.getName());
  
  /**
   * Static, so one value is shared by every instance of every subclass rather than held per
   * screen.
   */
  protected static boolean isVisible = false;
  /**
   * Read in onCreate; because it is static, a change made by one subclass affects every activity
   * created afterwards until it is set again.
   */
  protected static boolean requiresSignIn = true;    
  
  /**
   * Recomputed in onCreate; it drives getOptionsMenuId and goUp.
   */
  private ApplicationMode applicationMode = ApplicationMode.NOT_SIGNED_IN;
  private TextView actionBarTitle;
  private ActionBar actionBar = null;
  /**
   * Ids of menu items to hide, consulted only while onCreateOptionsMenu builds the menu.
   */
  private ArrayList<Integer> menuOptionsToHide = new ArrayList<Integer>();
  /**
   * Lazily cached by Decimalise; if the service returns null, it is fetched again on the next
   * call.
   */
  private MonetaryRulesModel monetaryRulesModel;
  protected long memberID;
  protected String memberName;
  /**
   * Both fund flags are filled from the session only when signed in; otherwise they keep their
   * default false.
   */
  protected boolean useSocialFund;
  protected boolean useOtherFund;
  /**
   * Set to this at the end of onCreate; signOut and toggleVoice pass it as the context, so they
   * must not run before onCreate completes.
   */
  protected ActivityBase activity;
  /**
   * Holds the latest sign-out dialog so that its button listeners can dismiss it.
   */
  protected Dialog dialog;
  protected View invalidView;
  /**
   * Captured in onCreateOptionsMenu; toggleVoice looks up the voice item in it, so it is valid
   * only once the menu has been built.
   */
  protected Menu menu;
  @Inject MeetingService meetingService;
  /**
   * When true, loadAddFineActivity flags the fine screen and finishes this activity.
   */
  protected boolean fromExitMember = false;
  @Inject protected ConstitutionService constitutionService;
  @Inject protected CycleService cycleService;
  /**
   * Per-activity speech settings; they supply the voice item's title and are flipped by
   * toggleVoice.
   */
  private final SpeechSettings speechSettings = new SpeechSettings();
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The overrides are installed before super.onCreate so that any injection done during it uses
    // the overridden bindings.
    verifyGuiceOverrides();
    super.onCreate(savedInstanceState);
    
    // finish() does not return early, so the rest of onCreate still runs. With a null group,
    // isSignedIn is false, the mode becomes NOT_SIGNED_IN and meetingService is never queried.
    if(requiresSignIn) {
      UUID groupId = getGroupUUID();
      if (groupId == null) {
        startActivity(new Intent(this, SplashScreenActivity.class));
        loadBack();
        finish();
      }
    }
    
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    
    initializeActionBar();

    // The signed-out case is checked first because isMeetingOpen needs a group id. For example, a
    // group with an open meeting gives MEETING, and the same group with none open gives OVERVIEW.
    if(!isSignedIn()){
      applicationMode = ApplicationMode.NOT_SIGNED_IN;
    } else if( this.meetingService.isMeetingOpen(getGroupUUID()) ){
      applicationMode = ApplicationMode.MEETING;
    } else {
      applicationMode = ApplicationMode.OVERVIEW;
    }
    
    if (! applicationMode.equals(ApplicationMode.NOT_SIGNED_IN)) {
      useSocialFund = ErApplication.session().useSocialFund();
      useOtherFund = ErApplication.session().useOtherFund();
    }
    activity = this;
  }
  
  @Override
  public boolean onCreateOptionsMenu(Menu m) {
    LOG.d("Loading options menu");
    final MenuInflater inflater = getSupportMenuInflater();
    // the layout is inflated by calling the inflate() method of the MenuInflater
    if (getOptionsMenuId() > 0) {
      inflater.inflate(getOptionsMenuId(), m);
    }
    menu = m;
    // The voice toggle is added after inflation, so it exists in every mode; its title reflects
    // the current speech setting.
    menu.add(0, R.id.voice_menu_item, 0, speechSettings.getMenuTitle(this));

    final int menuSize = menu.size();
    for (int i = 0; i < menuSize; i++) {
      final MenuItem item = menu.getItem(i);
      // Every title is upper-cased with Locale.US, so the casing does not depend on the device
      // locale, then converted by CustomFont.toMensch for both the full and condensed title.
      String title = item.getTitle().toString().toUpperCase(Locale.US);
      item.setTitle(CustomFont.toMensch(this, title));
      item.setTitleCondensed(CustomFont.toMensch(this, title));
      
      LOG.d("set listener: " + item.getTitle());
      
      // A click on a custom action view is handled by that view, not by the item's menu listener,
      // so each known id gets a view listener that routes to processMenuClick. These lookups need
      // the action view to contain add_text (and add_icon where the icon is swapped); if it does
      // not, findViewById returns null and the setText call throws.
      if (item.getItemId() == R.id.add_other_fine) {
        TextView textView = (TextView) item.getActionView().findViewById(R.id.add_text);
        textView.setText(getString(R.string.add));
        item.getActionView().setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            processMenuClick(item);
          }
        });
      }
      
      // add_fine keeps its layout's own text and icon; only the click listener is attached.
      if (item.getItemId() == R.id.add_fine) {
        LOG.d("set listener: " + item.getTitle());
        item.getActionView().setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            processMenuClick(item);
          }
        });
      }
      // Reuses the add-style action view but swaps its text and icon to the edit look.
      if (item.getItemId() == R.id.pay_fine) {
        LOG.d("set listener: " + item.getTitle());
        TextView changeTitle = ((TextView)item.getActionView().findViewById(R.id.add_text));
        changeTitle.setText(getString(R.string.pay_fine));
        ImageView changeIcon = ((ImageView) item.getActionView().findViewById(R.id.add_icon));
        changeIcon.setImageDrawable(getResources().getDrawable(R.drawable.actionbar_edit));
        item.getActionView().setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            processMenuClick(item);
          }
        });
      }
      
      if (item.getItemId() == R.id.cancel_fine) {
        LOG.d("set listener: " + item.getTitle());
        TextView changeTitle = ((TextView)item.getActionView().findViewById(R.id.add_text));
        changeTitle.setText(getString(R.string.delete));
        ImageView changeIcon = ((ImageView) item.getActionView().findViewById(R.id.add_icon));
        changeIcon.setImageDrawable(getResources().getDrawable(R.drawable.actionbar_delete));
        changeTitle.setText(getString(R.string.delete));
        item.getActionView().setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            processMenuClick(item);
          }
        });
      }
      // The expense, income, savings, member and fund items follow one pattern: add-type items
      // only relabel, while edit and delete items also swap the icon to actionbar_edit or
      // actionbar_delete.
      if (item.getItemId() == R.id.add_expense_menu) {
        LOG.d("set listener: " + item.getTitle());
        TextView changeTitle = ((TextView)item.getActionView().findViewById(R.id.add_text));
        changeTitle.setText(getString(R.string.menu_add_expense));
        item.getActionView().setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            processMenuClick(item);
          }
        });
      }
      if (item.getItemId() == R.id.edit_expense_menu) {
        LOG.d("set listener: " + item.getTitle());
        TextView changeTitle = ((TextView)item.getActionView().findViewById(R.id.add_text));
        changeTitle.setText(getString(R.string.menu_edit_expense));
        ImageView changeIcon = ((ImageView) item.getActionView().findViewById(R.id.add_icon));
        changeIcon.setImageDrawable(getResources().getDrawable(R.drawable.actionbar_edit));
        item.getActionView().setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            processMenuClick(item);
          }
        });
      }
      if (item.getItemId() == R.id.delete_expense_menu) {
        LOG.d("set listener: " + item.getTitle());
        TextView changeTitle = ((TextView)item.getActionView().findViewById(R.id.add_text));
        changeTitle.setText(getString(R.string.menu_delete_expense));
        ImageView changeIcon = ((ImageView) item.getActionView().findViewById(R.id.add_icon));
        changeIcon.setImageDrawable(getResources().getDrawable(R.drawable.actionbar_delete));
        item.getActionView().setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            processMenuClick(item);
          }
        });
      }
      if (item.getItemId() == R.id.add_income_menu) {
        LOG.d("set listener: " + item.getTitle());
        TextView changeTitle = ((TextView)item.getActionView().findViewById(R.id.add_text));
        changeTitle.setText(getString(R.string.menu_add_income));
        item.getActionView().setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            processMenuClick(item);
          }
        });
      }
      if (item.getItemId() == R.id.edit_income_menu) {
        LOG.d("set listener: " + item.getTitle());
        TextView changeTitle = ((TextView)item.getActionView().findViewById(R.id.add_text));
        changeTitle.setText(getString(R.string.menu_edit_income));
        ImageView changeIcon = ((ImageView) item.getActionView().findViewById(R.id.add_icon));
        changeIcon.setImageDrawable(getResources().getDrawable(R.drawable.actionbar_edit));
        item.getActionView().setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            processMenuClick(item);
          }
        });
      }
      if (item.getItemId() == R.id.delete_income_menu) {
        LOG.d("set listener: " + item.getTitle());
        TextView changeTitle = ((TextView)item.getActionView().findViewById(R.id.add_text));
        changeTitle.setText(getString(R.string.menu_delete_income));
        ImageView changeIcon = ((ImageView) item.getActionView().findViewById(R.id.add_icon));
        changeIcon.setImageDrawable(getResources().getDrawable(R.drawable.actionbar_delete));
        item.getActionView().setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            processMenuClick(item);
          }
        });
      }
      // The withdrawal item relabels its text but keeps the layout's icon.
      if (item.getItemId() == R.id.savings_withdrawal_menu) {
        LOG.d("set listener: " + item.getTitle());
        TextView changeTitle = ((TextView)item.getActionView().findViewById(R.id.add_text));
        changeTitle.setText(getString(R.string.withdraw));
        item.getActionView().setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            processMenuClick(item);
          }
        });
      }
      if (item.getItemId() == R.id.edit_savings_menu) {
        LOG.d("set listener: " + item.getTitle());
        TextView changeTitle = ((TextView)item.getActionView().findViewById(R.id.add_text));
        changeTitle.setText(getString(R.string.edit));
        ImageView changeIcon = ((ImageView) item.getActionView().findViewById(R.id.add_icon));
        changeIcon.setImageDrawable(getResources().getDrawable(R.drawable.actionbar_edit));
        item.getActionView().setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            processMenuClick(item);
          }
        });
      }
      if (item.getItemId() == R.id.delete_savings_menu) {
        LOG.d("set listener: " + item.getTitle());
        TextView changeTitle = ((TextView)item.getActionView().findViewById(R.id.add_text));
        changeTitle.setText(getString(R.string.delete));
        ImageView changeIcon = ((ImageView) item.getActionView().findViewById(R.id.add_icon));
        changeIcon.setImageDrawable(getResources().getDrawable(R.drawable.actionbar_delete));
        item.getActionView().setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            processMenuClick(item);
          }
        });
      }
      
      //member
      if (item.getItemId() == R.id.add_member) {
        LOG.d("set listener: " + item.getTitle());
        TextView changeTitle = ((TextView)item.getActionView().findViewById(R.id.add_text));
        changeTitle.setText(getString(R.string.add));
        item.getActionView().setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            processMenuClick(item);
          }
        });
      }
      if (item.getItemId() == R.id.edit_member) {
        LOG.d("set listener: " + item.getTitle());
        TextView changeTitle = ((TextView)item.getActionView().findViewById(R.id.add_text));
        changeTitle.setText(getString(R.string.edit));
        ImageView changeIcon = ((ImageView) item.getActionView().findViewById(R.id.add_icon));
        changeIcon.setImageDrawable(getResources().getDrawable(R.drawable.actionbar_edit));
        item.getActionView().setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            processMenuClick(item);
          }
        });
      }
      if (item.getItemId() == R.id.delete_member) {
        LOG.d("set listener: " + item.getTitle());
        TextView changeTitle = ((TextView)item.getActionView().findViewById(R.id.add_text));
        changeTitle.setText(getString(R.string.delete));
        ImageView changeIcon = ((ImageView) item.getActionView().findViewById(R.id.add_icon));
        changeIcon.setImageDrawable(getResources().getDrawable(R.drawable.actionbar_delete));
        item.getActionView().setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            processMenuClick(item);
          }
        });
      }
      
      // This item's action view uses the add_text_only text view instead of add_text.
      if (item.getItemId() == R.id.deactivate_member) {
        LOG.d("set listener: " + item.getTitle());
        TextView changeTitle = ((TextView)item.getActionView().findViewById(R.id.add_text_only));
        changeTitle.setText(getString(R.string.deactivate));
        item.getActionView().setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            processMenuClick(item);
          }
        });
      }
      if (item.getItemId() == R.id.fund_edit_menu) {
        LOG.d("set listener: " + item.getTitle());
        TextView changeTitle = ((TextView)item.getActionView().findViewById(R.id.add_text));
        changeTitle.setText(getString(R.string.edit));
        ImageView changeIcon = ((ImageView) item.getActionView().findViewById(R.id.add_icon));
        changeIcon.setImageDrawable(getResources().getDrawable(R.drawable.actionbar_edit));
        item.getActionView().setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            processMenuClick(item);
          }
        });
      }
      if (item.getItemId() == R.id.fund_delete_menu) {
        LOG.d("set listener: " + item.getTitle());
        TextView changeTitle = ((TextView)item.getActionView().findViewById(R.id.add_text));
        changeTitle.setText(getString(R.string.delete));
        ImageView changeIcon = ((ImageView) item.getActionView().findViewById(R.id.add_icon));
        changeIcon.setImageDrawable(getResources().getDrawable(R.drawable.actionbar_delete));
        item.getActionView().setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            processMenuClick(item);
          }
        });
      }
      // Every item also routes ordinary menu clicks to processMenuClick, so subclasses handle both
      // click paths in one method.
      item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
        @Override public boolean onMenuItemClick(MenuItem i) {
          return processMenuClick(i);
        }
      });
      // Hiding is applied only here, so hideOptionMenuItem has no effect on a menu already shown
      // until onCreateOptionsMenu runs again.
      if (menuOptionsToHide.contains(item.getItemId())) {
        item.setVisible(false);
      }
    }
    return true;
  }

  private void initializeActionBar() {
    actionBar = getSupportActionBar();
    // The built-in title is hidden and the custom view is shown instead; setActionBarTitle writes
    // to the TextView kept from that view.
    actionBar.setDisplayShowTitleEnabled(false);
    actionBar.setDisplayShowCustomEnabled(true);
    actionBar.setDisplayUseLogoEnabled(true);
    // With the home button disabled here, the android.R.id.home case in onMenuItemSelected depends
    // on a subclass enabling it.
    actionBar.setHomeButtonEnabled(false);

    View actionBarTitleView = LayoutInflater.from(this).inflate(R.layout.actionbar_title, null);

    actionBarTitle = (TextView) actionBarTitleView.findViewById(R.id.actionbar_title);
    actionBar.setCustomView(actionBarTitleView);
  }
  
  @Override 
  protected void onResume() {
    super.onResume();
    
    // If the group stored in the "Session" preferences differs from the application's current
    // group, when there is one, the stored session is wiped and the user is signed out.
    SharedPreferences sp = this.getSharedPreferences("Session", 0);
    if (sp.contains("groupID")) {
      String groupId = sp.getString("groupID", null);
      UUID currentGroupId = ErApplication.getInstance().getGroupId();
      // The comparison is case-insensitive on the UUID string form. When the application has no
      // current group, nothing is cleared.
      if (currentGroupId != null && !groupId.equalsIgnoreCase(currentGroupId.toString())) {
        sp.edit().clear().commit();
        // Besides the cleared preferences, this also removes the ErApplication session and opens
        // the authentication screen.
        positiveButtonFunction();
      }
    }
  }
  
  @Override 
  protected void onPause() {
    super.onPause();
  }
  
  @Override
  protected void attachBaseContext(Context newBase) {
    // Wraps the base context so that Calligraphy can apply custom fonts to every view this
    // activity inflates.
    super.attachBaseContext(new CalligraphyContextWrapper(newBase));
  }

  /**
   * When the value is absent, getPosition gives -1 and that is passed to setSelection; with no
   * adapter, position 0 is selected. It returns true whenever nothing throws, so true does not
   * mean the value was found. A non-ArrayAdapter causes a caught ClassCastException and returns
   * false.
   */
  protected boolean setSpinnerByValue(Spinner spinner, String value) {
    boolean eq = false;
    try {
      @SuppressWarnings("unchecked")
      ArrayAdapter<String> adapter = (ArrayAdapter<String>) spinner.getAdapter();
      int spinnerPosition = 0;
      if (adapter != null) {
        spinnerPosition = adapter.getPosition(value);
      }
      spinner.setSelection(spinnerPosition);
      eq = true;
    } catch (Exception e) {
      LOG.e(e);
    }
    return eq;
  }

  /**
   * Runs only when GuiceOverride reports overrides. It layers the default RoboGuice module, then
   * GuiceModule, then GuiceOverride, each layer's bindings replacing the earlier ones, and
   * installs the result as the application injector.
   */
  private void verifyGuiceOverrides() {
    if (GuiceOverride.hasOverrides()) {
      DefaultRoboModule defaultRoboModule = RoboGuice.newDefaultRoboModule(this.getApplication());

      // use full Guice modules to override or extend other modules
      com.google.inject.Module guiceModule = Modules.override(defaultRoboModule).with(new GuiceModule());
      com.google.inject.Module guiceOverride = Modules.override(guiceModule).with(new GuiceOverride());

      RoboGuice.setBaseApplicationInjector(this.getApplication(), RoboGuice.DEFAULT_STAGE, guiceOverride);
    }
  }

  /**
   * Duplicate ids are ignored, so the list holds each id at most once.
   */
  protected void hideOptionMenuItem(int optionId) {
    if (!menuOptionsToHide.contains(optionId)) {
      menuOptionsToHide.add(optionId);
    }
  }

  /**
   * Cleared items become visible the next time the menu is built.
   */
  protected void showAllOptionMenuItems() {
    menuOptionsToHide.clear();
  }

  /**
   * The title is upper-cased with Locale.US; nothing happens before initializeActionBar has run.
   */
  protected void setActionBarTitle(int titleId) {
    String title = this.getString(titleId);
    if (actionBarTitle != null && title != null) {
      actionBarTitle.setText(title.toUpperCase(Locale.US));
    }
  }

  protected void setActionBarTitle(String title) {
    if (actionBarTitle != null && title != null) {
      actionBarTitle.setText(title.toUpperCase(Locale.US));
    }
  }

  /**
   * Rules are fetched once for the current group and cycle; with no rules it answers false.
   */
  @Deprecated public boolean Decimalise() {
    if (monetaryRulesModel == null) {
      monetaryRulesModel = constitutionService.getMonetaryRules(getGroupId(), getActiveCycleNumber());
    }
    return (monetaryRulesModel != null ? monetaryRulesModel.isDecimalise() : false);
  }
  
  protected void setGroupId(UUID groupId) {
    ErApplication.getInstance().setGroupId(groupId);
  }
  
  /**
   * A GROUP_UUID extra takes precedence over the application's group. For example, an intent
   * carrying a UUID string opens that group even if another is current. A malformed string makes
   * UUID.fromString throw IllegalArgumentException.
   */
  protected UUID getGroupUUID(){
    String groupUUIDStr = null;
    Intent intent = this.getIntent();
    if (intent != null) {
      groupUUIDStr = this.getIntent().getStringExtra("GROUP_UUID");
    }
    return (groupUUIDStr != null ? UUID.fromString(groupUUIDStr) : ErApplication.getInstance().getGroupId());
  }
  
  /**
   * String form of getGroupUUID, or null when no group resolves; isSignedIn relies on this.
   */
  @Deprecated public String getGroupId(){
    UUID groupUUID = getGroupUUID();
    return (groupUUID == null ? null : groupUUID.toString());
  }
  
  /**
   * -1 marks a missing extra. An extra of 7 returns 7, while a missing extra, or one explicitly
   * set to -1, falls back to the application's meeting number.
   */
  public long getActiveMeetingId(){
    long meetingId = -1;
    Intent intent = this.getIntent();
    if (intent != null) {
      meetingId = this.getIntent().getLongExtra("ACTIVE_MEETING_ID", -1);
    }
    if (meetingId == -1) {
      meetingId = ErApplication.getInstance().getMeetingNumber();
    }
    return meetingId;
  }
  
  /**
   * Same fallback rule as getActiveMeetingId: a CYCLE_NUMBER extra of -1 or no extra gives the
   * application's cycle number.
   */
  public long getActiveCycleNumber() {
    long cycleNumber = -1;
    Intent intent = this.getIntent();
    if (intent != null) {
      cycleNumber = this.getIntent().getLongExtra("CYCLE_NUMBER", -1);
    }
    if (cycleNumber == -1) {
      cycleNumber = ErApplication.getInstance().getCycleNumber();
    }
    return cycleNumber;
  }

  /**
   * Get the menu resource corresponding to the specified application mode.
   * @return
   */
  protected int getOptionsMenuId() {
    // MEETING gives meeting_options and OVERVIEW gives overview_options. Any other mode gives -1,
    // which onCreateOptionsMenu skips through its greater-than-zero check.
    return applicationMode == ApplicationMode.MEETING 
        ? R.menu.meeting_options 
            : applicationMode == ApplicationMode.OVERVIEW ? R.menu.overview_options : -1;
  }

  /** check that the user is sign in now */
  protected boolean isSignedIn(){
    // Signed in here means only that a group id resolves from the intent or the application.
    String groupId = getGroupId();
    return groupId != null;
  }

  /** show the message to the user using Android implementation for showing messages */
  protected void showMessage(String message) {
    // A null message is ignored rather than shown.
    if (message != null) {
      Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
  }

  /** show the message to the user using Android implementation for showing messages */
  protected void somethingWentWrong() {
    Toast.makeText(this, R.string.something_wrong_message, Toast.LENGTH_SHORT).show();
  }

  /** display a modal dialog, asking to proceed with the sign out or not*/
  protected Dialog signOut() {
    // Both listeners use the dialog field assigned below before the dialog can be shown, and each
    // runs its action before dismissing. Callers must call show(), as processMenuClick and goUp
    // do.
    View.OnClickListener proceed = new View.OnClickListener() {
      @Override public void onClick(View v) {
        positiveButtonFunction();
        dialog.dismiss();
      }
    };
    View.OnClickListener cancel = new View.OnClickListener() {
      @Override public void onClick(View v) {
        negativeButtonFunction();
        dialog.dismiss();
      }
    };
    dialog = Utils.showCustomModalAlertDialog(getString(R.string.sign_out), getString(R.string.sign_out_message),
        R.string.yes, proceed, R.string.no, cancel, false, activity);
    return dialog;
  }

  protected void positiveButtonFunction() {
    ErApplication.session().remove();
    Intent intent = new Intent(getApplicationContext(), AuthenticationActivity.class);
    // set the new task and clear flags
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    startActivity(intent);
    loadBack();
  }

  /**
   * Empty by default; subclasses can override it to react to a cancelled sign-out.
   */
  protected void negativeButtonFunction() {
  }

  /* MENU LISTENERS */
  /** Handles the click events for global menu items. */
  public boolean processMenuClick(MenuItem item) {
   
    LOG.d("ActivityBase.processMenuClick: " + item.getTitle());
    
    // Only the voice, add-fine and sign-out ids are handled here. Every other id is logged and
    // still reports true, so an overriding subclass can pass unknown ids to this method.
    switch (item.getItemId()) {
    
    case R.id.voice_menu_item: 
      toggleVoice(); 
      break; 
    case R.id.add_fine:
    	loadAddFineActivity();
    	break;
    case R.id.sign_out:
      signOut().show();
      break;
     
    default:
      LOG.v("UNDEFINED LISTENER: " + item.getTitle());
    }
    
    return true;
  }
  
  /**
   * Flips the speech setting, retitles the voice item and, if voice is now on, speaks a
   * confirmation. speak's result is compared with resource ids used as status codes, and a failure
   * is reported in a toast.
   */
  private void toggleVoice() {
    speechSettings.toggleSpeech(this.activity);

    // menu is set by then, because this runs only from a menu click.
    final MenuItem voiceMenuItem = menu.findItem(R.id.voice_menu_item);
    voiceMenuItem.setTitle(CustomFont.toMensch(this.activity, speechSettings.getMenuTitle(this.activity)));
    if(speechSettings.useVoice(this)) {
      int result = speak(this.getString(R.string.speech_on_message));
      if(result == R.id.NO_LANGUAGE_AVAILABLE) {
        showMessage(getString(R.string.tts_no_language_available));
      } else if(result == R.id.NO_TTS_AVAILABLE) {
        showMessage(getString(R.string.tts_failed));
      }
    }
  }
  
  /**
   * When fromExitMember is set, the flag extra is passed and this activity finishes after the fine
   * screen starts, so Back does not return here.
   */
  private void loadAddFineActivity() {
	Intent _intent = new Intent(this, FineFeeAddActivity.class);
	if(fromExitMember) {
		_intent.putExtra(Extra.from_member_exit_list.name(), true);
	}
	startActivity(_intent);
    loadBack();
    if(fromExitMember) {
		finish();
	}
  }
  
  /** Hook called after navigating forward; does nothing by default. */
  protected void loadForward() {
  }
  
  /** Hook called after navigating back; does nothing by default. */
  protected void loadBack() {
  }
  
  /**
   * Only the home id is acted on; true is returned for every item, reporting it as handled.
   */
  @Override public boolean onMenuItemSelected(final int featureId, final MenuItem item) {
    switch (item.getItemId()) {
    // Respond to the action bar's Up/Home button
    case android.R.id.home:
      goUp();
      break;
    }
    return true;
  }

  private void goUp() {
    // OVERVIEW asks whether to sign out, MEETING returns to the dashboard and finishes this
    // screen, and NOT_SIGNED_IN does nothing.
    switch (applicationMode) {
    case OVERVIEW:
      signOut().show();
      break;
    case MEETING:
      startActivity(new Intent(this, DashBoardActivity.class));
      loadForward();
      finish();
      break;
    default:
      break;
    }
  }
  
  /** show or hide every view in the array */  
  protected boolean showViews(boolean isShow, View[] views) {
    // Hidden views use GONE, not INVISIBLE, so they give up their layout space; the return value
    // just echoes isShow.
    for (View view : views) {
      if (isShow) {
        view.setVisibility(View.VISIBLE);
      } else {
        view.setVisibility(View.GONE);
      }
    } 
    return isShow;
  }

  /**
   * Must be set before an add_fine click for loadAddFineActivity to pass the flag and finish.
   */
  protected void setFromExitMember(boolean fromExitMember){
	  this.fromExitMember = fromExitMember;
  }
}
