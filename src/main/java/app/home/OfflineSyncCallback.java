/*
 * Combines two unrelated callbacks in one type. Built by HomeFragment, it acts as an
 * IndexChangeListener and turns a saved-question count into a single offline home card. Built by
 * the second constructor, it acts as b_2, whose execute passes the stored id and the next
 * generation to the owner. The fields are typed Object because the two constructors store
 * different owner and id types. Each method casts them back to its own constructor's types, so
 * each method must only run on instances made by its matching constructor.
 */
package app.home;

import com.fenlenor.android.data.IndexChangeListener;
import com.fenlenor.android.util.NumberFormatter;
import q2.b_2;

public final class OfflineSyncCallback implements IndexChangeListener, b_2 {
        public final Object owner;
        public final int generation;
        public final Object userId;

        public OfflineSyncCallback(HomeFragment owner, int generation, String userId) {
            this.owner = owner;
            this.generation = generation;
            this.userId = userId;
        }

        @Override
        public void onSlotChanged(int savedCount, int slotSize) {
            HomeFragment fragment = (HomeFragment) this.owner;
            if (fragment.viewBinding == null) {
                return;
            }
            // Counts that arrive after a newer load or after an account switch are ignored.
            if (generation != fragment.loadGeneration || !fragment.isCurrentAccount((String) this.userId)) {
                return;
            }
            // offlineMode is cleared before rendering on every branch below.
            fragment.offlineMode = false;
            // A positive count gives a card whose action opens offline review (ActionRunnable code
            // 2), with the formatted count placed in front of a fixed sentence. A zero count gives
            // a card whose action retries the home load (code 0).
            if (savedCount > 0) {
                HomeDecisionItem item = fragment.createCard("offline_sync",
                        "\u0645\u0631\u0648\u0631\u0650 \u0633\u0624\u0627\u0644\u200c\u0647\u0627\u06cc \u0630\u062e\u06cc\u0631\u0647\u200c\u0634\u062f\u0647",
                        (NumberFormatter.format(savedCount) +
                                " \u0633\u0624\u0627\u0644 \u0628\u0631\u0627\u06cc \u0627\u06cc\u0646 \u062d\u0633\u0627\u0628 \u0631\u0648\u06cc \u06af\u0648\u0634\u06cc \u0630\u062e\u06cc\u0631\u0647 \u0634\u062f\u0647 \u0627\u0633\u062a. \u0627\u06cc\u0646 \u0645\u0631\u0648\u0631 \u0645\u062d\u0644\u06cc \u0627\u0633\u062a\u061b \u067e\u0627\u0633\u062e \u062a\u0627\u0632\u0647\u200c\u0627\u06cc \u0628\u0647 \u0633\u0631\u0648\u0631 \u0646\u0645\u06cc\u200c\u0641\u0631\u0633\u062a\u062f."),
                        "\u0645\u0631\u0648\u0631 \u0622\u0641\u0644\u0627\u06cc\u0646", new ActionRunnable(fragment, 2), false);
                // Only the positive-count card gets the offline_saved state tag. The other two
                // cards leave it unset.
                item.stateTag = "offline_saved";
                fragment.renderCard(item);
            } else if (savedCount == 0) {
                fragment.renderCard(fragment.createCard("offline_sync", "\u0622\u0641\u0644\u0627\u06cc\u0646 \u0647\u0633\u062a\u06cc",
                        "\u0628\u0631\u0627\u06cc \u0627\u06cc\u0646 \u062d\u0633\u0627\u0628 \u0647\u0646\u0648\u0632 \u0633\u0624\u0627\u0644 \u0622\u0641\u0644\u0627\u06cc\u0646 \u0630\u062e\u06cc\u0631\u0647 \u0646\u0634\u062f\u0647 \u0627\u0633\u062a. \u0628\u0627 \u0627\u062a\u0635\u0627\u0644 \u0627\u06cc\u0646\u062a\u0631\u0646\u062a\u060c \u067e\u06cc\u0634\u0646\u0647\u0627\u062f \u0633\u06cc\u0633\u062a\u0645 \u06cc\u0627\u062f\u06af\u06cc\u0631\u06cc \u0631\u0627 \u062f\u0631\u06cc\u0627\u0641\u062a \u06a9\u0646.",
                        "\u0628\u0631\u0631\u0633\u06cc \u0627\u062a\u0635\u0627\u0644", new ActionRunnable(fragment, 0), false));
            } else {
                // A negative count means the saved questions could not be counted
                fragment.renderCard(fragment.createCard("offline_sync",
                        "\u0645\u0631\u0648\u0631 \u0622\u0641\u0644\u0627\u06cc\u0646 \u0628\u0631\u0631\u0633\u06cc \u0646\u0634\u062f",
                        "\u062a\u0639\u062f\u0627\u062f \u0633\u0624\u0627\u0644\u200c\u0647\u0627\u06cc \u0630\u062e\u06cc\u0631\u0647\u200c\u0634\u062f\u0647 \u0645\u0634\u062e\u0635 \u0646\u06cc\u0633\u062a. \u062f\u0648\u0628\u0627\u0631\u0647 \u062a\u0644\u0627\u0634 \u06a9\u0646.",
                        "\u062a\u0644\u0627\u0634 \u062f\u0648\u0628\u0627\u0631\u0647", new ActionRunnable(fragment, 0), false));
            }
            // The main menu is updated after whichever of the three cards was rendered.
            fragment.updateMainMenu();
        }

        @Override
        public Object execute() {
            // The stored generation plus one is passed on, so 4 becomes 5, along with false.
            // execute then returns null.
            int nextGeneration = generation + 1;
            ((o2.g) owner).d.a((i2.j_2) userId, nextGeneration, false);
            return null;
        }

        public OfflineSyncCallback(o2.g owner, i2.j_2 userId, int generation) {
            this.owner = owner;
            this.userId = userId;
            this.generation = generation;
        }
    }
