/*
 * Source-retained annotation holding the main app type constant zero.
 */
package common;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AppType {
    int MAIN_APP = 0;
}
