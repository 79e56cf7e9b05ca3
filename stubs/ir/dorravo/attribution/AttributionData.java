// Stand-in for the attribution SDK's web-bridge state (the SDK is not served): the last URL a web view
// reported.
package ir.dorravo.attribution;

public final class AttributionData {
    public String lastUrl;
}
