// Stand-in for the maker's privacy-compliance SDK (com.zenvivo.android.b2c.privacy), which no
// registry serves: marks a class whose calls the SDK's plugin leaves unguarded.
package com.zenvivo.android.b2c.privacy.plugin.sdk;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface PrivacyIgnore {
}
