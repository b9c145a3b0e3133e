// Stand-in for the maker's privacy-compliance SDK (com.zenvivo.android.b2c.privacy), which no
// registry serves: the SDK's service (PrivacyServiceImpl, or ErrorImpl when it cannot start), the
// guarded reads plus its config, its log switch and the process name.
package com.zenvivo.android.b2c.privacy.provider;

import android.content.Context;

public interface PrivacyService extends PrivacyLevelService {

    PrivacyConfig getPrivacyConfig();

    void updatePrivacyConfig(PrivacyConfig privacyConfig);

    void setLogEnabled(boolean logEnable);

    String getProcessName(Context context);
}
