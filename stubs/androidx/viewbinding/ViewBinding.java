// Stand-in for androidx.viewbinding:viewbinding, which no reachable registry serves: only the
// member that the generated binding classes use.
package androidx.viewbinding;

import android.view.View;

/** A binding class that holds the views of one layout. */
public interface ViewBinding {
  View getRoot();
}
