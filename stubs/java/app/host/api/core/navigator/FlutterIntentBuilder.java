// Stand-in for the maker's Flutter module host (a renamed flutter_thrio, which no Maven registry
// serves): names the Activity class that hosts Flutter pages.
package app.host.api.core.navigator;

import android.app.Activity;

public abstract class FlutterIntentBuilder {

    public abstract Class<? extends Activity> getActivityClz();
}
