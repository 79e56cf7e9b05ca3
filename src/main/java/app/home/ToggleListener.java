/*
 * Reacts to switch and chip changes by kind. Kinds 0 and 1 disable a settings switch and send its
 * new value to the server, wrapped in a TaggedCallback. Contact discovery goes through a
 * DispatchConsumer, and the dynamic launcher setting goes through ContactToggleResult, whose
 * result reaches DeferredTask kind 0, which re-enables the switch. The default kind passes the
 * change on to the listener stored in the chip itself.
 */
package app.home;

import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;

import app.api.callback.HomeRepository;
import callbacks.TaggedCallback;

import java.util.HashMap;

public final class ToggleListener implements CompoundButton.OnCheckedChangeListener {
	public final int kind;
	public final Object target;

	public ToggleListener(int kind, Object target) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (kind) {
			case 0: { // contact discovery setting
				SettingsFragment frag = (SettingsFragment) target;
				boolean checked = isChecked;
				CompoundButton button = buttonView;
				// Disabled so the user cannot toggle again while the request runs. The
				// DispatchConsumer is given the button.
				button.setEnabled(false);
				HomeRepository repository = frag.repository;
				DispatchConsumer consumer = new DispatchConsumer(frag, 2, button);
				HashMap<String, Boolean> map = new HashMap<>();
				// The body is a single-entry map, for example {contact_discovery_enabled=true}
				// after switching on.
				map.put("contact_discovery_enabled", checked);
				repository.api.updateContactDiscoveryPrivacy(map).enqueue(new TaggedCallback(9, consumer));
				break;
			}
			case 1: { // dynamic launcher setting
				SettingsFragment frag = (SettingsFragment) target;
				boolean enabled = isChecked;
				CompoundButton sw = buttonView;
				sw.setEnabled(false);
				SettingsFragment ctx = frag;
				HomeRepository repository = frag.repository;
				// The requested state is kept so that a failed save can flip the switch back to
				// !enabled.
				ContactToggleResult result = new ContactToggleResult(ctx, sw, enabled);
				HashMap<String, Boolean> map = new HashMap<>();
				map.put("dynamic_launcher_enabled", enabled);
				repository.api.updateLauncherIdentityPreferences(map).enqueue(new TaggedCallback(8, result));
				break;
			}
			default: { // forwards to the chip's own listener
				Chip chip = (Chip) target;
				// Read from the chip's field on every change, so it is whatever the chip holds at
				// that moment. If none is found, the change is dropped.
				CompoundButton.OnCheckedChangeListener listener = chipListener(chip);
				if (listener != null) {
					listener.onCheckedChanged(buttonView, isChecked);
				}
				break;
			}
		}
	}

	/**
	 * The listener the app set on the chip. Material keeps it in CompoundButton's own field and
	 * offers no getter, so it is read from there; null when it cannot be read.
	 */
	private static CompoundButton.OnCheckedChangeListener chipListener(Chip chip) {
		try {
			java.lang.reflect.Field field = CompoundButton.class.getDeclaredField("mOnCheckedChangeListener");
			field.setAccessible(true);
			return (CompoundButton.OnCheckedChangeListener) field.get(chip);
		} catch (ReflectiveOperationException | RuntimeException e) {
			return null;
		}
	}
}
