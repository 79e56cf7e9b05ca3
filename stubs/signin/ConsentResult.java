// Stand-in for play-services' sign-in consent result (internal): a token and the granted scopes.
package signin;

import java.util.ArrayList;

public final class ConsentResult {
    public String token;
    public ArrayList<String> grantedScopes;

    public ConsentResult(String token, ArrayList<String> grantedScopes) {
        this.token = token;
        this.grantedScopes = grantedScopes;
    }
}
