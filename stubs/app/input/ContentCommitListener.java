// Stand-in for androidx InputConnectionCompat.OnCommitContentListener as the decompiled code names it.
package app.input;

import android.os.Bundle;

import app.ime.InputTarget;

public interface ContentCommitListener {
    boolean commitContent(InputTarget inputTarget, int flags, Bundle extras);
}
