package app.home;

import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;

import app.api.callback.HomeRepository;
import net.ConsumerCallback;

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
		// Kind 0 is the contact discovery switch, kind 1 the dynamic launcher switch, and any
		// other kind needs a Chip target.
		switch (kind) {
			case 0: { // contact discovery setting
				SettingsFragment frag = (SettingsFragment) target;
				boolean checked = isChecked;
				CompoundButton button = buttonView;
				// The switch stays disabled until the server reply comes back, which blocks a
				// second toggle while one request is in flight.
				button.setEnabled(false);
				HomeRepository repository = frag.repository;
				DispatchConsumer consumer = new DispatchConsumer(frag, 2, button);
				HashMap<String, Boolean> map = new HashMap<>();
				map.put("contact_discovery_enabled", checked);
				repository.api.updateContactDiscovery(map).enqueue(new ConsumerCallback(4, consumer));
				break;
			}
			case 1: { // dynamic launcher setting
				SettingsFragment frag = (SettingsFragment) target;
				boolean enabled = isChecked;
				CompoundButton sw = buttonView;
				sw.setEnabled(false);
				SettingsFragment ctx = frag;
				HomeRepository repository = frag.repository;
				ContactToggleResult result = new ContactToggleResult(ctx, sw, enabled);
				HashMap<String, Boolean> map = new HashMap<>();
				map.put("dynamic_launcher_enabled", enabled);
				repository.api.updateDynamicLauncher(map).enqueue(new io.sentry.featureflags.d_2(8, result));
				break;
			}
			default: { // forwards to the chip's own listener
				Chip chip = (Chip) target;
				// A null listener on the chip means the change is ignored.
				CompoundButton.OnCheckedChangeListener listener = chip.i;
				if (listener != null) {
					listener.onCheckedChanged(buttonView, isChecked);
				}
				break;
			}
		}
	}
}
