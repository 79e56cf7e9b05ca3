// Stand-in for a library interface (merged into app.analytics.SettingsFactory; its library is not
// served here): takes the payload out of an envelope.
package payload;

import model.Envelope;

public interface PayloadReader {
    Object getPayload(Envelope envelope);
}
