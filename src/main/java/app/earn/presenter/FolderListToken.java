/*
 * Gson type token for a list of FolderInfo, used to parse the cached folder JSON.
 */
package app.earn.presenter;

import com.google.gson.reflect.TypeToken;
import com.zenvivo.recorder.ui.activity.avimport.entity.FolderInfo;

import java.util.List;

public final class FolderListToken extends TypeToken<List<? extends FolderInfo>> {
}
