// Stand-in for the play-services object that owns a completion callback (not served).
package completion;

public class CompletionHost {
}
