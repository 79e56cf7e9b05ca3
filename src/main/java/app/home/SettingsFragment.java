/*
 * Runs the account settings screen. onCreate builds the repository and registers the avatar image
 * picker. onCreateView binds every required view, wires the listeners and starts the requests for
 * privacy, identity preferences and settings options. Each onResume reloads the profile through
 * fetchProfile. fetchProfile, onDestroyView and updateStatusText share the saving, sessionMissing,
 * accountState and requestId fields, which decide the status card's text, title and enabled state.
 * refreshSaveState compares the current inputs with the original* values to enable the confirm
 * button, and saveProfile counts the changes and submits them.
 */
package app.home;

import views.ViewFinder;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import app.api.callback.HomeRepository;
import app.api.callback.ProfileUpdateCallback;
import app.api.callback.SettingsOptionsCallback;
import app.binding.SettingsFormBinding;
import app.handlers.MultiTextWatcher;
import app.network.RetrofitProvider;
import app.session.StudentSession;
import api.ApiService;
import mapping.ActionMapper;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.fenlenor.android.R;
import com.fenlenor.android.model.SettingsOptionsResponse;
import com.fenlenor.android.util.AppUtils;
import com.fenlenor.android.util.LabelCatalog;
import com.fenlenor.android.util.SettingsState;
import com.fenlenor.android.util.Telemetry;

import info.hoang8f.widget.FButton;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import callbacks.TaggedCallback;

import app.events.EventBus;

import retrofit2.Call;


public class SettingsFragment extends androidx.fragment.app.Fragment {
  /**
   * These are parallel key and title lists, one pair per spinner, rebuilt by fillOptions. optionAt
   * reads a key by spinner position, so keys at index i is taken to be the option shown at
   * position i.
   */
  public final ArrayList gradeKeys = new ArrayList();
  public final ArrayList gradeTitles = new ArrayList();
  public final ArrayList academicFieldKeys = new ArrayList();
  public final ArrayList academicFieldTitles = new ArrayList();
  public final ArrayList providerKeys = new ArrayList();
  public final ArrayList providerTitles = new ArrayList();
  public HomeRepository repository;
  public SettingsFormBinding binding;
  public String sessionToken;
  /**
   * The original* values start empty and are the baseline that refreshSaveState and saveProfile
   * compare against.
   */
  public String originalFirstName = "";
  public String originalLastName = "";
  public String originalAcademicField = "";
  public String originalGradeLevel = "";
  public String originalTrialProvider = "";
  /**
   * Read by updateStatusText for the restricted and guidance messages, and cleared on every fetch
   * and on view destruction.
   */
  public SettingsState accountState;
  /**
   * True while the bootstrap request is running. It blocks a second fetchProfile and dims and
   * disables the status card.
   */
  public boolean saving;
  public boolean sessionMissing;
  /**
   * Bumped on every fetch and in onDestroyView. The value handed to HomeBootstrapCallback
   * therefore stops matching once a newer fetch starts or the view is gone.
   */
  public long requestId;
  /**
   * Holds only the bootstrap call, which onDestroyView cancels.
   */
  public Call pendingCall;

  public boolean enabled = true;
  /**
   * Until this is true, refreshSaveState leaves the confirm button as it is.
   */
  public boolean dataLoaded = false;

