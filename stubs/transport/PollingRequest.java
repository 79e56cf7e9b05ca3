// Stand-in for engine.io's PollingXHR.Request as its okhttp callback sees it (the served
// engine.io-client keeps the response private): one polling request that emits what it receives.
package transport;

import io.socket.emitter.Emitter;

import okhttp3.Response;

public class PollingRequest extends Emitter {
    /** The last response, kept until the callback has read it. */
    public Response response;
}