  /**
   * The Activity Result API requires registration before the fragment is started, which is why
   * onCreate does it and a click handler could not.
   */
  public androidx.activity.result.ActivityResultLauncher resultLauncher;
  /**
   * A non-null file counts as a change both for enabling save and in the submitted change count.
   */
  public File avatarFile = null;
  public String pendingAvatarUrl = null;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.repository = new HomeRepository(requireContext());
    androidx.activity.result.contract.ActivityResultContracts.GetContent contract = new androidx.activity.result.contract.ActivityResultContracts.GetContent();
    this.resultLauncher = registerForActivityResult(contract, new AvatarPickerCallback(this));
  }


  @Override
  public final View onCreateView(
      LayoutInflater inflater,
      ViewGroup container,
      Bundle savedInstanceState) {
    // Inflated with no parent, and the root must be a RelativeLayout because it is cast to one
    // below.
    View view = inflater.inflate(R.layout.fragment_settings, null, false);
    // id always holds the view looked up last, so the exception at the end names the view that was
    // missing.
    int id = R.id.backButton;
    Button btnBack = (Button) ViewFinder.find(view, R.id.backButton);
    if (btnBack != null) {
      id = R.id.confirmButton;
      FButton btnConfirm = (FButton) ViewFinder.find(view, R.id.confirmButton);
      if (btnConfirm != null) {
        id = R.id.nameInput;
        EditText editText = (EditText) ViewFinder.find(view, R.id.nameInput);
        if (editText != null) {
          id = R.id.emailInput;
          EditText editText2 = (EditText) ViewFinder.find(view, R.id.emailInput);
          if (editText2 != null) {
            id = R.id.phoneInput;
            EditText editText3 = (EditText) ViewFinder.find(view, R.id.phoneInput);
            if (editText3 != null) {
              id = R.id.avatarImageView;
              ShapeableImageView shapeableImageView =
                  (ShapeableImageView) ViewFinder.find(view, R.id.avatarImageView);
              if (shapeableImageView != null) {
                id = R.id.headerLayout;
                // This layout, the scroll view and the marketing switch are looked up only to
                // check that they exist; they are not passed to the binding.
                if ((LinearLayout) ViewFinder.find(view, R.id.headerLayout) != null) {
                  RelativeLayout relativeLayout = (RelativeLayout) view;
                  id = R.id.generalLayout;
                  LinearLayout linearLayout1 = (LinearLayout) ViewFinder.find(view, R.id.generalLayout);
                  if (linearLayout1 != null) {
                    id = R.id.notificationsLayout;
                    LinearLayout linearLayout2 =
                        (LinearLayout) ViewFinder.find(view, R.id.notificationsLayout);
                    if (linearLayout2 != null) {
                      id = R.id.privacyLayout;
                      LinearLayout linearLayout3 =
                          (LinearLayout) ViewFinder.find(view, R.id.privacyLayout);
                      if (linearLayout3 != null) {
                        id = R.id.accountLayout;
                        LinearLayout linearLayout4 =
                            (LinearLayout) ViewFinder.find(view, R.id.accountLayout);
                        if (linearLayout4 != null) {
                          id = R.id.mainScrollView;
                          if ((NestedScrollView) ViewFinder.find(view, R.id.mainScrollView) != null) {
                            id = R.id.languageSpinner;
                            Spinner spinner = (Spinner) ViewFinder.find(view, R.id.languageSpinner);
                            if (spinner != null) {
                              id = R.id.themeSpinner;
                              Spinner spinner2 = (Spinner) ViewFinder.find(view, R.id.themeSpinner);
                              if (spinner2 != null) {
                                id = R.id.timezoneSpinner;
                                Spinner spinner3 = (Spinner) ViewFinder.find(view, R.id.timezoneSpinner);
                                if (spinner3 != null) {
                                  id = R.id.darkModeSwitch;
                                  SwitchMaterial switchMaterial =
                                      (SwitchMaterial) ViewFinder.find(view, R.id.darkModeSwitch);
                                  if (switchMaterial != null) {
                                    id = R.id.emailNotifSwitch;
                                    SwitchMaterial switchMaterial2 =
                                        (SwitchMaterial) ViewFinder.find(view, R.id.emailNotifSwitch);
                                    if (switchMaterial2 != null) {
                                      id = R.id.marketingSwitch;
                                      if ((SwitchMaterial) ViewFinder.find(view, R.id.marketingSwitch) != null) {
                                        id = R.id.tvSettingsTitle;
                                        TextView textView = (TextView) ViewFinder.find(view, R.id.tvSettingsTitle);
                                        if (textView != null) {
                                          id = R.id.tvSettingsDescription;
                                          TextView textView2 =
                                              (TextView) ViewFinder.find(view, R.id.tvSettingsDescription);
                                          if (textView2 != null) {
                                            id = R.id.versionText;
                                            TextView textView3 = (TextView) ViewFinder.find(view, R.id.versionText);
                                            if (textView3 != null) {
                                              binding =
                                                  new SettingsFormBinding(
                                                      relativeLayout,
                                                      btnBack,
                                                      btnConfirm,
                                                      editText,
                                                      editText2,
                                                      editText3,
                                                      shapeableImageView,
                                                      linearLayout1,
                                                      linearLayout2,
                                                      linearLayout3,
                                                      linearLayout4,
                                                      spinner,
                                                      spinner2,
                                                      spinner3,
                                                      switchMaterial,
                                                      switchMaterial2,
                                                      textView,
                                                      textView2,
                                                      textView3);

                                              Telemetry.reportEvent("settings_viewed", Telemetry.mapOf("entry_point", "hamburger_menu"));
                                              binding.nameInput.setVisibility(View.GONE);
                                              // The button starts in the regular
                                              // (disabled-looking) style; setSaveEnabled switches
                                              // it to demi-bold when something has changed.
                                              AppUtils.styleRegularButtonPrimary(
                                                  binding.confirmButton, requireContext());

                                              // version text
                                              String versionName = androidx.core.text.BidiFormatter.getInstance().unicodeWrap("1.0.69-zarinpal", androidx.core.text.TextDirectionHeuristicsCompat.FIRSTSTRONG_LTR);
                                              binding.footerText.setText(
                                                  getString(R.string.settings_version_format, versionName));

                                              binding.generalLayout.setOnClickListener(
                                                  new ProfileClickListener(this, 0));

                                              // The status fields are reset before the first
                                              // render, so updateStatusText shows the neutral
                                              // "unavailable" text with the ready title.
                                              accountState = null;
                                              saving = false;
                                              sessionMissing = false;
                                              updateStatusText();
                                              // One watcher instance serves both inputs, so edits
                                              // in either go to the same handler.
                                              MultiTextWatcher watcher = new MultiTextWatcher(4, this);
                                              binding.emailInput.addTextChangedListener(watcher);
                                              binding.phoneInput.addTextChangedListener(watcher);
                                              // One listener is shared by all three spinners.
                                              SpinnerSelectionListener spinnerSyncListener = new SpinnerSelectionListener(0, this);
                                              binding.timezoneSpinner.setOnItemSelectedListener(spinnerSyncListener);
                                              binding.themeSpinner.setOnItemSelectedListener(spinnerSyncListener);
                                              binding.languageSpinner.setOnItemSelectedListener(spinnerSyncListener);

                                              // Each ProfileClickListener takes a number, 0 to 5,
                                              // that tells its action apart from the others for
                                              // the same class.
                                              binding.confirmButton.setOnClickListener(
                                                  new ProfileClickListener(this, 1));

                                              binding.saveButton.setOnClickListener(
                                                  new ProfileClickListener(this, 2));

                                              binding.accountLayout.setOnClickListener(
                                                  new ProfileClickListener(this, 3));

                                              binding.notificationsLayout.setOnClickListener(
                                                  new ProfileClickListener(this, 4));

                                              binding.privacyLayout.setOnClickListener(
                                                  new ProfileClickListener(this, 5));

                                              // The dark mode switch is always disabled here and
                                              // is never enabled in this class.
                                              binding.darkModeSwitch.setEnabled(false);

                                              HomeRepository repo = this.repository;
                                              // Consumer tag 1 with callback tag 7 routes the
                                              // privacy response; loadOptions uses tags 0 and 4
                                              // for its own request.
                                              TaggedConsumer consumer = new TaggedConsumer(1, this);
                                              repo.api.getContactDiscoveryPrivacy("website")
                                                      .enqueue(new TaggedCallback(7, consumer));

                                              loadOptions();
                                              HomeRepository repoOptions = this.repository;
                                              FragmentRef callback = new FragmentRef(this);
                                              // Settings options are requested after loadOptions;
                                              // the FragmentRef gives the callback a way back to
                                              // this fragment.
                                              repoOptions.api.getSettingsOptions().enqueue(new SettingsOptionsCallback(callback));
                                              return binding.rootLayout;
                                            }
                                          }
                                        }
                                      }
                                    }
                                  }
                                }
                              }
                            }
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // Reached when any required view is missing, and the message names its resource.
    throw new NullPointerException(
        "Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
  }

  @Override
  public final void onDestroyView() {
    // requestId is bumped before the cancel, so a callback already in flight holds an outdated id.
    // Clearing saving lets the next fetchProfile run, and binding is nulled only after
    // super.onDestroyView.
    requestId++;
    Call call = pendingCall;
    if (call != null) {
      call.cancel();
    }
    pendingCall = null;
    saving = false;
    accountState = null;
    super.onDestroyView();
    binding = null;
  }


  @Override
  public final void onResume() {
    super.onResume();
    // The profile reloads every time the screen is resumed, not only the first time.
    fetchProfile();
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    EventBus.subscribe(this, "delete_account", new AvatarPickerCallback(this));
  }

  /**
   * Does nothing without a view, when detached, or while a load is already running, so requests
   * never overlap. A null or blank user id shows the signed-out text instead of a request.
   */
  public final void fetchProfile() {
    if (binding == null || !isAdded() || saving) {
      return;
    }
    // The binding and the incremented requestId are captured now and passed with the user id to
    // the callback.
    SettingsFormBinding selectedBinding = binding;
    requestId += 1;
    String token;
    if (getContext() == null) {
      token = null;
    } else {
      token = StudentSession.getUserId(requireContext());
    }
    sessionToken = token;
    accountState = null;
    sessionMissing = false;
    if (token != null && !token.trim().isEmpty()) {
      saving = true;
      updateStatusText();
      Context context = requireContext();
      String[] labels = LabelCatalog.TRACKS;
      ApiService apiService = RetrofitProvider.getRetrofit(context).create(ApiService.class);
      String platformClient = "website";
      // The returned call is stored so onDestroyView can cancel it.
      pendingCall = apiService.getHomeBootstrap(platformClient, 10069, null);
      pendingCall.enqueue(new HomeBootstrapCallback(this, selectedBinding, requestId, token));
      return;
    }
    sessionMissing = true;
    updateStatusText();
  }

  /**
   * Text is compared after trimming, so added surrounding spaces are not a change. optionAt falls
   * back to the original value, so a spinner with no valid selection (position -1) counts as
   * unchanged.
   */
  public final void refreshSaveState() {
    if (!dataLoaded) return;
    SettingsFormBinding b = binding;
    if (b == null) return;
    // The email input is compared with originalFirstName and the phone input with
    // originalLastName. The timezone, theme and language spinners map to the grade, academic field
    // and provider keys.
    boolean changed =
        !Objects.equals(b.emailInput.getText().toString().trim(), originalFirstName)
            || !Objects.equals(b.phoneInput.getText().toString().trim(), originalLastName)
            || !Objects.equals(optionAt(b.timezoneSpinner.getSelectedItemPosition(), originalGradeLevel, gradeKeys), originalGradeLevel)
            || !Objects.equals(optionAt(b.themeSpinner.getSelectedItemPosition(), originalAcademicField, academicFieldKeys), originalAcademicField)
            || !Objects.equals(optionAt(b.languageSpinner.getSelectedItemPosition(), originalTrialProvider, providerKeys), originalTrialProvider)
            || avatarFile != null;
    setSaveEnabled(changed);
  }

  /**
   * Reads binding without a null check, so callers must only call it while the view exists;
   * refreshSaveState checks this first.
   */
  public final void setSaveEnabled(boolean enabledState) {
    SettingsFormBinding b = binding;
    b.confirmButton.setEnabled(enabledState);
    if (enabledState) {
      AppUtils.styleDemiBoldButtonPrimary(b.confirmButton, requireContext());
    } else {
      AppUtils.styleRegularButtonPrimary(b.confirmButton, requireContext());
    }
  }

  public final void loadOptions() {
    // The notifications switch stays disabled until the identity preferences response is handled.
    binding.notificationsSwitch.setEnabled(false);
    HomeRepository repo = this.repository;
    TaggedConsumer consumer = new TaggedConsumer(0, this);
    repo.api.getLauncherIdentityPreferences().enqueue(new TaggedCallback(4, consumer));
  }

  /**
   * firstName must not be null because it is compared with equals, while the other arguments are
   * null-tolerant. Each differing value, plus an avatar, adds one to the count. For example, a new
   * last name and an avatar give 2.
   */
  public final void saveProfile(String firstName, String lastName, String academicField, String gradeLevel, String trialProvider) {
    int changedCount = 0;
    if (!firstName.equals(originalFirstName)) changedCount++;
    if (!java.util.Objects.equals(lastName, originalLastName)) changedCount++;
    if (!java.util.Objects.equals(academicField, originalAcademicField)) changedCount++;
    if (!java.util.Objects.equals(gradeLevel, originalGradeLevel)) changedCount++;
    if (!java.util.Objects.equals(trialProvider, originalTrialProvider)) changedCount++;
    if (avatarFile != null) changedCount++;
    Telemetry.reportEvent("settings_update_submitted", Telemetry.mapOf("changed_field_count", changedCount, "has_avatar", avatarFile != null));
    HomeRepository repo = this.repository;
    ProfileUpdateListener handler = new ProfileUpdateListener();
    handler.fragment = this;
    handler.changedFieldCount = changedCount;
    handler.firstName = firstName;
    handler.lastName = lastName;
    handler.academicField = academicField;
    handler.gradeLevel = gradeLevel;
    handler.trialProvider = trialProvider;
    String profileKey = repo.getProfileKey();
    // first_name is always sent, and other fields are sent whenever they are non-null, even if
    // unchanged. A null value leaves that key out of the map.
    HashMap<String, String> updates = new HashMap<>();
    updates.put("first_name", firstName);
    if (lastName != null) updates.put("last_name", lastName);
    if (academicField != null) updates.put("academic_field", academicField);
    if (gradeLevel != null) updates.put("grade_level", gradeLevel);
    if (trialProvider != null) updates.put("trial_exam_provider", trialProvider);
    // The profile key is read before the request and handed to the callback together with the
    // handler that carries the submitted values.
    repo.api.updateProfile(updates).enqueue(new ProfileUpdateCallback(repo, profileKey, handler));
  }

  /**
   * Precedence is saving, then sessionMissing, then accountState; the default is the "unavailable"
   * text with the ready title. For status cases 3 and 4, a raw status of 4 or 5 with copy gives
   * the guidance title. Status 5 gives the limited message, and 4 gives the detail text or the
   * generic one. Without copy, the restricted title is used, with the recoverable message for 5
   * and onboarding otherwise.
   */
  public final void updateStatusText() {
    if (binding == null) {
      return;
    }
    String title = getString(R.string.settings_status_ready_title);
    String text = getString(R.string.settings_account_info_unavailable);
    if (saving) {
      text = getString(R.string.settings_loading);
    } else if (sessionMissing) {
      text = getString(R.string.settings_account_info_signed_out);
    } else {
      SettingsState state = accountState;
      if (state != null) {
        int readinessAction = ActionMapper.ordinal(state.status);
        if (readinessAction == 1) {
          text = getString(R.string.settings_read_only_member_message);
          title = getString(R.string.settings_status_restricted_title);
        } else if (readinessAction == 2) {
          text = getString(R.string.settings_read_only_persian_nickname_missing);
          title = getString(R.string.settings_status_restricted_title);
        } else if (readinessAction == 3 || readinessAction == 4) {
          SettingsState cur = accountState;
          int reason = cur.status;
          boolean hasCopy = (reason == 4 || reason == 5) && cur.copy != null;
          if (hasCopy) {
            text =
                reason == 5
                    ? getString(R.string.settings_read_only_member_limited_message)
                    : cur.detail != null
                        ? getString(R.string.settings_read_only_detail_format,
                                androidx.core.text.BidiFormatter.getInstance().unicodeWrap(cur.detail, androidx.core.text.TextDirectionHeuristicsCompat.FIRSTSTRONG_LTR))
                        : getString(R.string.settings_read_only_generic_message);
            title = getString(R.string.settings_status_guidance_title);
          } else {
            text = getString(reason == 5 ? R.string.settings_read_only_recoverable_message : R.string.settings_read_only_onboarding_message);
            title = getString(R.string.settings_status_restricted_title);
          }
        }
      }
    }
    binding.summaryText.setText(text);
    binding.titleText.setText(title);
    binding.generalLayout.setEnabled(!saving);
    binding.titleText.setEnabled(!saving);
    // While saving, the card is dimmed to 70% opacity and disabled.
    binding.generalLayout.setAlpha(saving ? 0.7f : 1.0f);
    // The accessibility description joins the card label, footer, text and title with ". ".
    binding.generalLayout.setContentDescription(
        getString(R.string.settings_status_card_description) + ". " + binding.footerText.getText() + ". " + text + ". " + title);
  }

  /**
   * Returns the key at the given position, or the fallback when the position is outside the list.
   * For example, index 2 with two keys, or -1, returns the fallback.
   */
  public static String optionAt(int selectedIndex, String fallback, List keys) {
    if (selectedIndex < 0 || selectedIndex >= keys.size()) {
      return fallback;
    }
    return (String) keys.get(selectedIndex);
  }

  /**
   * Both lists are always cleared first, so a null options list leaves them empty. A missing title
   * falls back to the key, and duplicate options are kept.
   */
  public static void fillOptions(
      List options,
      List keys,
      List titles) {
    keys.clear();
    titles.clear();
    if (options == null) {
      return;
    }
    for (SettingsOptionsResponse.Option option :
        (List<SettingsOptionsResponse.Option>) options) {
      keys.add(option.key);
      String title = option.title;
      if (title == null) {
        title = option.key;
      }
      titles.add(title);
    }
  }
}
